package com.belletro.renault;

/**
 * Callback for a like action on one row, passing the liked user's id and type, the row's date
 * and the row's list position.
 */
public interface UpdateLikeListener {
    void updateLike(String exctvId, String userType, String date,int position);
}
