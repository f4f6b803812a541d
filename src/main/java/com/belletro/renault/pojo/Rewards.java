package com.belletro.renault.pojo;

/**
 * One of the user's rewards: a price, or an image when its type is not a price.
 */
public class Rewards {

    String date;
    String title;
    String imageUrl;
    /**
     * Text shown as given, e.g. "5000"; rows whose type is not a price show imageUrl instead.
     */
    String price;
    String type;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
