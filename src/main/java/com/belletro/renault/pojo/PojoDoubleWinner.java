/*
 * A mutable row holder with a getter and setter for each field except recDate, which has only a
 * getter. Nothing is validated. bookings is kept as text, while totalLikes is an int. The
 * isEnableHeader flag's setter is named setIsEnableHeader, not setEnableHeader.
 */
package com.belletro.renault.pojo;

/**
 * One row of the winner, performer and branch lists.
 */
public class PojoDoubleWinner {

    String executiveName;
    String dealerName;
    /**
     * Stored as a String, so any number here is kept as the text it arrived as and is never parsed
     * by this class.
     */
    String bookings;
    String category;
    String userType;
    String photo;
    /**
     * Defaults to false until set, like the other unset fields (null for Strings, 0 for
     * totalLikes).
     */
    boolean isEnableHeader;
    String userId;
    int totalLikes;
    /**
     * Has no setter, so it can only be assigned from inside this package through the
     * package-private field; otherwise getRecDate returns null.
     */
    String recDate;

    public String getExecutiveName() {
        return executiveName;
    }

    public void setExecutiveName(String executiveName) {
        this.executiveName = executiveName;
    }

    public String getDealerName() {
        return dealerName;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public String getBookings() {
        return bookings;
    }

    public void setBookings(String bookings) {
        this.bookings = bookings;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public boolean isEnableHeader() {
        return isEnableHeader;
    }

    public void setIsEnableHeader(boolean isEnableHeader) {
        this.isEnableHeader = isEnableHeader;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(int totalLikes) {
        this.totalLikes = totalLikes;
    }

    public String getRecDate() {
        return recDate;
    }
}
