package com.belletro.renault.pojo;

/**
 * One slide of the home screens' image slider.
 */
public class Images {

    String caption;
    String photo;

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    /**
     * Passed to ImageLoader as the URI; null or empty shows the placeholder.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
