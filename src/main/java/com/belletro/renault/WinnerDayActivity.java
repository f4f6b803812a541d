/*
 * Shows one executive's result for a chosen day and lets the user step that day backward or
 * forward and like the executive shown. onCreate binds the views and sets selectedDate to today.
 * When online it requests that day's winner. The Next and Previous handlers move selectedDate by
 * one day and repeat the request, and the like handler sends a like request. Both kinds of reply
 * reach onResponseReceived, which branches on the API id. A winner reply fills the card, exctvId
 * and totalLikes. A like reply stores the id locally, turns the icon yellow and may raise the
 * count. The loader dialog is shown before each request and dismissed at the start of each reply.
 */
package com.belletro.renault;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belneno.webservicehelper.retrofit.RetrofitHelper;
import com.belneno.webservicehelper.retrofit.WebServiceRetrofitHelper;
import com.belletro.renault.base.BaseActivity;
import com.belletro.renault.database.DatabaseHelper;
import com.belletro.renault.utilities.SharedPreferenceHelper;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class WinnerDayActivity extends BaseActivity implements WebServiceRetrofitHelper.OnWebServiceAsyncTaskFinished {

    WebServiceRetrofitHelper webServiceRetrofitHelper;
    SimpleArcLoader mSimpleArcLoader;
    RetrofitHelper retrofitHelper;
    SimpleArcDialog mDialog;
    ArcConfiguration configuration;
    ConnectionDetector connectionDetector;
    /**
     * tvEmpty is shown in place of the photo, name, branch and score widgets whenever no winner
     * can be displayed.
     */
    TextView tvDate, tvLike, tvScore, tvName, tvBranch, tvPrevious, tvNext, tvEmpty, textView, name, tvHistory;
    /**
     * The day being shown, in year-month-day form. It is sent with every request and parsed back
     * by Next and Previous, so it must keep that pattern or stepping stops.
     */
    String selectedDate;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    ImageView imgLike, imageView2, imgBack;
    /**
     * Winner id from the last winner reply, or null. It is the like target and the key checked in
     * the local database.
     */
    String exctvId;
    SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * Static, so one count is shared by every instance of this activity. It is set from each
     * winner reply and raised by one on a successful like.
     */
    static int totalLikes;

    /**
     * Holds the ids this device has liked. Whether the current id is stored decides the icon
     * colour.
     */
    DatabaseHelper databaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winner_day);
        tvLike = (TextView) findViewById(R.id.tvLike);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvScore = (TextView) findViewById(R.id.tvScore);
        tvName = (TextView) findViewById(R.id.tvName);
        tvBranch = (TextView) findViewById(R.id.tvBranch);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imgLike = (ImageView) findViewById(R.id.imgLike);
        tvPrevious = (TextView) findViewById(R.id.tvPrevious);
        tvNext = (TextView) findViewById(R.id.tvNext);
        name = (TextView) findViewById(R.id.name);
        textView = (TextView) findViewById(R.id.textView);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        tvHistory = (TextView) findViewById(R.id.tvHistory);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Supplies the saved user id and user type sent with a like.
        sharedPreferenceHelper = new SharedPreferenceHelper(this);

        // get today date
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        // The first label is day-month-year. Next and Previous later write the label in
        // year-month-day form.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String date = format.format(today);
        tvDate.setText(date);

        databaseHelper = new DatabaseHelper(this);

        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        // Starts at today. Every request in this screen uses this field, not the label.
        selectedDate = format1.format(today);

        imageLoader = ImageLoader.getInstance();
        // Images are cached in memory and on disk, the view is reset before each load, and corners
        // are rounded with radius 10. The same placeholder shows while loading, for an empty URI
        // and on failure.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(10)).
                showImageForEmptyUri(R.drawable.user_placeholder_new).showImageOnFail(R.drawable.user_placeholder_new).considerExifParams(true).
                showImageOnLoading(R.drawable.user_placeholder_new).build();
        connectionDetector = new ConnectionDetector(this);
        configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setColors(new int[]{Color.parseColor("#005494")});
        configuration.setText("Loading..");
        mSimpleArcLoader = new SimpleArcLoader(this);
        mSimpleArcLoader.refreshArcLoaderDrawable(configuration);
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(configuration);
        // When offline the screen closes before any listener below is attached.
        if (connectionDetector.isConnectingToInternet()) {
            retrofitHelper = new RetrofitHelper(this);
            mDialog.show();
            // API 5: winner of the selected day
            webServiceRetrofitHelper = new WebServiceRetrofitHelper(this, Constants.DAYWINNER, retrofitHelper);
            // Initial request for today. The reply sets exctvId, which the like button depends on.
            webServiceRetrofitHelper.execute("1", selectedDate);
        } else {
            Toast.makeText(this, "Please turn on internet", Toast.LENGTH_SHORT).show();
            finish();
        }

        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the history screen; this screen stays underneath.
                startActivity(new Intent(WinnerDayActivity.this, WinnerHistoryActivity.class));
            }
        });

        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Parsing selectedDate throws ParseException if it is not year-month-day. The
                    // catch then leaves the date, label and card unchanged.
                    calendar.setTime(sdf.parse(selectedDate));
                    // Calendar carries the overflow, so stepping forward from a month's last day
                    // gives the first of the next month.
                    calendar.add(Calendar.DATE, 1);
                    Date today = calendar.getTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    selectedDate = format.format(today);
                    // The label switches to the year-month-day form here.
                    tvDate.setText(selectedDate);
                    // When offline, selectedDate and the label have already moved, but the card
                    // keeps the previous day's data.
                    if (connectionDetector.isConnectingToInternet()) {
                        retrofitHelper = new RetrofitHelper(WinnerDayActivity.this);
                        mDialog.show();
                        webServiceRetrofitHelper = new WebServiceRetrofitHelper(WinnerDayActivity.this, Constants.DAYWINNER, retrofitHelper);
                        webServiceRetrofitHelper.execute("1", selectedDate);
                    } else {
                        Toast.makeText(WinnerDayActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        tvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    calendar.setTime(sdf.parse(selectedDate));
                    // Same as Next, one day back. Stepping back from the first of a month gives
                    // the previous month's last day.
                    calendar.add(Calendar.DATE, -1);
                    Date today = calendar.getTime();
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    selectedDate = format.format(today);
                    tvDate.setText(selectedDate);
                    // As with Next, an offline tap still moves the date while the card keeps the
                    // old result.
                    if (connectionDetector.isConnectingToInternet()) {
                        retrofitHelper = new RetrofitHelper(WinnerDayActivity.this);
                        mDialog.show();
                        webServiceRetrofitHelper = new WebServiceRetrofitHelper(WinnerDayActivity.this, Constants.DAYWINNER, retrofitHelper);
                        webServiceRetrofitHelper.execute("1", selectedDate);
                    } else {
                        Toast.makeText(WinnerDayActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends exctvId from the last API 5 reply. It is null before that reply and after
                // a day without a winner, and then nothing is sent. The saved user id and user
                // type default to "" when they are not stored.
                // The shown executive is liked as a sales executive ("SEXE").
                if (exctvId == null) {
                    return;
                }
                if (connectionDetector.isConnectingToInternet()) {
                    retrofitHelper = new RetrofitHelper(WinnerDayActivity.this);
                    mDialog.show();
                    // API 9: like the shown executive
                    webServiceRetrofitHelper = new WebServiceRetrofitHelper(WinnerDayActivity.this, Constants.UPDATELIKE, retrofitHelper);
                    // Arguments in order: liked id, liked type, own user id, own user type, and
                    // the shown day.
                    webServiceRetrofitHelper.execute(exctvId, "SEXE", sharedPreferenceHelper.getString(Constants.SP_USER_ID, ""), sharedPreferenceHelper.getString(Constants.SP_USER_TYPE, ""), selectedDate);
                } else {
                    Toast.makeText(WinnerDayActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onResponseReceived(boolean isInternetConnected, int apiID, String responseFromAPI) {
        // Dismissed once per reply, whichever request produced it.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        switch (apiID) {
            case Constants.DAYWINNER: {
                // Cleared until the reply names the day's winner.
                exctvId = null;
                if (responseFromAPI != null) {
                    Log.d("Response:", responseFromAPI);
                    try {
                        // Only the first object of the reply array is read. Any missing key or
                        // empty array throws, and the catch shows the empty state.
                        JSONArray topArray = new JSONArray(responseFromAPI);
                        JSONObject jsonObject = topArray.getJSONObject(0);
                        String executiveName = jsonObject.getString("executiveName");
                        String photo = jsonObject.getString("photo");
                        String dealerName = jsonObject.getString("dealerName");
                        String bookings = jsonObject.getString("bookings");
                        exctvId = jsonObject.getString("exctvId");
                        totalLikes = jsonObject.getInt("totalLikes");
                        // Singular for 0 and 1, plural otherwise: 0 gives "0 Like", 1 gives "1
                        // Like", 2 gives "2 Likes".
                        if (totalLikes == 0 || totalLikes == 1) {
                            tvLike.setText(totalLikes + " Like");
                        } else {
                            tvLike.setText(totalLikes + " Likes");
                        }

                        // The icon reflects only this device's stored likes, not the server count.
                        if (databaseHelper.isExistId(exctvId)) {
                            imgLike.setImageResource(R.drawable.like_yellow);
                        } else {
                            imgLike.setImageResource(R.drawable.like_gray);
                        }

                        // Restores the card widgets that an earlier failed or empty reply may have
                        // hidden.
                        imageView2.setVisibility(View.VISIBLE);
                        tvName.setVisibility(View.VISIBLE);
                        name.setVisibility(View.VISIBLE);
                        tvBranch.setVisibility(View.VISIBLE);
                        textView.setVisibility(View.VISIBLE);
                        tvScore.setVisibility(View.VISIBLE);
                        tvEmpty.setVisibility(View.GONE);

                        // An empty or failing photo URL shows the placeholder set in options.
                        imageLoader.displayImage(photo, imageView2, options);
                        tvName.setText(executiveName);
                        tvBranch.setText(dealerName);
                        tvScore.setText(bookings);


                    } catch (Exception e) {
                        // Any parse failure hides the card and shows tvEmpty. exctvId may still be
                        // null from the reset above.
                        e.printStackTrace();
                        imageView2.setVisibility(View.GONE);
                        tvName.setVisibility(View.GONE);
                        name.setVisibility(View.GONE);
                        tvBranch.setVisibility(View.GONE);
                        textView.setVisibility(View.GONE);
                        tvScore.setVisibility(View.GONE);
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null reply gets the same empty state as a parse failure.
                    imageView2.setVisibility(View.GONE);
                    tvName.setVisibility(View.GONE);
                    name.setVisibility(View.GONE);
                    tvBranch.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    tvScore.setVisibility(View.GONE);
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }
            break;
            case Constants.UPDATELIKE: {
                // A null like reply changes nothing and shows no message.
                if (responseFromAPI != null) {
                    Log.d("Response:", responseFromAPI);
                    try {
                        JSONArray jsonArray = new JSONArray(responseFromAPI);
                        // Success is any status string containing the character "1". For example,
                        // "1" passes, while "0" falls to the else branch.
                        if (jsonArray.getJSONObject(0).getString("status").contains("1")) {
                            // The id is stored before the count is raised. For example, 4 becomes
                            // 5, shown as "5 Likes", and 0 becomes 1, shown as "1 Like".
                            databaseHelper.insertLikeId(exctvId);
                            imgLike.setImageResource(R.drawable.like_yellow);
                            totalLikes = totalLikes + 1;
                            if (totalLikes == 0 || totalLikes == 1) {
                                tvLike.setText(totalLikes + " Like");
                            } else {
                                tvLike.setText(totalLikes + " Likes");
                            }
                        } else {
                            // A non-success status is taken as an earlier like. The id is still
                            // stored and the icon turned yellow, but the count is not raised.
                            databaseHelper.insertLikeId(exctvId);
                            Toast.makeText(this, "You are already liked", Toast.LENGTH_SHORT).show();
                            imgLike.setImageResource(R.drawable.like_yellow);
                        }
                    } catch (Exception e) {
                        // A failed or unreadable like reply leaves the label on the current count.
                        e.printStackTrace();
                    }
                }
            }
            break;
            // Replies for other API ids are ignored after the dialog is dismissed.
            default:
                break;
        }
    }

}
