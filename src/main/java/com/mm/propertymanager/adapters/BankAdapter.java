/*
 * Feeds a list view with one card row per Bank, showing only its bank name. getView inflates the
 * row layout only when no recycled view is passed in, and keeps the name view in a holder stored
 * as the view's tag so later binds skip the lookups. Count and items come straight from the list
 * given to the constructor.
 */
package com.mm.propertymanager.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdaNor.builders.Bank;
import com.mm.propertymanager.R;

import java.util.ArrayList;

public class BankAdapter extends BaseAdapter {
    public ArrayList<Bank> banks;
    Context context;

    /**
     * Both fields are set only when context is non-null; otherwise they stay null.
     */
    public BankAdapter(Context context, ArrayList<Bank> banks) {
        if (context != null) {
            this.context = context;
            this.banks = banks;
        }
    }

    @Override
    public int getCount() {
        return banks.size();
    }

    @Override
    public Object getItem(int i) {
        return banks.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
    BankViewHolder holder;
        final String bankName = banks.get(i).getBankName();
        if (view == null) {
            holder = new BankViewHolder();
        view = LayoutInflater.from(context).inflate(R.layout.bank_list_item_layout, viewGroup, false);
            holder.card = (CardView) view.findViewById(R.id.cardView);
            holder.bankName = (TextView) view.findViewById(R.id.txtName);

        view.setTag(holder);
        } else {
            holder = (BankViewHolder) view.getTag();
        }

        // A null or empty name writes an empty string, so a recycled row never keeps a previous
        // bank's name.
        if (bankName != null && bankName.length() > 0) {
            holder.bankName.setText(bankName);
        } else {
            holder.bankName.setText("");
        }

        return view;
    }

    /**
     * Built once per inflated row; the card reference is stored but not otherwise used here.
     */
    private static class BankViewHolder {
        CardView card;
        TextView bankName;
    }
}
