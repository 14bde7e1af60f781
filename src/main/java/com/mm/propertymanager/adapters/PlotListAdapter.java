/*
 * Shows one row per plot with its name, area, a rate prefixed by the rs string, and an action
 * button that books available plots or views sold ones, depending on the booking flag and status
 * fixed at construction. The adapter is also the button's click listener: getView stores the row
 * position in the button's tag, and onClick reads it back, records the plot's user and entity ids
 * in UserPrefs and starts the booking, sign-up or view screen. Those preferences are the only way
 * the chosen plot reaches the next screen, because the intents carry no extras.
 */
package com.mm.propertymanager.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaNor.builders.DetailViewPlotsData;
import com.obdaNor.builders.Property;
import com.mm.propertymanager.R;
import com.mm.propertymanager.activities.SignUpActivity;
import com.mm.propertymanager.activities.SingleBookPropertyActivity;
import com.mm.propertymanager.activities.SingleViewPropertyActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.support.FormatUtils;

import java.util.ArrayList;

public class PlotListAdapter extends ArrayAdapter implements View.OnClickListener {

    Context context;
    /**
     * In booking mode, a null status or any status other than UP leaves booking enabled.
     */
    Property.PropertyStatus status;
    boolean bookingMode;//filter to show book or view
    int layoutId;
    public int selectedIndex = 0;
    /**
     * Set only when getView receives a recycled row, and then to that row.
     */
    public View currentView;
    /**
     * The same list that goes to the ArrayAdapter superclass; getCount and getItem read it
     * directly.
     */
    private ArrayList<DetailViewPlotsData> plots;

    public PlotListAdapter(Context context, int layoutNo, ArrayList<DetailViewPlotsData> plots, boolean bookingMode, Property.PropertyStatus status) {
        super(context, layoutNo, plots);
        this.context = context;
        this.plots = plots;
        this.bookingMode = bookingMode;
        this.status = status;
        this.layoutId = layoutNo;
    }

    public DetailViewPlotsData getPlot(int index) {
        return plots.get(index);
    }

    @Override
    public int getCount() {
        return plots.size();
    }

    @Override
    public Object getItem(int i) {
        return getPlot(i);
    }

    @Override
    public View getView(final int index, View convertView, ViewGroup viewGroup) {
        LinearLayout row = null;
        // Swapped for the row's tagged holder when a recycled row is reused.
        PlotViewHolder holder = new PlotViewHolder();

        final DetailViewPlotsData objPlot = plots.get(index);
        if (convertView == null) {
            row = (LinearLayout) View.inflate(context, layoutId, null);
            holder.plotNameText = (TextView) row.findViewById(R.id.plots_view_data);
            holder.sqrFeetText = (TextView) row.findViewById(R.id.sqrFeet_view_data);
            holder.rateText = (TextView) row.findViewById(R.id.rate_view_data);
            holder.bookText = (TextView) row.findViewById(R.id.bookit_view_data);
            row.setTag(holder);
        } else {
            row = (LinearLayout) convertView;
            currentView = row;
            holder = (PlotViewHolder) row.getTag();
        }

        // Missing names and areas show empty text, so recycled rows don't keep old values.
        if (objPlot != null && objPlot.getPlotName() != null && objPlot.getPlotName().length() > 0) {
            holder.plotNameText.setText(objPlot.getPlotName());
        } else {
            holder.plotNameText.setText("");
        }


        if (objPlot != null && objPlot.getSqrFeet() != null && objPlot.getSqrFeet().length() > 0) {
            holder.sqrFeetText.setText(objPlot.getSqrFeet());
        } else {
            holder.sqrFeetText.setText("");
        }

        // The rate string is parsed as a number before formatting; a missing rate shows the rs
        // label followed by 0.
        if (objPlot != null && objPlot.getRate() != null && objPlot.getRate().length() > 0) {
            holder.rateText.setText(context.getResources().getString(R.string.rs) + " " + FormatUtils.formatAmount(Double.parseDouble(objPlot.getRate())));
        } else {
            holder.rateText.setText(context.getResources().getString(R.string.rs) + " 0");
        }

        if (bookingMode) {
            // An upcoming property keeps the book label but greys it and sets no click listener,
            // so its rows cannot be booked.
            if (status != null && status.equals(Property.PropertyStatus.UP)) {
                holder.bookText.setText(context.getResources().getString(R.string.lbl_book));
                holder.bookText.setTextColor(context.getResources().getColor(R.color.lightGray));
                holder.bookText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sold_view_gray_drawable));

            } else {
                holder.bookText.setText(context.getResources().getString(R.string.lbl_book));
                holder.bookText.setTextColor(context.getResources().getColor(R.color.avialable_back_color));
                holder.bookText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.book_view_drawable));
                // The position is stored under R.string.tag so onClick can find the plot.
                holder.bookText.setOnClickListener(this);
                holder.bookText.setTag(R.string.tag, index);
            }

        } else {
            holder.bookText.setText(context.getResources().getString(R.string.lbl_view));
            // A stored user id of 0, the default, means no one is signed in, and the view button
            // then stays grey.
            long userId = UserPrefs.getLong(context, UserPrefs.UserPrefKey.USER_ID, 0L);
            long brokerId = objPlot != null ? objPlot.getBrokerId() : 0L;
            long clientId = objPlot != null ? objPlot.getClientId() : 0L;
            if (userId != 0) {
                // Only the plot's broker or client may open a sold plot; anyone else gets a grey
                // button with its listener removed, which also clears a listener left on a
                // recycled row.
                if (userId == brokerId || userId == clientId) {
                    holder.bookText.setTextColor(context.getResources().getColor(R.color.sold_back_color));
                    holder.bookText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sold_view_drawable));
                    holder.bookText.setOnClickListener(this);
                    holder.bookText.setTag(R.string.tag, index);
                    holder.bookText.setTag(R.string.tag_object, plots.get(index));
                } else {
                    holder.bookText.setTextColor(context.getResources().getColor(R.color.lightGray));
                    holder.bookText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sold_view_gray_drawable));
                    holder.bookText.setOnClickListener(null);
                }
            } else {
                holder.bookText.setTextColor(context.getResources().getColor(R.color.lightGray));
                holder.bookText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sold_view_gray_drawable));
                holder.bookText.setOnClickListener(null);
            }
        }

        return row;
    }


    /**
     * Greyed buttons have no listener, also on a recycled row.
     */
    @Override
    public void onClick(View view) {

        // Only the booking button is handled; clicks from other views are ignored.
        switch (view.getId()) {


            case R.id.bookit_view_data:
                // Position written by getView for the row whose button was clicked.
                int index = (Integer) view.getTag(R.string.tag);
                long userId = UserPrefs.getLong(context, UserPrefs.UserPrefKey.USER_ID, 0L);
                // The plot's user id is stored only for a signed-in user, while the entity id is
                // always stored before any screen opens.
                if (userId != 0)
                    UserPrefs.setLong(context, UserPrefs.UserPrefKey.PLOT_USER_ID, plots.get(index).getUserId());
                UserPrefs.setLong(context, UserPrefs.UserPrefKey.PLOT_ENTITY_ID, plots.get(index).getEntityId());
                if (bookingMode) {
                    // Signed-out users are sent to sign-up instead of booking, with the from-home
                    // flag cleared first.
                    if (UserPrefs.getLong(context, UserPrefs.UserPrefKey.USER_ID, 0L) != 0) {
                        Intent intent = new Intent(context, SingleBookPropertyActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else {
                        UserPrefs.setBoolean(context, UserPrefs.UserPrefKey.IS_FROM_HOME_FLAG, false);
                        Intent signInIntent = new Intent(context, SignUpActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(signInIntent);
                    }

                } else {
                    // Sold plots open the view screen whatever the sign-in state, since getView
                    // attaches this listener only for the plot's broker or client.
                    Intent intent = new Intent(context, SingleViewPropertyActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                }

                break;

            default:
                break;
        }
    }

    /**
     * Caches a row's four text views in its tag, so recycled rows skip findViewById.
     */
    public static class PlotViewHolder {
        TextView plotNameText;
        TextView sqrFeetText;
        TextView rateText;
        TextView bookText;
    }
}
