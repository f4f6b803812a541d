/*
 * Static helpers that validate an email or phone string, report whether a network is connected,
 * and turn a "yyyy-MM-dd HH:mm:ss" string into English relative-time text. The time helper parses
 * in the default time zone and returns null when the input cannot be parsed or lies in the future.
 */
package com.belletro.renault.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.PhoneNumberUtils;
import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils extends BaseUtils {

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    /**
     * A month is taken as 30 days. The 30L keeps the product in long, since 2,592,000,000 does not
     * fit in an int.
     */
    private static final long MONTH_MILLIS = 30L * DAY_MILLIS;

    public static boolean isValidEmail(CharSequence target) {
        if (target == null) return false;
        else return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static boolean isValidMobile(String target) {
        return PhoneNumberUtils.isGlobalPhoneNumber(target);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as online. No active network at all yields
        // null and gives false.
        if (netInfo == null || !netInfo.isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    public static String getTimeAgo(String givenDate, Context ctx) {

        String convTime = null;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String oldTime = givenDate;
        Date past = null;

        try {
            past = sdf.parse(oldTime);
            long time = past.getTime();

            // Parsed times below 10^12 ms are treated as seconds and scaled by 1000.
            if (time < 1000000000000L) {
                // if timestamp given in seconds, convert to millis
                time *= 1000;
            }
            long now = System.currentTimeMillis();
            if (time > now || time <= 0) {
                return null;
            }
            final long diff = now - time;
            // The thresholds are checked in order and counts use integer division. For example,
            // 2,990,000 ms is below 50 minutes and gives "49 minutes ago", while 3,000,000 ms
            // gives "an hour ago".
            if (diff < MINUTE_MILLIS) {
                convTime = "just now";
            } else if (diff < 2 * MINUTE_MILLIS) {
                convTime = "a minute ago";
            } else if (diff < 50 * MINUTE_MILLIS) {
                convTime = diff / MINUTE_MILLIS + " minutes ago";
            } else if (diff < 90 * MINUTE_MILLIS) {
                convTime = "an hour ago";
            } else if (diff < 24 * HOUR_MILLIS) {
                convTime = diff / HOUR_MILLIS + " hours ago";
            } else if (diff < 48 * HOUR_MILLIS) {
                convTime = "yesterday";
            } else if (diff < DAY_MILLIS * 24) {
                convTime = diff / DAY_MILLIS + " days ago";
            } else {
                String time1 = diff / MONTH_MILLIS + " months ago";
                time1 = time1.replace("-", "");
                return time1;
            }

        } catch (ParseException e) {
            // On a parse failure the trace is printed and convTime stays null.
            e.printStackTrace();
        }
        return convTime;
    }

}
