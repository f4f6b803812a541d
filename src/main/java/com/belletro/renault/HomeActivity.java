/*
 * Shows today's and overall booking and sale counts, keeps them refreshed, and runs an
 * auto-swiping image slider. onCreate sends a BOOKINGOFDAY request for the counts and a SLIDER
 * request for the images through one RetrofitHelper, and onResponseReceived tells the answers
 * apart by apiID. Count answers update four TextViews and store today's values in shared
 * preferences; the slider answer fills ImageArray and calls init, which builds the pager and its
 * swipe timer. A Timer re-sends the count request, onDestroy stops both timers and the latest
 * count request, and back asks before exiting.
 */
package com.belletro.renault;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belneno.webservicehelper.retrofit.RetrofitHelper;
import com.belneno.webservicehelper.retrofit.WebServiceRetrofitHelper;
import com.belletro.renault.adapter.AdapterImageSlider;
import com.belletro.renault.base.BaseActivity;
import com.belletro.renault.pojo.Images;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements WebServiceRetrofitHelper.OnWebServiceAsyncTaskFinished {

    TextView tvTitle, tvBookingCount, tvSaleCount;

    Button tvText, tvTextSale, btMighty, btTheMighty;

    RetrofitHelper retrofitHelper;

    WebServiceRetrofitHelper webServiceRetrofitHelper;

    /**
     * Second helper, used only for the one-time SLIDER request, so the periodic count refresh,
     * which replaces webServiceRetrofitHelper, never cancels it.
     */
    WebServiceRetrofitHelper webServiceRetrofitHelper1;

    ConnectionDetector connectionDetector;

    ArcConfiguration configuration;

    SimpleArcLoader mSimpleArcLoader;

    SimpleArcDialog mDialog;

    TextView tvTotalBookingCount, tvTotalSaleCount;

    private ViewPager mPager;
    /**
     * Slides shown by the pager; filled from the SLIDER response and read both by the adapter and
     * by the swipe runnable for wrap-around.
     */
    private ArrayList<Images> ImageArray = new ArrayList<Images>();
    /**
     * Static, so the slide index is shared by all instances of this screen and keeps its value
     * when the activity is recreated within the same process.
     */
    private static int currentPage = 0;
    /**
     * timer drives the count refresh and swipeTimer the slide changes.
     */
    private Timer timer, swipeTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        tvTitle = (TextView) findViewById(R.id.tvTitle);

        // The name comes from shared preferences, where LoginActivity stores it after login for
        // some user types; the default is empty, so without it only the greeting appears.
        tvTitle.setText("Welcome " + getSharedPreferenceHelper().getString(Constants.SP_USER_NAME, ""));

        tvText = (Button) findViewById(R.id.tvText);
        tvTextSale = (Button) findViewById(R.id.tvTextSale);
        btMighty = (Button) findViewById(R.id.btMighty);
        btTheMighty = (Button) findViewById(R.id.btTheMighty);

        tvBookingCount = (TextView) findViewById(R.id.tvBookingCount);
        tvSaleCount = (TextView) findViewById(R.id.tvSaleCount);
        tvTotalSaleCount = (TextView) findViewById(R.id.tvTotalSaleCount);
        tvTotalBookingCount = (TextView) findViewById(R.id.tvTotalBookingCount);

        connectionDetector = new ConnectionDetector(this);


        configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setColors(new int[]{Color.parseColor("#005494")});
        configuration.setText("Please wait..");
        mSimpleArcLoader = new SimpleArcLoader(this);
        mSimpleArcLoader.refreshArcLoaderDrawable(configuration);
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(configuration);


        // Both requests start together and share one RetrofitHelper; the loading dialog is closed
        // by whichever answer arrives first, since onResponseReceived dismisses it for any apiID.
        if (connectionDetector.isConnectingToInternet()) {
            retrofitHelper = new RetrofitHelper(this);
            mDialog.show();
            webServiceRetrofitHelper = new WebServiceRetrofitHelper(this, Constants.BOOKINGOFDAY, retrofitHelper);
            webServiceRetrofitHelper.execute("1");

            webServiceRetrofitHelper1 = new WebServiceRetrofitHelper(this, Constants.SLIDER, retrofitHelper);
            // SLIDER is sent without arguments, and this is the only place it is sent, so init
            // runs at most once per answer to this call.
            webServiceRetrofitHelper1.execute();
        } else {
            // Offline, the counts show zero and the screen stays open, but no slider is built
            // because init only runs from a SLIDER response; retrofitHelper also stays null, and
            // the refresh timer below still starts.
            Toast.makeText(this, "Please turn on internet", Toast.LENGTH_SHORT).show();
            tvBookingCount.setText("0");
            tvSaleCount.setText("0");
            tvTotalBookingCount.setText("0");
            tvTotalSaleCount.setText("0");
        }


        // Each of the four buttons opens another screen on top of this one without finishing it,
        // so back from there returns here.
        tvTextSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HomeActivity.this, BranchwiseSalesActivity.class);
                startActivity(intent);

            }
        });

        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HomeActivity.this, BranchActivity.class);
                startActivity(intent);

            }
        });

        btMighty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HomeActivity.this, WinnerHistoryActivity.class);
                startActivity(intent);

            }
        });

        btTheMighty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(HomeActivity.this, PeakPerformerActivity.class);
                startActivity(intent);

            }
        });


        // Counts refresh every 10 seconds, starting 5 seconds after creation. The previous call is
        // cancelled before a new one starts, so at most one count request is kept live. The task
        // runs on the Timer's background thread, not the UI thread. The Timer is cancelled in
        // onDestroy.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                if (webServiceRetrofitHelper != null) {
                    webServiceRetrofitHelper.cancel(true);
                }
                // The new helper reuses retrofitHelper from onCreate and reports to the same
                // onResponseReceived with apiID BOOKINGOFDAY.
                webServiceRetrofitHelper = new WebServiceRetrofitHelper(HomeActivity.this, Constants.BOOKINGOFDAY, retrofitHelper);
                webServiceRetrofitHelper.execute("1");

            }
        }, 5000, 10000); // 5 seconds delay, then every 10 seconds

    }

    /**
     * Builds the pager over ImageArray and starts swipeTimer, whose task posts one page change
     * through a Handler. The Handler belongs to the thread that calls init, so setCurrentItem runs
     * there and not on the Timer thread. The first change comes after 2.5 seconds, then one every
     * 5 seconds.
     */
    private void init() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new AdapterImageSlider(this, ImageArray));

        final Handler handler = new Handler();

        final Runnable Update = new Runnable() {
            public void run() {

                /*wrap around after the last image*/
                if (currentPage >= ImageArray.size()) {
                    currentPage = 0;
                }

                // Post-increment shows the current index and stores the next one for the following
                // run. With three images the pages go 0, 1, 2; currentPage is then 3 and is reset
                // to 0 on the next run. The true argument animates the scroll.
                mPager.setCurrentItem(currentPage++, true);
            }
        };

        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 2500, 5000);


    }

    @Override
    public void onResponseReceived(boolean isInternetConnected, int apiID, String responseFromAPI) {

        // The dialog is dismissed on every answer, including the periodic refreshes that arrive
        // when it is already closed.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }

        switch (apiID) {
            case Constants.BOOKINGOFDAY:

                if (responseFromAPI != null) {
                    Log.d("Response:", responseFromAPI);

                    try {
                        // Only the first object of the array is read; an empty array or a missing
                        // key throws and is caught below, leaving the counts as they were.
                        JSONArray jsonArray = new JSONArray(responseFromAPI);

                        // The status test below accepts any status text containing the character
                        // 1.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);


                            /*BOOKINGS & SALES*/

                        if (jsonObject.getString("status").contains("1")) {

                            String bookings = jsonObject.getString("todaysBookings");
                            String tBookings = jsonObject.getString("overallBookings");
                            tvBookingCount.setText(bookings);

                            // Today's bookings are saved as well as shown; an empty value is
                            // replaced by 0 in both the view and the stored value just below.
                            // Overall totals are only shown, never stored.
                            getSharedPreferenceHelper().putString(Constants.TODAYS_BKGS, bookings);


                            if (bookings.equals("")) {
                                tvBookingCount.setText("0");
                                getSharedPreferenceHelper().putString(Constants.TODAYS_BKGS, "0");
                            }
                            tvTotalBookingCount.setText(tBookings);
                            if (tBookings.equals("")) {
                                tvTotalBookingCount.setText("0");
                            }
                            // Sales follow the same rules as bookings: shown, stored under
                            // TODAYS_RTLS, and turned into 0 when empty.
                            String sales = jsonObject.getString("todaysSales");

                            String tSales = jsonObject.getString("overallSales");
                            tvSaleCount.setText(sales);

                            getSharedPreferenceHelper().putString(Constants.TODAYS_RTLS, sales);

                            if (sales.equals("")) {
                                tvSaleCount.setText("0");
                                getSharedPreferenceHelper().putString(Constants.TODAYS_RTLS, "0");
                            }
                            tvTotalSaleCount.setText(tSales);
                            if (tSales.equals("")) {
                                tvTotalSaleCount.setText("0");
                            }


                        } else {
                            // Any other status clears all four counts to 0 and stores 0 for both
                            // of today's values.
                            tvBookingCount.setText("0");
                            tvSaleCount.setText("0");
                            tvTotalBookingCount.setText("0");
                            tvTotalSaleCount.setText("0");

                            getSharedPreferenceHelper().putString(Constants.TODAYS_RTLS, "0");
                            getSharedPreferenceHelper().putString(Constants.TODAYS_BKGS, "0");

                        }


                    } catch (Exception e) {
                        // Parse failures are only logged; the views and stored values keep their
                        // previous contents.
                        e.printStackTrace();
                    }
                }

                break;



            case Constants.SLIDER:

                if (responseFromAPI != null) {
                    Log.d("Response:", responseFromAPI);

                    try {

                        JSONArray jsonArray = new JSONArray(responseFromAPI);

                        // Each object needs caption and photo keys; a missing key throws before
                        // init runs, so no slider is built.
                        if (jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                Images im = new Images();
                                im.setCaption(jsonObject.getString("caption"));
                                im.setPhoto(jsonObject.getString("photo"));
                                ImageArray.add(im);

                            }

                            // init runs after each SLIDER answer; new images are appended to
                            // ImageArray rather than replacing it.
                            init();

                        } else {
                            // An empty array still gives the pager one slide with a blank caption
                            // and photo, so the swipe loop has a page to show.
                            Images im = new Images();
                            im.setCaption("");
                            im.setPhoto("");
                            ImageArray.add(im);
                            init();

                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back never leaves directly: the dialog's Yes button finishes the activity and No
            // only closes the dialog. super.onBackPressed is not called.
            AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this).create();
            alertDialog.setTitle("Exit");
            alertDialog.setMessage("Do you want to exit?");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both timers are cancelled, then the latest count request. The image request is left as
        // it is.
        if (timer != null) {
            timer.cancel();
        }
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        if (webServiceRetrofitHelper != null) {
            webServiceRetrofitHelper.cancel(true);
        }
    }


}
