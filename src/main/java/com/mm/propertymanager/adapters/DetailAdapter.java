/*
 * Lays out one property's detail screen as a fixed six-row RecyclerView whose view type equals the
 * row position: editable name and counts, an image, an available-plots header, an available-plots
 * list, a sold-plots header and a sold-plots list. onCreateViewHolder picks a layout for each
 * type, and onBindViewHolder casts the holder back by position, so the two switches must agree on
 * which holder class each position gets. Both list rows hand their plot data to PlotListAdapter
 * and then stretch the inner ListView to its full content height. The property and DetailView may
 * each be null, and the bind steps check them before reading.
 */
package com.mm.propertymanager.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdaNor.builders.DetailView;
import com.obdaNor.builders.Property;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mm.propertymanager.R;
import com.mm.propertymanager.activities.FullImageVideoActivity;
import com.mm.propertymanager.support.FormatUtils;
import com.squareup.picasso.Picasso;

public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * May be null; the bind methods then fall back to empty text, a placeholder image or a toast.
     */
    Property property;
    /**
     * Source of the available and sold plot lists; when null, rows are laid out and bound as if
     * both lists were empty.
     */
    DetailView detailView;
    public MediaController mediaController;

    public DetailAdapter(Context context, Property property, DetailView detailView) {
        this.context = context;
        this.property = property;
        this.detailView = detailView;
        this.mediaController = new MediaController(this.context);
    }

    public static class DetailTextViewHolder extends RecyclerView.ViewHolder {

        CardView descCard;
        CardView plotsCard;
        EditText nameField;
        EditText descField;
        EditText totalPlotsField;
        EditText remainingPlotsField;

        public DetailTextViewHolder(View itemView) {

            super(itemView);
            this.descCard = (CardView) itemView.findViewById(R.id.cardView_desc);
            this.plotsCard = (CardView) itemView.findViewById(R.id.cardView_plots);
            this.nameField = (EditText) itemView.findViewById(R.id.edtPropertyName);
            this.descField = (EditText) itemView.findViewById(R.id.edtPropertyDesc);
            this.totalPlotsField = (EditText) itemView.findViewById(R.id.edtTotalPlots);
            this.remainingPlotsField = (EditText) itemView.findViewById(R.id.edtRemainingPlots);
        }

    }

    public static class ImageViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;
        SimpleDraweeView imageView;
        ImageView zoomButton;

        public ImageViewHolder(View itemView) {

            super(itemView);
            this.cardView = (CardView) itemView.findViewById(R.id.cardView_image);
            this.imageView = (SimpleDraweeView) itemView.findViewById(R.id.imageView);
            this.zoomButton = (ImageView) itemView.findViewById(R.id.imgBtnZoom);

        }

    }

    private static class AvailableViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView statusText;
        TextView plotsText;
        TextView sqrFeetText;
        TextView rateText;
        TextView bookText;

        public AvailableViewHolder(View itemView) {

            super(itemView);
            this.container = (RelativeLayout) itemView.findViewById(R.id.relAvailableLayout);
            this.statusText = (TextView) itemView.findViewById(R.id.txt_available_view);
            this.plotsText = (TextView) itemView.findViewById(R.id.txt_plots_view);
            this.sqrFeetText = (TextView) itemView.findViewById(R.id.txt_sqrFeet_view);
            this.rateText = (TextView) itemView.findViewById(R.id.txt_rate_view);
            this.bookText = (TextView) itemView.findViewById(R.id.txt_bookit_view);

        }

    }

    private static class ListViewHolder extends RecyclerView.ViewHolder {

        ListView listView;

        public ListViewHolder(View itemView) {

            super(itemView);
            this.listView = (ListView) itemView.findViewById(R.id.data_listview);

        }

    }

    private static class SoldViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView statusText;
        TextView plotsText;
        TextView sqrFeetText;
        TextView rateText;
        TextView bookText;

        public SoldViewHolder(View itemView) {

            super(itemView);
            this.container = (RelativeLayout) itemView.findViewById(R.id.relSoldLayout);
            this.statusText = (TextView) itemView.findViewById(R.id.txt_sold_view);
            this.plotsText = (TextView) itemView.findViewById(R.id.txt_sold_plots_view);
            this.sqrFeetText = (TextView) itemView.findViewById(R.id.txt_sold_sqrFeet_view);
            this.rateText = (TextView) itemView.findViewById(R.id.txt_sold_rate_view);
            this.bookText = (TextView) itemView.findViewById(R.id.txt_sold_bookit_view);
        }

    }

    /**
     * Sets a ListView's height to the sum of its rows' measured heights plus the dividers between
     * them, so a list nested in this scrolling view shows every row at once. Each row is built
     * fresh through the adapter and measured with an unspecified size; for example, 3 rows of 40
     * px with a 2 px divider give 120 + 2 × 2 = 124 px. Nothing changes while the list has no
     * adapter, so callers must set the adapter first.
     */
    public static void setListViewHeight(ListView listView) {

        ListAdapter adapter = listView.getAdapter();
        if (adapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                View listItem = adapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
            listView.setLayoutParams(params);
            listView.requestLayout();
        }

    }

    /**
     * Each type is used by one position only, so RecyclerView reuses a holder only in the row it
     * was made for, which the position-based casts in onBindViewHolder rely on.
     */
    @Override
    public int getItemViewType(int position) {
        int viewType = position;
        switch (position) {
            case 0:
                viewType = 0;
                break;
            case 1:
                viewType = 1;
                break;
            case 2:
                viewType = 2;
                break;
            case 3:
                viewType = 3;
                break;
            case 4:
                viewType = 4;
                break;
            case 5:
                viewType = 5;
                break;
        }

        return viewType;
    }

    /**
     * The row count stays at six however many plots exist; empty sections still take their rows.
     */
    @Override
    public int getItemCount() {
        return 6;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any type outside 0 to 5.
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {

            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_text_view, parent, false);
                holder = new DetailTextViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_image_view, parent, false);
                holder = new ImageViewHolder(view);
                break;
            case 2:
                // onBindViewHolder repeats this check before casting to AvailableViewHolder, so
                // position 2 is bound only when it really got that holder.
                if (detailView != null && detailView.getArrListAvailPlots().size() > 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_available_view, parent, false);
                    holder = new AvailableViewHolder(view);
                    break;
                }
                // without available plots this falls through to the list view
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_data_list_view, parent, false);
                holder = new ListViewHolder(view);
                break;
            case 4:
                // Position 4 has no case in onBindViewHolder, so the sold header keeps the text
                // from its layout.
                if (detailView != null && detailView.getArrListSoldPlots().size() > 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_sold_view, parent, false);
                    holder = new SoldViewHolder(view);
                    break;
                }
                // without sold plots this falls through to the list view
            case 5:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.detail_data_list_view, parent, false);
                holder = new ListViewHolder(view);
                break;
        }

        return holder;

    }

    @Override//what to show
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Positions 2 and 4 may hold a plain list view instead of a header; position 2 is bound
        // only when it got the header, and position 4 is never bound.
        switch (position) {

            case 0:
                bindDescription((DetailTextViewHolder) holder);
                break;
            case 1:
                bindImage((ImageViewHolder) holder);
                break;
            case 2:
                if (detailView != null && detailView.getArrListAvailPlots().size() > 0) {
                    bindAvailableStatus((AvailableViewHolder) holder);
                }
                break;
            case 3:
                // Rows 3 and 5 always hold a ListViewHolder, because their types never get another
                // layout.
                bindAvailablePlots((ListViewHolder) holder);
                break;
            case 5:
                bindSoldPlots((ListViewHolder) holder);
                break;
        }

    }

    /**
     * Copies the property's name, description and plot counts into the row's fields, with empty
     * text for missing strings. Plot counts go through FormatUtils.formatAmount except zero, which
     * is written as a plain "0". A null property leaves the fields as they were and shows a short
     * error toast.
     */
    public void bindDescription(DetailTextViewHolder holder) {

        if (property != null) {

            if (property.getName() != null && property.getName().length() > 0) {
                holder.nameField.setText(property.getName());
            } else {
                holder.nameField.setText("");
            }

            if (property.getDescription() != null && property.getDescription().length() > 0) {
                holder.descField.setText(property.getDescription());
            } else {
                holder.descField.setText("");
            }

            if (property.getTotalPlots() != 0) {
                holder.totalPlotsField.setText(FormatUtils.formatAmount(property.getTotalPlots()));
            } else {
                holder.totalPlotsField.setText("0");
            }

            if (property.getRemainingPlots() != 0) {
                holder.remainingPlotsField.setText(FormatUtils.formatAmount(property.getRemainingPlots()));
            } else {
                holder.remainingPlotsField.setText("0");
            }


        } else {
            Toast.makeText(context, context.getResources().getString(R.string.went_wrong), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Loads the layout picture if there is one, otherwise the main picture, scaled by Picasso's
     * fit() to the view's size; with neither, the view gets a placeholder background instead.
     */
    public void bindImage(ImageViewHolder holder) {

        if (property != null && property.getLayoutPicture() != null && property.getLayoutPicture().length() > 0) {
            Picasso.with(context).load(property.getLayoutPicture()).fit().into(holder.imageView);

        } else if (property != null && property.getPicture() != null && property.getPicture().length() > 0) {
            Picasso.with(context).load(property.getPicture()).fit().into(holder.imageView);
        } else {
            holder.imageView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ic_property_placeholder2));

        }
        // Like the image load above, the click handler opens nothing for a null property.
        View.OnClickListener openFullImage = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (property == null) {
                    return;
                }
                // Uses the same layout-then-main-picture order as the load above, read again at
                // click time, and passes the chosen URL as the imgUrl extra; with neither picture
                // set, the click opens nothing.
                if (property.getLayoutPicture() != null && !property.getLayoutPicture().isEmpty()) {
                    Intent intent = new Intent(context, FullImageVideoActivity.class);
                    intent.putExtra("imgUrl", property.getLayoutPicture());
                    context.startActivity(intent);
                } else if (property.getPicture() != null && !property.getPicture().isEmpty()) {
                    Intent intent = new Intent(context, FullImageVideoActivity.class);
                    intent.putExtra("imgUrl", property.getPicture());
                    context.startActivity(intent);
                }
            }
        };
        holder.zoomButton.setOnClickListener(openFullImage);
        holder.imageView.setOnClickListener(openFullImage);

    }

    /**
     * Shows the upcoming label only for a property whose status is UP; a null property or any
     * other status shows the available label.
     */
    public void bindAvailableStatus(AvailableViewHolder holder) {

        if (property != null && property.getPropertyStatus() != null && property.getPropertyStatus().equals(Property.PropertyStatus.UP)) {
            holder.statusText.setText(context.getResources().getString(R.string.upcoming_text));
        } else {

            holder.statusText.setText(context.getResources().getString(R.string.available_text));

        }

    }

    /**
     * Fills row 3 with the available plots in booking mode, passing the property's status so
     * PlotListAdapter can grey the book buttons for an upcoming property. The height is set only
     * after setAdapter, because setListViewHeight measures through the list's adapter. Without
     * plots the list is left untouched.
     */
    public void bindAvailablePlots(ListViewHolder holder) {

        if (detailView != null && detailView.getArrListAvailPlots().size() > 0) {

            // Available plots open in booking mode; a null property passes no status.
            PlotListAdapter adapter = new PlotListAdapter(context, R.layout.plots_view_item, detailView.getArrListAvailPlots(), true, property != null ? property.getPropertyStatus() : null);
            holder.listView.setAdapter(adapter);
            setListViewHeight(holder.listView);

        }

    }

    /**
     * Works like bindAvailablePlots but for row 5 and with booking mode off, so each plot's button
     * views a sold plot instead of booking it.
     */
    public void bindSoldPlots(ListViewHolder holder) {

        if (detailView != null && detailView.getArrListSoldPlots().size() > 0) {

            PlotListAdapter adapter = new PlotListAdapter(context, R.layout.plots_view_item, detailView.getArrListSoldPlots(), false, property != null ? property.getPropertyStatus() : null);
            holder.listView.setAdapter(adapter);
            setListViewHeight(holder.listView);

        }

    }
}
