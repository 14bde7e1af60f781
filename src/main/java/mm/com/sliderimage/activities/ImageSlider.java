/*
 * Builds a horizontal, snapping image carousel inside a RelativeLayout: init inflates the layout
 * and wires the recycler view, and the attribute constructor sizes it and reads colours and flags.
 * Each addImage call appends a SliderImageItem to the list shared with SliderImageAdapter. The
 * first call creates the adapter and later calls refresh it; each call also adds an indicator dot
 * and restarts a Handler loop that advances the page every scrollSpeed milliseconds while
 * autoScroll is on. Colours and the zoom flag are copied into the adapter when it is created, so
 * their setters must be called before the first image is added.
 */
package mm.com.sliderimage.activities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mm.com.sliderimage.R;
import mm.com.sliderimage.Utilities.ScreenMetrics;
import mm.com.sliderimage.Utilities.SnappyRecyclerView;
import mm.com.sliderimage.adapter.SliderImageAdapter;
import mm.com.sliderimage.listener.ImageClickListener;
import mm.com.sliderimage.model.SliderImageItem;

public class ImageSlider extends RelativeLayout {

    private Context context;
    private LayoutInflater inflater;
    private SnappyRecyclerView recyclerView;
    private LinearLayout navigationLayout,indicatorLayout;
    private TextView previousButton, nextButton;
    private SliderImageAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Delay in milliseconds between automatic page moves; the loop reads it each time it
     * reschedules, so a new value applies from the following tick.
     */
    private int scrollSpeed =4000;
    private boolean autoScroll =false;
    private boolean zoomEnabled=false;
    private int sliderHeight=0,sliderWidth=0;
    /**
     * The adapter holds this same list and reads its size and items directly; init replaces it
     * before any adapter can exist.
     */
    private ArrayList<SliderImageItem> imageItems=new ArrayList<SliderImageItem>();
    /**
     * Created with the looper of the thread that builds the view, so the scroll loop runs on that
     * thread.
     */
    private final Handler handler = new Handler();
    private Runnable autoScroller;

    private boolean indicatorEnabled=true;
    private  int indicatorBackgroundColor=0,descriptionTextColor=0,descriptionBackgroundColor=0;

    public ImageSlider(Context context) {
        super(context);
        init(context);
    }

    /**
     * Used when the view is inflated from XML. init must run first because the size and indicator
     * colour below are applied to views it looks up. Height and width default to the ScreenMetrics
     * values, and the TypedArray is recycled in the finally block even if reading an attribute
     * fails.
     */
    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ImageSlider, 0, 0);
        try {
            autoScroll = array.getBoolean(R.styleable.ImageSlider_autoScroll, false);
            scrollSpeed = array.getInt(R.styleable.ImageSlider_scrollSpeed, scrollSpeed);

            sliderHeight= array.getInt(R.styleable.ImageSlider_sliderHeight, ScreenMetrics.getInstance().getHeight(context));
            sliderWidth=array.getInt(R.styleable.ImageSlider_sliderWidth,ScreenMetrics.getInstance().getWidth(context));
            recyclerView.getLayoutParams().height=sliderHeight;
            recyclerView.getLayoutParams().width=sliderWidth;

            indicatorEnabled=array.getBoolean(R.styleable.ImageSlider_indicatorEnable,true);
            indicatorBackgroundColor=array.getInt(R.styleable.ImageSlider_indicatorBackgroundColor,context.getResources().getColor(R.color.transparent_black_percent_55));
            indicatorLayout.setBackgroundColor(indicatorBackgroundColor);

            descriptionTextColor=array.getColor(R.styleable.ImageSlider_descriptionTextColor,Color.WHITE);
            descriptionBackgroundColor=array.getColor(R.styleable.ImageSlider_descriptionBackgroundColor,context.getResources().getColor(R.color.transparent_black_percent_25));

        } finally {
            array.recycle();
        }
    }

    /**
     * Reads no styled attributes, so every setting keeps its field default.
     */
    public ImageSlider(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);

    }


    /**
     * The adapter receives the colour and zoom values current at the moment the first item
     * arrives. Adding three images gives dots solid, hollow, hollow.
     */
    private void setImageSliderAdapter(SliderImageItem item) {
        imageItems.add(item);
        if(adapter==null && imageItems.size() == 1) {
            adapter = new SliderImageAdapter(context, imageItems,indicatorLayout,
                    descriptionTextColor,descriptionBackgroundColor,zoomEnabled);
            if(indicatorEnabled) {
                adapter.addIndicatorDot(true);
            }
            recyclerView.setAdapter(adapter);
            // Each call replaces the timer loop, so one loop moves the page however many images
            // are added.
            startAutoScroll();
        }else {
            if(indicatorEnabled) {
                adapter.addIndicatorDot(false);
            }
            adapter.notifyDataSetChanged();
            startAutoScroll();
        }

    }

     /**
      * Removes any pending run of the old loop and posts a fresh one whose counter starts at 0, so
      * the first move after a new image goes to item 1; with 3 items the positions run 1, 2, 0, 1
      * and so on, one per tick.
      */
     void startAutoScroll(){
            handler.removeCallbacks(autoScroller);
            autoScroller = new Runnable() {

                int count = 0;

                @Override
                public void run() {
                    // reschedules itself with the current scroll speed and wraps to the first item
                    handler.postDelayed(this, scrollSpeed);
                    // With autoScroll off the loop keeps rescheduling without moving the list, so
                    // switching it on later resumes without a restart.
                    if(autoScroll){
                        if (count != adapter.getItemCount() - 1) {
                            count++;
                        } else {
                            count = 0;
                        }
                        // The counter tracks only this loop's own moves, not pages the user swiped
                        // to, and scrollToPosition jumps without animation.
                        recyclerView.scrollToPosition(count);
                    }
                }
            };
            handler.postDelayed(autoScroller, scrollSpeed);
        }

    // The loop stops while the slider is off the window and starts again when it is back.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Stays null until the first image is added, so there is no loop to resume before then.
        if (autoScroller != null) {
            handler.removeCallbacks(autoScroller);
            handler.postDelayed(autoScroller, scrollSpeed);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoScroller);
        super.onDetachedFromWindow();
    }

    /**
     * An item is added when it has a non-zero id or a non-null image; with id 0 and a null image
     * the call does nothing. An item with an id but no image still gets a page and a dot, and its
     * image is just not loaded.
     */
    public void addImage(long id, Uri image, String description) {
        if (id != 0L || image != null) {
            SliderImageItem item = new SliderImageItem();
            item.setId(id);
            item.setImageUri(image);
            item.setDescription(description);
            setImageSliderAdapter(item);
        }
    }

    /**
     * inflate with attachToRoot true returns this view, so the cast to RelativeLayout holds and
     * the lookups search the inflated children.
     */
    void init(Context context) {
        this.context = context;
        imageItems=new ArrayList<SliderImageItem>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        RelativeLayout layout=(RelativeLayout) inflater.inflate(R.layout.main_list_view, this, true);
        indicatorLayout=(LinearLayout) layout.findViewById(R.id.indicatorRelative);
        recyclerView = (SnappyRecyclerView) layout.findViewById(R.id.recycler_view);
        layoutManager=new LinearLayoutManager(this.context,LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setIndicatorRelative(indicatorLayout);
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            // swallows touch events on items while the list is being dragged
            @Override
            public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event)
            {
                // Returning true while dragging makes the list take the gesture, so an item's
                // click listener does not fire at the end of a swipe.
                return recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING;
            }
        });

        navigationLayout = (LinearLayout) layout.findViewById(R.id.layoutNextPrevious);
        previousButton = (TextView) layout.findViewById(R.id.btnPrevious);
        nextButton = (TextView) layout.findViewById(R.id.btnNext);
    }

    /**
     * Only read when the first addImage call creates the adapter.
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
    }

    /**
     * Like setZoomEnabled, this and the text colour setter only affect an adapter that has not
     * been created yet.
     */
    public void setDescriptionBackgroundColor(int descriptionBackgroundColor) {
        this.descriptionBackgroundColor = descriptionBackgroundColor;
    }

    public void setDescriptionTextColor(int descriptionTextColor) {
        this.descriptionTextColor = descriptionTextColor;
    }

    /**
     * Ignored until the first image has been added, because the flag changes only once an adapter
     * exists.
     */
    public void setEnableAutoScroll(boolean enable){
        if(adapter!=null) {
            this.autoScroll = enable;
        }
    }

    /**
     * Only shows or hides the strip; dots are created per image only while the flag is on, so
     * images added while it was off have no dots.
     */
    public void setEnableIndicator(boolean enable) {
        this.indicatorEnabled=enable;
        if (!indicatorEnabled) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs the adapter, which the first addImage call creates.
     */
    public void setImageOnClickListener(ImageClickListener listener){
        adapter.setImageClickListener(listener);
    }

    public void setIndicatorBackgroundColor(int indicatorBackgroundColor) {
        this.indicatorBackgroundColor = indicatorBackgroundColor;
        indicatorLayout.setBackgroundColor(indicatorBackgroundColor);
    }

    /**
     * Ignored before the first image, like setEnableAutoScroll; afterwards the running loop picks
     * up the new delay when it next reschedules.
     */
    public void setScrollSpeed(int speed){
        if(adapter!=null) {
            this.scrollSpeed = speed;
        }
    }



}
