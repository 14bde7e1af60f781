/*
 * Lists transactions for a list view from a TransactionViewList. getView reuses recycled row views
 * through TransactionViewHolder, fills property and plot names, amount, date, transaction id and
 * type with empty or zero fallbacks, and tags each receipt label with its position. onClick reads
 * that tag and calls loadReceipt on the context cast to TransactionListActivity, so the adapter
 * must be built with that activity as its context. One lastClickTime is shared by all rows, so
 * taps on different receipts are debounced together.
 */
package com.mm.propertymanager.adapters;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdaNor.builders.TransactionView;
import com.obdaNor.builders.TransactionViewList;
import com.mm.propertymanager.R;
import com.mm.propertymanager.activities.TransactionListActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.support.FormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One row per transaction: property and plot, amount, date, transaction id and type; the receipt
 * label asks TransactionListActivity to fetch that transaction's receipt.
 */
public class TransactionListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The constructor keeps this reference and every call reads it, so it must be non-null.
     */
    TransactionViewList transactionList;
    Context context;
    private long lastClickTime = 0;

    public TransactionListAdapter(Context context, TransactionViewList transactionList) {
        this.context = context;
        this.transactionList = transactionList;
    }

    @Override
    public int getCount() {
        return transactionList.getTransList().size();
    }

    @Override
    public Object getItem(int i) {
        return transactionList.getTransList().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TransactionViewHolder holder;
        final TransactionView transaction = transactionList.getTransList().get(i);
        // A new row view gets a holder stored in its tag; a recycled view reuses its holder, so
        // findViewById runs once per row view.
        if (view == null) {
            holder = new TransactionViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.transaction_list_item, viewGroup, false);
            holder.propertyNameView = (TextView) view.findViewById(R.id.txtTransPropertyName);
            holder.entityNameView = (TextView) view.findViewById(R.id.txtTransEntityName);
            holder.amountView = (TextView) view.findViewById(R.id.txtTransAmount);
            holder.dateView = (TextView) view.findViewById(R.id.txtTransDate);
            holder.transactionIdView = (TextView) view.findViewById(R.id.txtTransId);
            holder.typeView = (TextView) view.findViewById(R.id.txtTransType);
            holder.receiptView = (TextView) view.findViewById(R.id.txtTransReceipt);
            view.setTag(holder);
        } else {
            holder = (TransactionViewHolder) view.getTag();
        }

        if (transaction.getPropertyName() != null && transaction.getPropertyName().length() > 0) {
            holder.propertyNameView.setText(transaction.getPropertyName());
        } else {
            holder.propertyNameView.setText("");
        }

        if (transaction.getEntityName() != null && transaction.getEntityName().length() > 0) {
            holder.entityNameView.setText(transaction.getEntityName());
        } else {
            holder.entityNameView.setText("");
        }

        // A zero amount skips FormatUtils and shows the currency string followed by " 0".
        if (transaction.getTransactionAmount() != 0) {
            holder.amountView.setText(context.getResources().getString(R.string.rs) + " "
                    + FormatUtils.formatAmount(transaction.getTransactionAmount()));
        } else {
            holder.amountView.setText(context.getResources().getString(R.string.rs) + " 0");
        }

        // The server date is read as yyyy-MM-dd and shown as dd-MMM-yyyy; a date in another form
        // is shown as it came.
        if (transaction.getTransactionDate() != null && transaction.getTransactionDate().trim().length() > 0) {
            Date date = null;
            try {
                // SimpleDateFormat is lenient by default and parse reads only a matching prefix,
                // so trailing text such as a time part is ignored; a value that does not start in
                // this form throws and falls through to the raw text.
                date = new SimpleDateFormat("yyyy-MM-dd").parse(transaction.getTransactionDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                holder.dateView.setText(FormatUtils.formatDate(date, "dd-MMM-yyyy"));
            } else {
                holder.dateView.setText(transaction.getTransactionDate());
            }
        } else {
            holder.dateView.setText("");
        }

        // The id is always shown after its label, even when it is 0.
        holder.transactionIdView.setText(context.getResources().getString(R.string.txt_transaction_id)
                + " " + transaction.getTransactionId());

        // A null type is checked first because a switch on a null enum throws; any constant other
        // than the three named ones shows an empty type.
        if (transaction.getTypeCode() != null) {
            switch (transaction.getTypeCode()) {
                case ONLINE:
                    holder.typeView.setText(context.getResources().getString(R.string.transaction_type_online));
                    break;
                case CASH:
                    holder.typeView.setText(context.getResources().getString(R.string.transaction_type_cash));
                    break;
                case OTHER:
                    holder.typeView.setText(context.getResources().getString(R.string.transaction_type_other));
                    break;
                default:
                    holder.typeView.setText("");
                    break;
            }
        } else {
            holder.typeView.setText("");
        }

        // The row index goes in the tag so the shared click handler knows which receipt to load.
        holder.receiptView.setOnClickListener(this);
        // The tag is set on every bind because a recycled row still carries the position it showed
        // before.
        holder.receiptView.setTag(R.string.tag, i);

        return view;
    }

    @Override
    public void onClick(View view) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.txtTransReceipt:
                // The tag holds the boxed int set in getView; with no stored USER_ID, 0 is sent.
                int position = (Integer) view.getTag(R.string.tag);
                long userId = UserPrefs.getLong(context, UserPrefs.UserPrefKey.USER_ID, 0);
                ((TransactionListActivity) context).loadReceipt(userId,
                        transactionList.getTransList().get(position).getTransactionId());
                break;
        }
    }

    /**
     * Holds the row's views so recycled rows skip the lookups.
     */
    private static class TransactionViewHolder {
        TextView propertyNameView;
        TextView entityNameView;
        TextView amountView;
        TextView dateView;
        TextView transactionIdView;
        TextView typeView;
        TextView receiptView;
    }
}
