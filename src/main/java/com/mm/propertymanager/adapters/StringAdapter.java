/*
 * Shows plain strings in list rows, reusing the bank row layout with one string per card. getView
 * inflates only when no recycled view is given and keeps the text view in a holder stored as the
 * view's tag.
 */
package com.mm.propertymanager.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.propertymanager.R;

import java.util.ArrayList;

public class StringAdapter extends BaseAdapter {
    Context context;
    public ArrayList<String> strings;

    /**
     * Both fields are set only when context is non-null; otherwise they stay null.
     */
    public StringAdapter(Context context, ArrayList<String> strings) {
        if (context != null) {
            this.context = context;
            this.strings = strings;
        }
    }

    @Override
    public int getCount() {
        return strings.size();
    }

    @Override
    public Object getItem(int i) {
        return strings.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        StringViewHolder holder;
        final String name = strings.get(i);
        if (view == null) {
            holder = new StringViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.bank_list_item_layout, viewGroup, false);
            holder.card = (CardView) view.findViewById(R.id.cardView);
            holder.nameView = (TextView) view.findViewById(R.id.txtName);

            view.setTag(holder);
        } else {
            holder = (StringViewHolder) view.getTag();
        }

        // Null or empty entries write an empty string, so a reused row is cleared rather than
        // keeping old text.
        if (name != null && name.length() > 0) {
            holder.nameView.setText(name);
        } else {
            holder.nameView.setText("");
        }

        return view;
    }

    /**
     * The card reference is stored when the row is built but not otherwise used here.
     */
    private static class StringViewHolder {
        CardView card;
        TextView nameView;
    }
}
