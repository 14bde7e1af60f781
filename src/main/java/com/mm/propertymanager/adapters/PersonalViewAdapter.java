/*
 * Lists the signed-in user's plots for a list view from a PersonalViewList. getView reuses
 * recycled row views through PersonalViewHolder, fills property name, plot name, area and total
 * amount with empty or zero fallbacks, and tags each row layout with its position. onClick reads
 * that tag, writes the signed-in user id and the row's entity id to UserPrefs under the plot keys,
 * and starts SingleViewPropertyActivity. One lastClickTime is shared by all rows, so taps on
 * different rows are debounced together.
 */
package com.mm.propertymanager.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaNor.builders.PersonalView;
import com.obdaNor.builders.PersonalViewList;
import com.mm.propertymanager.R;
import com.mm.propertymanager.activities.SingleViewPropertyActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.support.FormatUtils;

/**
 * The signed-in user's properties, one row per plot; tapping a row opens that plot's summary.
 */
public class PersonalViewAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * The constructor keeps this reference and every call reads it, so the list must be non-null
     * and must not change size between getCount and the host's getView calls.
     */
    PersonalViewList personalViewList;
    Context context;
    private long lastClickTime = 0;

    public PersonalViewAdapter(Context context, PersonalViewList personalViewList) {
        this.context = context;
        this.personalViewList = personalViewList;
    }

    @Override
    public int getCount() {
        return personalViewList.getPersonalList().size();
    }

    @Override
    public Object getItem(int i) {
        return personalViewList.getPersonalList().get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PersonalViewHolder holder;
        final PersonalView personalView = personalViewList.getPersonalList().get(i);
        // A new row view gets a holder stored in its tag; a recycled view reuses its holder, so
        // findViewById runs once per row view.
        if (view == null) {
            holder = new PersonalViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.personal_view_item, viewGroup, false);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.linLayoutPersonalItem);
            holder.propertyNameView = (TextView) view.findViewById(R.id.txtPersonalPropertyName);
            holder.entityNameView = (TextView) view.findViewById(R.id.txtPersonalEntityName);
            holder.sqrFeetView = (TextView) view.findViewById(R.id.txtPersonalSqrFeet);
            holder.totalAmountView = (TextView) view.findViewById(R.id.txtPersonalTotalAmount);
            view.setTag(holder);
        } else {
            holder = (PersonalViewHolder) view.getTag();
        }

        if (personalView.getPropertyName() != null && personalView.getPropertyName().length() > 0) {
            holder.propertyNameView.setText(personalView.getPropertyName());
        } else {
            holder.propertyNameView.setText("");
        }

        if (personalView.getEntityName() != null && personalView.getEntityName().trim().length() > 0) {
            holder.entityNameView.setText(personalView.getEntityName().trim());
        } else {
            holder.entityNameView.setText("");
        }

        // The area is trimmed and followed by the unit string, so " 1200 " shows as "1200" plus a
        // space and the unit.
        if (personalView.getSqrFeet() != null && personalView.getSqrFeet().trim().length() > 0) {
            holder.sqrFeetView.setText(personalView.getSqrFeet().trim() + " " + context.getResources().getString(R.string.sqr_feet));
        } else {
            holder.sqrFeetView.setText("");
        }

        // A zero total skips FormatUtils and shows the currency string followed by " 0".
        if (personalView.getTotalAmount() != 0) {
            holder.totalAmountView.setText(context.getResources().getString(R.string.rs) + " "
                    + FormatUtils.formatAmount(personalView.getTotalAmount()));
        } else {
            holder.totalAmountView.setText(context.getResources().getString(R.string.rs) + " 0");
        }

        // The row index goes in the tag so the shared click handler knows which plot was tapped.
        holder.itemLayout.setOnClickListener(this);
        // The tag is set on every bind because a recycled row still carries the position it showed
        // before.
        holder.itemLayout.setTag(R.string.tag, i);

        return view;
    }

    /**
     * The summary screen reads the plot owner and plot from the prefs; here the owner is the
     * signed-in user.
     */
    @Override
    public void onClick(View view) {
        // Ignore clicks that follow the previous one within 500 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 500) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.linLayoutPersonalItem:
                // The tag holds the boxed int set in getView for this row.
                int position = (Integer) view.getTag(R.string.tag);
                PersonalView personalView = personalViewList.getPersonalList().get(position);
                // The summary screen's owner is the signed-in user; with no stored USER_ID, 0 is
                // written.
                UserPrefs.setLong(context, UserPrefs.UserPrefKey.PLOT_USER_ID,
                        UserPrefs.getLong(context, UserPrefs.UserPrefKey.USER_ID, 0));
                UserPrefs.setLong(context, UserPrefs.UserPrefKey.PLOT_ENTITY_ID, personalView.getEntityId());
                Intent intent = new Intent(context, SingleViewPropertyActivity.class);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Holds the row's views so recycled rows skip the lookups.
     */
    private static class PersonalViewHolder {
        LinearLayout itemLayout;
        TextView propertyNameView;
        TextView entityNameView;
        TextView sqrFeetView;
        TextView totalAmountView;
    }
}
