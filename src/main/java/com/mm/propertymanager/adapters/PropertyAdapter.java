/*
 * Drives the home property list: an optional header row with an advertisement image slider,
 * followed by one card per property with picture, name, message, minimum price and two offer
 * lines. When there are properties and the advertisement list is non-empty, getCount adds one row,
 * getItemViewType marks row 0 as the header type, and each property row reads index i - 1;
 * otherwise rows map one to one onto properties. getView stores the bound property index in view
 * tags, and onClick reads them back to open the detail screen or the map, ignoring taps within 500
 * ms of the previous one. setData swaps both lists and triggers a rebind.
 */
package com.mm.propertymanager.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdaNor.builders.AdvertiseList;
import com.obdaNor.builders.Property;
import com.obdaNor.builders.PropertyList;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mm.propertymanager.R;
import com.mm.propertymanager.activities.DetailViewActivity;
import com.mm.propertymanager.activities.HomeActivity;
import com.mm.propertymanager.activities.MyMapActivity;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.support.FormatUtils;
import com.mm.propertymanager.support.NetworkUtils;
import com.squareup.picasso.Picasso;


import mm.com.sliderimage.activities.ImageSlider;

public class PropertyAdapter extends BaseAdapter implements View.OnClickListener, ViewPagerEx.OnPageChangeListener {
    private static int sliderDuration = 4000;
    PropertyList propertyList;
    AdvertiseList advertiseList;
    Context context;
    /**
     * Overwritten on every getView call with the holder of the row being bound; it is not tied to
     * any single row.
     */
    ViewHolder holder;
    private LayoutInflater inflater;
    private long lastClickTime = 0;

    /**
     * Fields and the inflater are set only when context is non-null.
     */
    public PropertyAdapter(Context context, PropertyList propertyList, AdvertiseList advertiseList) {
        if (context != null) {
            this.context = context;
            this.propertyList = propertyList;
            this.advertiseList = advertiseList;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
    }

    /**
     * ViewPagerEx.OnPageChangeListener callbacks are implemented with empty bodies; page changes need no handling
     * here.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * notifyDataSetChanged makes the list rebind; a new advertisement list object also makes
     * getView rebuild the header instead of reusing the old one.
     */
    public void setData(PropertyList propertyList, AdvertiseList advertiseList) {
        this.advertiseList = advertiseList;
        this.propertyList = propertyList;
        notifyDataSetChanged();
    }

    /**
     * Adds one slider image per advertisement, keyed by its advertise key and loaded from its
     * image URL; callers must ensure advertiseList and its list are non-null, as the header branch
     * in getView does.
     */
    public void setupSlider(ViewHolder holder) {
        holder.imageSlider.setZoomEnabled(true);
        for (int i = 0; i < advertiseList.getAdvList().size(); i++) {
            String advUrl = advertiseList.getAdvList().get(i).getImage();
            holder.imageSlider.addImage(advertiseList.getAdvList().get(i).getAdvertisekey(),
                    Uri.parse(advUrl), null);
        }

        holder.imageSlider.setIndicatorBackgroundColor(context.getResources().
                getColor(R.color.transparent_black_percent_55));
        holder.imageSlider.setEnableAutoScroll(true);
        holder.imageSlider.setScrollSpeed(3500);
    }

    /**
     * position indexes the property list directly, so callers pass the already shifted index; a
     * latitude or longitude of exactly 0.0 is treated as missing and only shows a toast.
     */
    public void showLocation(int position) {
        if (propertyList != null &&
                propertyList.getPropertyList().get(position).getLattitude() != 0.0 &&
                propertyList.getPropertyList().get(position).getLongitude() != 0.0) {
            // Without a network the message comes from the host, so in that case context must be a
            // HomeActivity.
            if (NetworkUtils.isNetworkAvailable(context)) {
                Intent i = new Intent(context, MyMapActivity.class);
                i.putExtra("latitude", propertyList.getPropertyList().get(position).getLattitude());
                i.putExtra("longitude", propertyList.getPropertyList().get(position).getLongitude());
                context.startActivity(i);
            } else {
                ((HomeActivity) context).showNoInternetMessage();
            }
        } else {
            Toast.makeText(context, context.getResources().getString(R.string.error_getting_long_latetude), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Example: 5 properties with 3 advertisements gives 6 rows; 5 properties and none gives 5; 0
     * properties gives 0 even when advertisements exist.
     */
    @Override
    public int getCount() {
        // One extra row for the advertisement header when there are properties and advertisements
        if (propertyList.getPropertyList().size() > 0) {
            if (advertiseList != null && advertiseList.getAdvList() != null && advertiseList.getAdvList().size() > 0) {
                return propertyList.getPropertyList().size() + 1;
            } else
                return propertyList.getPropertyList().size();
        } else {
            return propertyList.getPropertyList().size();
        }
    }

    @Override
    public Object getItem(int i) {
        // Indexes the property list directly, with no header offset applied.
        return propertyList.getPropertyList().get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 and only when advertisements exist is a header; every other row, and row 0
        // without advertisements, is a property row.
        return (position == 0 && advertiseList != null && advertiseList.getAdvList() != null && advertiseList.getAdvList().size() > 0)
                ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, so the list only hands back recycled views of the same type as the row being
        // bound.
        return 2;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        int listViewItemType = getItemViewType(i);
        // A recycled header made for other advertisements is not reused, so setData's new ones show.
        if (view != null && listViewItemType == 0 && ((ViewHolder) view.getTag()).advertiseList != advertiseList) {
            view = null;
        }
        if (view == null) {
            // The fresh holder goes into the shared field and is attached to the new view as its
            // tag below.
            holder = new ViewHolder();
            switch (listViewItemType) {
                case 0:
                    // The header's slider is filled only when the view is first created, with the
                    // advertisements it is made for.
                    view = inflater.inflate(R.layout.item_header, viewGroup, false);
                    // Records which advertisement list this header was built from, for the
                    // reference check above.
                    holder.advertiseList = advertiseList;
                    holder.headerLayout = (RelativeLayout) view.findViewById(R.id.activity_main);
                    holder.slider = (SliderLayout) view.findViewById(R.id.slider);
                    holder.imageSlider = (ImageSlider) view.findViewById(R.id.sliderView);
                    if (advertiseList != null && advertiseList.getAdvList() != null && advertiseList.getAdvList().size() > 0) {
                        holder.headerLayout.setVisibility(View.VISIBLE);
                        setupSlider(holder);
                    } else {
                        holder.headerLayout.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    // Property rows are inflated without a parent, unlike the header.
                    view = inflater.inflate(R.layout.home_listview_item, null);
                    holder.nameView = (TextView) view.findViewById(R.id.txtproperty_name);
                    holder.subLineView = (TextView) view.findViewById(R.id.txtsubLine);
                    holder.bookInView = (TextView) view.findViewById(R.id.txtbook_in);
                    holder.amountView = (TextView) view.findViewById(R.id.txtAmount);
                    holder.offerView = (TextView) view.findViewById(R.id.txtoffer);
                    holder.messageView = (TextView) view.findViewById(R.id.txtMessage);
                    holder.mapImage = (SimpleDraweeView) view.findViewById(R.id.mapImage);
                    holder.passCard = (CardView) view.findViewById(R.id.pass_cardview);
                    holder.cardImage = (ImageView) view.findViewById(R.id.cardImage);
                    holder.dataLayout = (LinearLayout) view.findViewById(R.id.dataLayout);
                    holder.bottomLayout = (RelativeLayout) view.findViewById(R.id.bottomLayout);
                    holder.onlyView = (TextView) view.findViewById(R.id.txtOnly);
                    holder.noDataCard = (CardView) view.findViewById(R.id.cardView_No_Data);
                    break;
            }
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (listViewItemType == 0) {
            if (advertiseList != null && advertiseList.getAdvList() != null && advertiseList.getAdvList().size() > 0) {
                // The slider made visible here is the SliderLayout, separate from the ImageSlider
                // that setupSlider fills.
                holder.slider.setVisibility(View.VISIBLE);
            }
        } else {
            // Lollipop and later use the shade drawables, older versions the black gradients, for
            // the top and bottom overlays on the card.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.dataLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_shades_up));
                holder.bottomLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.image_shades_down));
            } else {
                holder.dataLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_gradient_up));
                holder.bottomLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.black_gradient_down));
            }
            // A null or empty property list shows the no-data card in place of the property card.
            if (propertyList.getPropertyList() != null && propertyList.getPropertyList().size() > 0) {
                holder.passCard.setVisibility(View.VISIBLE);
                holder.noDataCard.setVisibility(View.GONE);
                // With the advertisement header in row 0, property rows are shifted by one
                if (advertiseList != null && advertiseList.getAdvList() != null && advertiseList.getAdvList().size() > 0) {
                    bindProperty(propertyList.getPropertyList().get(i - 1), holder);
                    holder.passCard.setOnClickListener(this);
                    // Example: with the header present, row 3 binds property 2 and tags both the
                    // card and the map image with 2, so the click handlers index the list without
                    // further shifting.
                    holder.passCard.setTag(R.string.tag1, i - 1);
                    holder.mapImage.setOnClickListener(this);
                    holder.mapImage.setTag(R.string.tag, i - 1);
                } else {
                    bindProperty(propertyList.getPropertyList().get(i), holder);
                    holder.passCard.setOnClickListener(this);
                    holder.passCard.setTag(R.string.tag1, i);
                    holder.mapImage.setOnClickListener(this);
                    holder.mapImage.setTag(R.string.tag, i);
                }
            } else {
                holder.passCard.setVisibility(View.GONE);
                holder.noDataCard.setVisibility(View.VISIBLE);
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
        // The card tag is stored under R.string.tag1 and the map image tag under R.string.tag, so
        // each case reads its own key.
        switch (view.getId()) {
            case R.id.pass_cardview:
                int propertyIndex = (Integer) view.getTag(R.string.tag1);
                if (propertyList != null && propertyList.getPropertyList().get(propertyIndex) != null) {
                    Intent intent = new Intent(context, DetailViewActivity.class);
                    intent.putExtra("homeCardClick", propertyList.getPropertyList().get(propertyIndex));
                    // The property type is saved to preferences as a string before the detail
                    // screen starts, alongside the property passed in the intent.
                    UserPrefs.setString(context,
                            UserPrefs.UserPrefKey.CLICKED_PROPERTY_TYPE,
                            String.valueOf(propertyList.getPropertyList().get(propertyIndex).getPropertyType()));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.error_getting_data), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mapImage:
                int position = (Integer) view.getTag(R.string.tag);
                // On M and later the request goes to the hosting HomeActivity with the property
                // index, so context must be that activity; older versions open the map directly
                // through showLocation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ((HomeActivity) context).requestLocationAt(position);
                } else {
                    showLocation(position);
                }
                break;
        }
    }

    /**
     * Writes every field on each call, using empty text or a placeholder for missing values, so a
     * recycled card keeps nothing from the property it showed before.
     */
    public void bindProperty(Property property, ViewHolder holder) {
        if (property.getPicture() != null && property.getPicture().length() > 0) {
            // fit resizes the loaded picture to the image view's bounds.
            Picasso.with(context).load(property.getPicture()).fit().into(holder.cardImage);
        } else {
            // With no picture URL a pending load is cancelled and any earlier image cleared, so
            // the placeholder set as background shows.
            Picasso.with(context).cancelRequest(holder.cardImage);
            holder.cardImage.setImageDrawable(null);
            holder.cardImage.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.property_placeholder1));
        }
        if (property.getName() != null && property.getName().length() > 0) {
            holder.nameView.setText(property.getName());
        } else {
            holder.nameView.setText("");
        }
        if (property.getMessage() != null && property.getMessage().length() > 0) {
            holder.subLineView.setText(property.getMessage());
        } else {
            holder.subLineView.setText("");
        }
        // A minimum price of exactly 0.0 shows "0" after the currency label; any other value goes
        // through FormatUtils.formatAmount, and both branches add the same trailing label.
        if (property.getMinprice() != 0.0) {
            holder.amountView.setText(context.getResources().getString(R.string.rs) + " " + FormatUtils.formatAmount(property.getMinprice()));
            holder.onlyView.setText(" " + context.getResources().getString(R.string.txtOnly));
        } else {
            holder.amountView.setText(context.getResources().getString(R.string.rs) + " " + "0");
            holder.onlyView.setText(" " + context.getResources().getString(R.string.txtOnly));
        }
        if (property.getOffer() != null && property.getOffer().length() > 0) {
            holder.offerView.setText(property.getOffer());
        } else {
            holder.offerView.setText("");
        }
        if (property.getOffer_2() != null && property.getOffer_2().length() > 0) {
            holder.messageView.setText(property.getOffer_2());
        } else {
            holder.messageView.setText("");
        }
    }

    /**
     * One holder class serves both row types: header rows fill only the slider fields and
     * advertiseList, property rows only the card fields.
     */
    public static class ViewHolder {
        TextView nameView;
        TextView subLineView;
        TextView bookInView;
        TextView amountView;
        TextView offerView;
        TextView messageView;
        TextView onlyView;
        SimpleDraweeView mapImage;
        RelativeLayout bottomLayout;
        LinearLayout dataLayout;
        ImageView cardImage;
        CardView passCard;
        CardView noDataCard;
        SliderLayout slider;
        ImageSlider imageSlider;
        RelativeLayout headerLayout;
        AdvertiseList advertiseList;
    }
}
