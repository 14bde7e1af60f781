package mm.com.sliderimage.activities;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import mm.com.sliderimage.R;
import mm.com.sliderimage.Utilities.ScreenMetrics;
import mm.com.sliderimage.ZoomImageControlls.ZoomableImageView;

public class ZoomImageActivity extends AppCompatActivity {

    ZoomableImageView zoomImageView ;
    /**
     * The screen size is read once in onCreate and used as the resize bound for every image
     * request.
     */
    int clickPosition=0, screenHeight=0 ,screenWidth=0;
    String clickImageUrl="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        Fresco.initialize(this);
        screenHeight = ScreenMetrics.getInstance().getHeight(this);
        screenWidth =  ScreenMetrics.getInstance().getWidth(this);
        // A missing int extra reads as 0 and a missing string extra as null, and the check before
        // loading handles the null.
        if(getIntent()!=null && getIntent().getExtras()!=null){
            clickPosition=getIntent().getExtras().getInt("clickImagePosition");
            clickImageUrl=getIntent().getExtras().getString("clickImageUrl");
        }
        zoomImageView=(ZoomableImageView)findViewById(R.id.imageView);
        if(clickImageUrl!=null && !clickImageUrl.isEmpty()){
            loadImage(clickImageUrl);
        }
    }

    /**
     * Null or empty addresses are ignored. Both branches show the placeholder while loading and
     * scale with FIT_CENTER, and the hierarchy is set after the controller for each load.
     */
    public void loadImage(String uri){
        if(uri!=null && uri.length()>0) {
            GenericDraweeHierarchy hierarchy =null;

            if(uri.contains("file://")){
                ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                        .setProgressiveRenderingEnabled(true)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setResizeOptions(new ResizeOptions(screenHeight, screenWidth))
                        .build();
                zoomImageView.setController(Fresco.newDraweeControllerBuilder()
                        .setImageRequest(imageRequest)
                        .build());
                hierarchy = new GenericDraweeHierarchyBuilder(zoomImageView.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .setPlaceholderImage(zoomImageView.getResources().getDrawable(R.drawable.ic_image_placeholder)).build();


            }else {
                ImageRequest full = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                        .setProgressiveRenderingEnabled(true)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setResizeOptions(new ResizeOptions(screenHeight, screenWidth))
                        .build();

                // Has the same source and options as the full request; Fresco shows this
                // low-resolution result first only if it arrives before the full one.
                ImageRequest small = ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri))
                        .setProgressiveRenderingEnabled(true)
                        .setLocalThumbnailPreviewsEnabled(true)
                        .setResizeOptions(new ResizeOptions(screenHeight, screenWidth))
                        .build();

                // setOldController lets Fresco reuse the controller already on the view when
                // another image is loaded into it.
                DraweeController controller = Fresco.newDraweeControllerBuilder()
                        .setLowResImageRequest(small)
                        .setImageRequest(full)
                        .setOldController(zoomImageView.getController())
                        .build();
                zoomImageView.setController(controller);
                hierarchy = new GenericDraweeHierarchyBuilder(zoomImageView.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .setPlaceholderImage(zoomImageView.getResources().getDrawable(R.drawable.ic_image_placeholder)).build();
            }
            zoomImageView.setHierarchy(hierarchy);

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
