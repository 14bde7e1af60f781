/*
 * Feeds SliderImageItem entries into a horizontal RecyclerView, one page per item, and handles
 * page clicks. The item list is the same ArrayList the slider appends to, so a new entry appears
 * once notifyDataSetChanged is called. Each bind sets the description, loads the image with
 * Picasso and gives the holder a click callback. The callback either starts ZoomImageActivity with
 * the image address and position as extras or passes both to the registered ImageClickListener.
 * addIndicatorDot appends a dot view to the indicator strip that the slider owns.
 */
package mm.com.sliderimage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import mm.com.sliderimage.R;
import mm.com.sliderimage.activities.ZoomImageActivity;
import mm.com.sliderimage.listener.ImageClickListener;
import mm.com.sliderimage.model.SliderImageItem;

public class SliderImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LinearLayout indicatorLayout;
    ArrayList<SliderImageItem> imageItems;
    Context context;
    private  boolean zoomEnabled=false;
    private  int descriptionTextColor=0,descriptionBackgroundColor=0;
    /**
     * Overwritten on every bind and click. currentPosition is the last bound position, which may
     * be a page the list prepared off screen rather than the visible one.
     */
    int clickedPosition,currentPosition;
    String clickedImageUrl;
    private ImageClickListener imageClickListener;

    /**
     * Colours and the zoom flag are copied once here, so later changes made on the slider do not
     * reach this adapter.
     */
    public SliderImageAdapter(Context context,
                              ArrayList<SliderImageItem> imageItems,
                              LinearLayout indicatorLayout,
                              int descriptionTextColor,
                              int descriptionBackgroundColor,
                              boolean zoomable
                             ) {
        if(context!=null) {
            this.context = context;
            this.imageItems = imageItems;
            this.indicatorLayout = indicatorLayout;
            this.descriptionTextColor=descriptionTextColor;
            this.descriptionBackgroundColor=descriptionBackgroundColor;
            this.zoomEnabled=zoomable;
        }
    }

    /**
     * A fresh callback is stored on each bind because holders are recycled across positions; it
     * captures this item, so the address sent matches the bound page. String.valueOf turns a null
     * image into the text "null".
     */
    private void bindImageItem(SliderViewHolder holder, int position) {

        final SliderImageItem item = imageItems.get(position);
        currentPosition=position;
        if(item!=null) {
            holder.setDescription(item.getDescription());
            holder.loadImage(item.getImageUri());
            holder.setClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int clickPosition) {
                    clickedImageUrl=String.valueOf(item.getImageUri());
                    clickedPosition=clickPosition;
                    // opens the zoom screen, otherwise hands the click to the listener
                    if(zoomEnabled){
                        // These extra keys must match the ones ZoomImageActivity reads in
                        // onCreate.
                        Intent intent = new Intent(context, ZoomImageActivity.class);
                        intent.putExtra("clickImageUrl", clickedImageUrl);
                        intent.putExtra("clickImagePosition", clickedPosition);
                        context.startActivity(intent);
                    }else if(imageClickListener != null) {
                        // With zoom off the click goes to the listener, if one was set.
                        imageClickListener.onImageClick(clickedImageUrl,clickedPosition);
                    }
                }
            });


        }

    }

    public interface ItemClickListener {
        void onItemClick(int clickPosition);
    }

    public void setImageClickListener(ImageClickListener imageClickListener){
        this.imageClickListener=imageClickListener;
    }

    /**
     * The slider passes true only for its first image, so three images give solid, hollow, hollow.
     * Size and margins are raw pixels, since LayoutParams takes pixel values.
     */
    public void addIndicatorDot(boolean isFirstTime) {
        View view = new View(context);
        if (isFirstTime) {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.solid_circle));
        } else {
            view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holo_circle));
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);
        params.gravity = Gravity.CENTER;
        params.setMargins(5, 0, 5, 0);
        indicatorLayout.addView(view, params);
    }

    @Override
    public int getItemCount() {
        return imageItems.size();
    }

    /**
     * Keeps the default single view type, so every holder comes from onCreateViewHolder as a
     * SliderViewHolder and the cast in onBindViewHolder holds.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SliderViewHolder    sliderViewHolder = (SliderViewHolder) holder;
        bindImageItem(sliderViewHolder, position);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView adds the row itself.
        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.slider_image_view, parent, false);
        return new SliderViewHolder(rowItem);

    }

    /**
     * An inner class, so it can read the adapter's context and description colours.
     */
    private class SliderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView = null;
        private TextView descriptionView = null;
        ItemClickListener  clickListener;

        public SliderViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image_view_display);
            descriptionView = (TextView) itemView.findViewById(R.id.txtDescription);
            itemView.setOnClickListener(this);

        }
        /**
         * fit() scales the image to the view's measured size, so Picasso waits for layout before
         * decoding. An exception while building the request is printed and binding continues.
         */
        public void loadImage(Uri url) {
            if (imageView != null && url != null) {
                try {
                    Picasso.with(context)
                            .load(url)
                            .placeholder(context.getResources().getDrawable(R.drawable.ic_image_placeholder))
                            .fit()
                            .into(imageView);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        /**
         * A null or empty text hides the view.
         */
        public void setDescription(String text) {
            if (descriptionView != null) {
                if (text != null) {
                    // Visibility and colours are set again on each bind, because a recycled view
                    // may have been hidden for an earlier empty description.
                    descriptionView.setVisibility(text.isEmpty() ? View.GONE : View.VISIBLE);
                    descriptionView.setBackgroundColor(descriptionBackgroundColor);
                    descriptionView.setTextColor(descriptionTextColor);
                    descriptionView.setText(text);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
            }
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // getLayoutPosition gives the page's position at click time, not the position it was
            // bound at.
            clickListener.onItemClick(getLayoutPosition());
        }



    }

}
