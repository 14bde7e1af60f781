/*
 * Shows either a zoomable image loaded with Picasso or a streamed video, chosen from the intent
 * extras, with any image URL taking priority over the video URL. A video resumes from a stored
 * millisecond position once the player is prepared, and only starts when a network connection is
 * available; otherwise a snackbar reports no connection. The action bar is hidden through a single
 * handler: scheduleHide removes any pending hide before posting a new one, and it is first called
 * 100 ms after creation. Pressing back records a flag in UserPrefs before the activity closes.
 */
package com.mm.propertymanager.activities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.mm.propertymanager.R;
import com.mm.propertymanager.prefs.UserPrefs;
import com.mm.propertymanager.support.NetworkUtils;
import com.squareup.picasso.Picasso;

public class FullImageVideoActivity extends AppCompatActivity{

    String imgUrl, videoUrl;
    /**
     * Millisecond offset that playback resumes from; getInt yields 0 when the extra is absent,
     * which means start from the beginning.
     */
    int videoStopPosition;
    GestureImageView imageView;
    RelativeLayout videoContainer, frameLayout;
    VideoView videoView;
    Snackbar snackbar;

    private static final int UI_ANIMATION_DELAY = 300;
    /**
     * Created on the thread running the activity, so every runnable posted here runs there and may
     * touch views and the action bar.
     */
    private final Handler handler = new Handler();
    private final Runnable noOpRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run()
        {
        }
    };
    private final Runnable showActionBarRunnable = new Runnable() {
        @Override public void run() {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
    };

    /**
     * Removing first keeps at most one hide pending, so repeated calls restart the countdown: a
     * call at t=0 with 3000 and another at t=2000 hides at t=5000, not t=3000.
     */
    private void scheduleHide(int delay) {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, delay);
    }
    private final Runnable hideControlsRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            hideControls();
        }
    };

    /**
     * Whether the controls are currently visible.
     */
    private boolean controlsVisible;

    private void hideControls()
    {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.hide();
        }
        controlsVisible = false;

        // Drops any queued show so that it cannot bring the action bar back right after this hide.
        handler.removeCallbacks(showActionBarRunnable);
        handler.postDelayed(noOpRunnable, UI_ANIMATION_DELAY);
    }

    private final View.OnTouchListener touchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            // Each touch restarts the 3 s hide countdown; returning false leaves the event
            // unconsumed, so the touched view still handles it normally.
            scheduleHide(3000);

            return false;
        }
    };

    public void showNoInternetSnackbar()
    {
        // Skips the snackbar when the activity is already closing.
        if( !isFinishing() ) {
            snackbar = Snackbar
                    .make(frameLayout, getResources().getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);
            View sbView = snackbar.getView();
            TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }

    public void bindViews()
    {
        frameLayout = (RelativeLayout)findViewById(R.id.frame);
        imageView = (GestureImageView)findViewById(R.id.imageViewFull);
        videoContainer = (RelativeLayout)findViewById(R.id.relLayoutVideoView);
        videoView = (VideoView)findViewById(R.id.fullVideoView);
    }

    public void showImage(String url)
    {
        // With a URL, the video container is hidden and Picasso scales the image to fit the view;
        // without one, the image view is still the visible one.
        if( url != null && url.length()>0 )
        {
            videoContainer.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            Picasso.with(this)
                    .load(url)
                    .fit()
                    .into(imageView);
        }
        else
        {
            Uri uri = Uri.parse("");
            imageView.setImageURI(uri);
            imageView.setVisibility(View.VISIBLE);
            videoContainer.setVisibility(View.GONE);
        }
    }

    public void playVideo(String url)
    {
        // A null or empty URL leaves both views untouched, so nothing is shown when neither extra
        // is set.
        if( url != null && url.length()>0 )
        {
            videoContainer.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);

            // Offline, the video container is already visible but no source is set; only the
            // snackbar appears.
            if( NetworkUtils.isNetworkAvailable(this) )
            {
                MediaController mc = new MediaController(FullImageVideoActivity.this);
                mc.setAnchorView(videoView);
                Uri uri = Uri.parse(url);

                videoView.setMediaController(mc);
                videoView.setVideoURI(uri);
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
                {
                    @Override
                    public void onPrepared(MediaPlayer mp)
                    {
                        // Seeks only when the player is behind the stored position: with
                        // videoStopPosition 42000 and a freshly prepared player at 0, both the
                        // player and the view seek to 42000 before start; with 0 stored, playback
                        // starts at once.
                        if( videoView.getCurrentPosition() < videoStopPosition )
                        {
                            mp.seekTo(videoStopPosition);
                            videoView.seekTo(videoStopPosition);

                            try
                            {
                                Thread.sleep(500);
                            }
                            catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                        videoView.start();
                    }
                });
            }
            else
            {
                showNoInternetSnackbar();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed, which finishes the activity, so the flag is stored
        // before the screen closes.
        UserPrefs.setBoolean(this, UserPrefs.UserPrefKey.FULL_SCREEN_VIDEO_BACK_PRESSED , true);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.activity_full_image_video_activty);
        bindViews();
        controlsVisible = true;
        if( getIntent() != null && getIntent().getExtras() != null ) {
            imgUrl = getIntent().getExtras().getString("imgUrl");
            videoUrl = getIntent().getExtras().getString("videoUrl");
            videoStopPosition = getIntent().getExtras().getInt("videoStopPosition");

            // An image URL wins even when a video URL is also present; playVideo is tried only
            // when there is no image.
            if (imgUrl != null && imgUrl.length() > 0){
                showImage(imgUrl);
            }
            else
            {
                playVideo(videoUrl);
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Hide the controls shortly after the activity has been created.
        scheduleHide(100);
    }
}
