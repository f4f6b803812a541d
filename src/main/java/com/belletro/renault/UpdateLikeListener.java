package com.belletro.renault;

/**
 * Callback for a like action on one row, passing the ids and type that a like request needs
 * together with the row's list position.
 */
public interface UpdateLikeListener {
    void updateLike(String exctId, String userId, String type,int position);
}
