/*
 * Holds the request ids shared with WebServiceRetrofitHelper, the keys for values saved in shared
 * preferences, and a single static slot for the like callback.
 */
package com.belletro.renault;

public class Constants {


    /**
     * doInBackground compares these ids against WebServiceRetrofitHelper's own copies, so each
     * value must match there. DOUBLEWINNER (4) and WINNERHISTORY (7) have no branch in it and come
     * back as the literal "No Response".
     */
    public static final int
            NORMAL_LOGIN = 1,
            BOOKINGOFDAY = 2,
            UPDATEPROFILE = 3,
            DOUBLEWINNER = 4,
            DAYWINNER = 5,
            BRANCHPERFORMANCE = 6,
            WINNERHISTORY = 7,
            TEAMLEAD = 8,
            UPDATELIKE = 9,
            SLIDER = 10,
            SALESPERFORMANCE = 11,
            GETMYREWARDS = 12;

    public static String
            TODAYS_RTLS = "TODAYS_RTLS",
            TODAYS_BKGS = "TODAYS_BKGS";

    /**
     * How many empty days in a row the day-by-day lists step back over before they show the empty
     * day instead.
     */
    public static final int MAX_EMPTY_DAYS = 30;

    public static String SP_USER_ID = "SP_USER_ID";
    public static String SP_USER_NAME = "SP_USER_NAME";
    public static String SP_USER_TYPE = "SP_USER_TYPE";

    /**
     * The field is static, so a listener registered through any Constants instance is the one that
     * every instance calls.
     */
    public static UpdateLikeListener updateLikeListener;

    /**
     * Does nothing until a listener has been set; otherwise it passes its arguments through
     * unchanged.
     */
    public void loadUpdateLikeCallback(String exctvId, String userType, String date, int pos) {
        if (updateLikeListener!=null){
            updateLikeListener.updateLike(exctvId,userType,date,pos);
        }

    }

    public void setupUpdateLikeCallback(UpdateLikeListener myListener) {
        this.updateLikeListener = myListener;
    }

}
