package mm.com.sliderimage.model;

import android.net.Uri;

/**
 * One slide: an id, the image to load and an optional description shown over it.
 */
public class SliderImageItem {

    private long id;
    private Uri imageUri;
    private String description;

    public void setId(long id) {
        this.id = id;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
