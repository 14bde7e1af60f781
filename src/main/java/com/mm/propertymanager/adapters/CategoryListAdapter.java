/*
 * Shows one text row per string in the list passed in; the adapter keeps that list by reference.
 * getView inflates the row layout only when no recycled view is offered, and caches the row's
 * child views in a holder stored as the view's tag, so recycled rows skip the lookups.
 */
package com.mm.propertymanager.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.propertymanager.R;

import java.util.ArrayList;

public class CategoryListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<String> items;

    public CategoryListAdapter(Context context, ArrayList<String> items) {
        this.context = context;
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    static class CategoryViewHolder {
        TextView nameText;
        LinearLayout categoryLayout;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are just positions, so an id follows the position, not the string.
        return i;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        View view = null;
        // This new holder is used only for a new row; a recycled row swaps it for the holder in
        // its tag.
        CategoryViewHolder holder = new CategoryViewHolder();
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.category_list_item, viewGroup, false);
            holder.nameText = (TextView) view.findViewById(R.id.lblCategory);
            holder.categoryLayout = (LinearLayout) view.findViewById(R.id.catLayout);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CategoryViewHolder) view.getTag();

        }
        String category = items.get(index);

        // Null and empty names clear the text, so a recycled row never shows the previous
        // category.
        if (category != null && !category.isEmpty()) {
            holder.nameText.setText(items.get(index));
        } else {
            holder.nameText.setText("");
        }

        return view;
    }
}
