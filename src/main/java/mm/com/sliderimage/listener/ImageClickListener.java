package mm.com.sliderimage.listener;

/**
 * Told about a tap on a slide when the slider's zoom screen is off.
 */
public interface ImageClickListener {
    void onImageClick(String imageUrl, int position);
}
