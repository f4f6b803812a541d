/*
 * Runs one backend request off the main thread and hands the raw response text back to the screen
 * that started it. A caller constructs it with an activity or fragment that implements
 * OnWebServiceAsyncTaskFinished, a request id and a RetrofitHelper, then calls execute with the
 * string arguments that request needs. doInBackground picks the APIs method by id and converts the
 * returned JsonArray to its JSON text, returning null if anything throws. onPostExecute then
 * passes the id and text to the listener on the main thread. Because it is an AsyncTask, each
 * instance can be executed only once.
 */
package com.belneno.webservicehelper.retrofit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class WebServiceRetrofitHelper extends AsyncTask<String, Void, String> {

    public static final String API_PUBLIC_KEY = "YOUR_API_PUBLIC_KEY";

    /**
     * These request ids mirror the values in Constants, and callers pass the Constants values, so
     * the two sets must stay equal.
     */
    public static final int GETMYREWARDS = 12;
    public static final int SALESPERFORMANCE = 11;
    public static final int SLIDER = 10;
    public static int NORMAL_LOGIN = 1, BOOKINGOFDAY = 2, UPDATEPROFILE = 3, DAYWINNER = 5, BRANCHPERFORMANCE = 6, TEAMLEAD = 8, UPDATELIKE = 9;

    /**
     * @param isInternetConnected status of internet connection
     * @param apiID               unique identifier of the webservice
     * @param responseFromAPI     response received from the webservice
     */
    public interface OnWebServiceAsyncTaskFinished {
        public void onResponseReceived(boolean isInternetConnected, int apiID, String responseFromAPI);
    }


    /**
     * Only one of these two is set, depending on which constructor ran.
     */
    private Fragment baseFragment = null;
    private AppCompatActivity baseActivity = null;
    private int selectedAPI = 0;
    private Context context;
    private OnWebServiceAsyncTaskFinished onWebServiceAsyncTaskFinished;
    private boolean isInternetConnected = true;
    String md5Value;
    String epocTime;


    private RetrofitHelper retrofitHelper;


    /**
     * @param fragment    The fragment from which request is made
     * @param selectedAPI unique identifier of the webservice
     */
    public WebServiceRetrofitHelper(Fragment fragment, int selectedAPI,RetrofitHelper retrofitHelper) {
        // The context comes from the fragment, so the fragment should already be attached when the
        // task is built.
        context = fragment.getContext();
        baseActivity = null;
        baseFragment = fragment;
        this.selectedAPI = selectedAPI;
        this.retrofitHelper=retrofitHelper;
        // Throws ClassCastException here, before any request is made, if the fragment does not
        // implement the callback interface.
        onWebServiceAsyncTaskFinished = (OnWebServiceAsyncTaskFinished) fragment;
    }

    /**
     * @param activity    The activity from which request is made
     * @param selectedAPI unique identifier of the webservice
     */
    public WebServiceRetrofitHelper(AppCompatActivity activity, int selectedAPI,RetrofitHelper retrofitHelper) {
        context = activity;
        baseActivity = activity;
        baseFragment = null;
        this.selectedAPI = selectedAPI;
        this.retrofitHelper=retrofitHelper;
        // Casts the activity to the callback interface immediately, so an activity that does not
        // implement it fails at construction.
        onWebServiceAsyncTaskFinished = (OnWebServiceAsyncTaskFinished) activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... params) {


        // Each branch maps params by position onto its APIs method, so callers must pass at least
        // the number of arguments that request reads. That is four for login and profile update,
        // five for like, three for rewards, two for day winner and team lead, one for bookings,
        // branch and sales, and none for slides. A missing argument throws and yields null.
        String responseJson = null;
        isInternetConnected = true;

        try {

            if (selectedAPI == NORMAL_LOGIN) {

                epocTime = generateEpochTime();
                md5Value = generateMD5Hash(API_PUBLIC_KEY + epocTime);

                responseJson = retrofitHelper.getWebServices().getNormalLogin(params[0], params[1], params[2], params[3]).toString();
            } else if (selectedAPI == BOOKINGOFDAY) {

                epocTime = generateEpochTime();
                md5Value = generateMD5Hash(API_PUBLIC_KEY + epocTime);

                responseJson = retrofitHelper.getWebServices().getBookingsOfTheDay(params[0]).toString();

            } else if (selectedAPI == UPDATEPROFILE) {

                epocTime = generateEpochTime();
                md5Value = generateMD5Hash(API_PUBLIC_KEY + epocTime);

                String fileValue = params[3];
                // An empty photo string is sent as null instead of "". A null params[3] throws
                // here, and the catch turns that into a null result.
                if (fileValue.equals("")) {
                    responseJson = retrofitHelper.getWebServices().updateProfilePhoto(params[0], params[1], params[2], null).toString();
                } else {
                    responseJson = retrofitHelper.getWebServices().updateProfilePhoto(params[0], params[1], params[2], params[3]).toString();
                }

            } else if (selectedAPI == DAYWINNER) {

                epocTime = generateEpochTime();
                md5Value = generateMD5Hash(API_PUBLIC_KEY + epocTime);

                responseJson = retrofitHelper.getWebServices().getDailyChampion(params[0],params[1]).toString();

            } else if (selectedAPI == BRANCHPERFORMANCE) {
                epocTime = generateEpochTime();
                md5Value = generateMD5Hash(API_PUBLIC_KEY + epocTime);

                responseJson = retrofitHelper.getWebServices().getBranchPerformance(params[0]).toString();

            } else if (selectedAPI == TEAMLEAD) {
                epocTime = generateEpochTime();
                md5Value = generateMD5Hash(API_PUBLIC_KEY + epocTime);

                responseJson = retrofitHelper.getWebServices().getPeakPerformers(params[0],params[1]).toString();

            } else if (selectedAPI == UPDATELIKE) {
                epocTime = generateEpochTime();
                md5Value = generateMD5Hash(API_PUBLIC_KEY + epocTime);

                // The first field is fixed at "1", so the five caller arguments fill userId
                // through likedDate in that order.
                responseJson = retrofitHelper.getWebServices().updateLike("1",params[0],params[1],params[2],params[3],params[4]).toString();

            }else if (selectedAPI == SLIDER) {
                epocTime = generateEpochTime();
                md5Value = generateMD5Hash(API_PUBLIC_KEY + epocTime);

                // Reads no caller arguments; the query value is always "1".
                responseJson = retrofitHelper.getWebServices().getSlides("1").toString();

            }else if (selectedAPI == SALESPERFORMANCE) {
                epocTime = generateEpochTime();
                md5Value = generateMD5Hash(API_PUBLIC_KEY + epocTime);

                responseJson = retrofitHelper.getWebServices().getBrachWiseSale(params[0]).toString();

            }else if (selectedAPI == GETMYREWARDS) {
                epocTime = generateEpochTime();
                md5Value = generateMD5Hash(API_PUBLIC_KEY + epocTime);

                responseJson = retrofitHelper.getWebServices().getMyRewards(params[0],params[1],params[2]).toString();

            }else {
                // An id with no branch returns this literal. It is not JSON, so callers that parse
                // the response fail on it.
                responseJson = "No Response";

            }
            return responseJson;

        } catch (Exception e) {
            e.printStackTrace();
            try {
                return null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
        return responseJson;
    }

    @Override
    protected void onPostExecute(String responseFromAPI) {
        super.onPostExecute(responseFromAPI);

        // onPostExecute runs on the main thread, so listeners may update views directly.
        if (isInternetConnected)
            onWebServiceAsyncTaskFinished.onResponseReceived(true, selectedAPI, responseFromAPI);
        else
            onWebServiceAsyncTaskFinished.onResponseReceived(false, selectedAPI, responseFromAPI);
    }
    /**
     * Returns true only when there is an active network that is connected or connecting; missing
     * network info gives false.
     */
    public boolean isOnline(Context context) {
        ConnectivityManager cm =(ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    /**
     * Returns the MD5 digest as lowercase hex built through BigInteger, which drops leading zeros.
     * For example, a digest whose first byte is 0x0a yields 31 characters, not 32. The bytes
     * hashed come from the platform's default charset.
     */
    public static String generateMD5Hash(String key) {

        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        m.update(key.getBytes(), 0, key.length());
        String md5 = new BigInteger(1, m.digest()).toString(16);
        return md5;
    }

    /**
     * Gives whole seconds since the Unix epoch as a decimal string. Integer division drops the
     * milliseconds, so 1999 ms becomes "1".
     */
    public static String generateEpochTime() {
        String epochtime = null;
        try {
            epochtime = String.valueOf(System.currentTimeMillis() / 1000);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return epochtime;
    }
}
