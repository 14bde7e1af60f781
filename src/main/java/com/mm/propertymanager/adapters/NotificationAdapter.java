/*
 * Lists notifications as rows with text, sender name and date, and opens a dialog with the full
 * entry when a row is tapped. getView binds each row, tags the row layout with its position and
 * registers the adapter as its click listener; onClick reads that tag back and calls showDialog.
 * Texts over 80 characters are shortened with a coloured label, and the full text is kept in
 * selectedText, which getView then matches against the entries in NotificationStore, removing the
 * first entry whose toString equals it ignoring case. Dates are parsed as yyyy-MM-dd and shown
 * through FormatUtils as dd-MMM-yyyy.
 */
package com.mm.propertymanager.adapters;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdaNor.builders.NotificationModel;
import com.mm.propertymanager.R;
import com.mm.propertymanager.notifications.NotificationStore;
import com.mm.propertymanager.support.FormatUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationAdapter extends BaseAdapter implements View.OnClickListener {
    public ArrayList<NotificationModel> notifications;
    Context context;
    /**
     * Shared across getView calls: set to the full text of the last long notification bound, or to
     * the text of an empty or null entry, and left unchanged by short texts, so the store lookup
     * uses whatever was last assigned.
     */
    String selectedText = "";
    /**
     * Elapsed-realtime milliseconds of the last accepted click, read by onClick to drop repeated
     * taps.
     */
    private long lastClickTime = 0;

    public NotificationAdapter(Context context, ArrayList<NotificationModel> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    /**
     * Builds a title-less dialog for the notification at position, which must be a valid index
     * into notifications; text and sender are set as given, the date through a parse and format.
     */
    public void showDialog(int position) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.notification_dialog_layout);
        TextView txtNoti = (TextView) dialog.findViewById(R.id.txtNotificationText);
        txtNoti.setText(notifications.get(position).getNotificationText());
        TextView txtAddBy = (TextView) dialog.findViewById(R.id.txtNotiAddedBy);
        txtAddBy.setText(notifications.get(position).getAddByName());
        TextView txtDate = (TextView) dialog.findViewById(R.id.txtNotiDate);
        // Stored dates must be in year-month-day form with dashes for the parse to succeed.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // A parse failure or a missing date leaves date null, and formatDate shows it blank.
            if (notifications.get(position).getNotificationDate() != null) {
                date = formatter.parse(notifications.get(position).getNotificationDate());
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        txtDate.setText(FormatUtils.formatDate(date, "dd-MMM-yyyy"));
        RelativeLayout layout = (RelativeLayout) dialog.findViewById(R.id.relLayoutOK);
        // Lollipop and later get the ripple drawable resolved against the theme; older versions
        // get a plain translucent drawable through the older setter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            layout.setBackground(context.getResources().getDrawable(R.drawable.ripple_color_primary, context.getTheme()));
        } else {
            layout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.trans_color_primary));
        }
        // Tapping the OK area closes the dialog, checking first that it is still showing.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int i) {
        return notifications.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        NotificationViewHolder holder;
        // The model may be null; each block below checks it before reading fields.
        final NotificationModel model = notifications.get(i);
        if (view == null) {
            holder = new NotificationViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.notificaton_item, viewGroup, false);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.relLayoutItem);
            holder.titleView = (TextView) view.findViewById(R.id.txtNotification);
            holder.dateView = (TextView) view.findViewById(R.id.notificationDate);
            holder.addedByView = (TextView) view.findViewById(R.id.addedByName);
            view.setTag(holder);
        } else {
            holder = (NotificationViewHolder) view.getTag();
        }

        if (model != null && model.getNotificationText() != null && model.getNotificationText().trim().length() > 0) {
            // Long texts are cut to 80 characters and followed by a "more" label
            if (model.getNotificationText().length() > 80) {
                String notiText = model.getNotificationText();
                // Example: a 120-character text shows its first 80 characters, a space, then the
                // more label; the space sits at index 80, so the label starts at 81.
                SpannableString spannableString = new SpannableString(notiText.substring(0, 80) + " " + context.getResources().getString(R.string.lbl_more));
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.primary_text_color)), 0, 80, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The first span colours the 80 kept characters; this one colours the six
                // characters from index 81, where the label begins.
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blueupd)), 81, 87, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.titleView.setText(spannableString, TextView.BufferType.SPANNABLE);
                // Only the long-text branch records the full text for the store lookup further
                // down.
                selectedText = model.getNotificationText();
            } else {
                holder.titleView.setText(model.getNotificationText());
            }
        } else {
            holder.titleView.setText("");
            // Reached on a null model too, which has no text.
            selectedText = model != null ? model.getNotificationText() : null;
        }

        if (model != null && model.getAddByName() != null && model.getAddByName().trim().length() > 0) {
            holder.addedByView.setText(model.getAddByName());
        } else {
            holder.addedByView.setText("");
        }

        // Whitespace-only dates count as missing and show blank.
        if (model != null && model.getNotificationDate() != null && model.getNotificationDate().trim().length() > 0) {
            // A new formatter per bind; a parse failure leaves date null, which is passed on to
            // formatDate.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = null;
            try {
                date = formatter.parse(model.getNotificationDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.dateView.setText(FormatUtils.formatDate(date, "dd-MMM-yyyy"));
        } else {
            holder.dateView.setText("");
        }
        // The position travels in the row's tag under R.string.tag, so onClick can open the right
        // entry even after the view is recycled.
        holder.itemLayout.setOnClickListener(this);
        holder.itemLayout.setTag(R.string.tag, i);
        // Every bind reads the whole stored list and removes at most one entry, passing both the
        // model and its index m to the store.
        ArrayList<NotificationModel> notificationModels = NotificationStore.getInstance().getNotifications(context);
        if (notificationModels != null && notificationModels.size() > 0) {
            for (int m = 0; m < notificationModels.size(); m++) {
                // A null selectedText never matches, because equalsIgnoreCase returns false for
                // null, so nothing is removed then.
                if (notificationModels.get(m).toString().equalsIgnoreCase(selectedText)) {
                    NotificationStore.getInstance().removeNotification(context, notificationModels.get(m), m);
                    break;
                }
            }
        }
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
            case R.id.relLayoutItem:
                // The position tag was set in getView; only row layouts carry it, and only that id
                // is handled.
                int pos = (Integer) view.getTag(R.string.tag);
                showDialog(pos);
                break;
        }
    }

    /**
     * One holder per inflated row, attached as the view's tag.
     */
    private static class NotificationViewHolder {
        RelativeLayout itemLayout;
        TextView titleView;
        TextView addedByView;
        TextView dateView;
    }
}
