/*
 * A RecyclerView that snaps horizontally so that one item sits centred on screen, and that marks
 * the matching dot in an external indicator row. fling replaces the default fling with a snap
 * scroll chosen from the velocity. onScrollStateChanged repeats the snap when scrolling stops.
 * onScrollChanged records the last visible position and redraws the indicator. The layout manager
 * must be a LinearLayoutManager, and setIndicatorRelative must be called before the first scroll.
 */
package mm.com.sliderimage.Utilities;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import mm.com.sliderimage.R;

public class SnappyRecyclerView extends RecyclerView {
    int currentPosition = 0;
    Context context;
    LinearLayout indicatorLayout;

    public SnappyRecyclerView(Context context) {
        super(context);
        this.context=context;
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context=context;
    }

    /**
     * Indicator child i stands for adapter position i: the child at position gets the solid circle
     * and every other child gets the hollow one.
     */
    private void setIndicatorView(int position) {
        for(int i=0; i< indicatorLayout.getChildCount(); i++){
            View v=indicatorLayout.getChildAt(i);
            if(i==position){
                v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.solid_circle));
            }
            else{
                v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.holo_circle));
            }
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        View lastItemView = layoutManager.findViewByPosition(
                layoutManager.findLastVisibleItemPosition());
        View firstItemView = layoutManager.findViewByPosition(
                layoutManager.findFirstVisibleItemPosition());
        // These are the left x at which the last visible item would be centred and the right x at
        // which the first would be; for example, screen width 1080 and item width 800 give 140 and
        // 940.
        int lastItemOffsetXFromCenter =
                (screenWidth - lastItemView.getWidth()) / 2;
        int firstItemOffsetXFromCenter =
                (screenWidth - firstItemView.getWidth()) / 2 + firstItemView.getWidth();
        int lastItemLeftX = lastItemView.getLeft();
        int firstItemRightX = firstItemView.getRight();
        // Scrolling by the last distance centres the last item, and scrolling by minus the first
        // distance centres the first; a first item whose right edge is at 300 gives 640, and
        // scrolling by -640 moves that edge to 940.
        int lastItemDistanceFromCenter = lastItemLeftX - lastItemOffsetXFromCenter;
        int firstItemDistanceFromCenter = firstItemOffsetXFromCenter - firstItemRightX;
        // A velocity whose size is below 50 counts as slow, since it scales to under 1000.
        int  dX = velocityX * 20;

        if (Math.abs(dX) < 1000) {
            // On a slow fling, if the last item starts right of centre, the first item is centred;
            // if the first item ends left of centre, the last item is centred; otherwise the
            // fling's direction decides.
            if (lastItemLeftX > screenWidth / 2) {
                smoothScrollBy(-firstItemDistanceFromCenter,0);
            } else if (firstItemRightX < screenWidth / 2) {
                smoothScrollBy(lastItemDistanceFromCenter,0);
            } else {
                if (dX > 0) {
                    smoothScrollBy(-firstItemDistanceFromCenter,0);
                } else {
                    smoothScrollBy(lastItemDistanceFromCenter,0);
                }
            }
        } else if (dX > 0) {
            smoothScrollBy(lastItemDistanceFromCenter,0);
        } else {
            smoothScrollBy(-firstItemDistanceFromCenter,0);
        }

        // Super is never called, so no default momentum scroll runs; returning true reports the
        // fling as handled.
        return true;
    }

    public int getCurrentPositionOnScroll(){
        return currentPosition;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();

        layoutManager.findFirstVisibleItemPosition();

        layoutManager.findFirstCompletelyVisibleItemPosition();

        // The last visible position is taken as current, so while two items share the screen, the
        // right-hand one is marked.
        currentPosition = layoutManager.findLastVisibleItemPosition();
        setIndicatorView(currentPosition);

        layoutManager.findLastCompletelyVisibleItemPosition();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);

    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Snap to the nearest item once scrolling has settled
        if (state == SCROLL_STATE_IDLE) {
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            //screen size in PIXELS;
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            View lastItemView = lm.findViewByPosition(
                    lm.findLastVisibleItemPosition());
            View firstItemView = lm.findViewByPosition(
                    lm.findFirstVisibleItemPosition());
            int lastItemOffsetXFromCenter =
                    (screenWidth - lastItemView.getWidth()) / 2;
            int firstItemOffsetXFromCenter =
                    (screenWidth - firstItemView.getWidth()) / 2 + firstItemView.getWidth();
            int lastItemLeftX = lastItemView.getLeft();
            int firstItemRightX = firstItemView.getRight();
            int lastItemDistanceFromCenter = lastItemLeftX - lastItemOffsetXFromCenter;
            int firstItemDistanceFromCenter = firstItemOffsetXFromCenter - firstItemRightX;

            // With no velocity there is no tie-break: when neither test holds, no scroll is issued
            // and the list stays where it stopped.
            if (lastItemLeftX > screenWidth / 2) {
                smoothScrollBy(-firstItemDistanceFromCenter, 0);
            } else if (firstItemRightX < screenWidth / 2) {
                smoothScrollBy(lastItemDistanceFromCenter, 0);
            }
        }
    }

    public void setIndicatorRelative(LinearLayout indicator){
        this.indicatorLayout=indicator;
    }
}
