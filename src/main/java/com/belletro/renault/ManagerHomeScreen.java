/*
 * Shows a home dashboard. On creation it greets the stored user name and wires five views to other
 * screens. When a connection is detected, it shows a progress dialog and requests today's booking
 * figures and the slider images. Both replies come back through onResponseReceived, which branches
 * on the API id. One branch fills the four count views and stores today's counts in shared
 * preferences. The other fills the image list and calls init to start an auto-advancing pager. A
 * timer repeats the booking request and replaces the stored helper each time, and onDestroy stops
 * the timers and the latest booking request.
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
import android.widget.ImageView;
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

/**
 * Acting as the helpers' finish callback lets both web requests deliver their replies to the same
 * onResponseReceived method, told apart by the API id.
 */
public class ManagerHomeScreen extends BaseActivity implements WebServiceRetrofitHelper.OnWebServiceAsyncTaskFinished {

    Button tvText,tvTextSale,btMighty,btTheMighty;
    TextView tvSaleCount,tvBookingCount,tvTotalBookingCount,tvTotalSaleCount;
    TextView tvTitle;
    /**
     * The first helper carries the BOOKINGOFDAY request and is replaced on every timer tick, so it
     * always refers to the latest one; the second carries the single SLIDER request.
     */
    WebServiceRetrofitHelper webServiceRetrofitHelper,webServiceRetrofitHelper1;
    private ViewPager mPager;
    /**
     * Being static, the page index is shared by every instance of this class and survives the
     * activity being recreated; Update wraps it back to 0 once it reaches the image count.
     */
    private static int currentPage = 0;
    /**
     * Filled only from a SLIDER response and handed to the adapter in init, so the pager shows
     * nothing until that reply is parsed.
     */
    private ArrayList<Images> ImageArray = new ArrayList<>();
    ConnectionDetector connectionDetector;
    ImageView imgMyRewards;
    RetrofitHelper retrofitHelper;
    ArcConfiguration configuration;
    SimpleArcDialog mDialog;
    SimpleArcLoader mSimpleArcLoader;
    /**
     * timer is created in onCreate, but swipeTimer only exists once init has run, which is why
     * onDestroy checks each for null.
     */
    private Timer timer, swipeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_home_screen);
        tvTitle =(TextView)findViewById(R.id.tvTitle);
        // With no stored name the default empty string leaves the title as "Welcome ".
        tvTitle.setText("Welcome "+getSharedPreferenceHelper().getString(Constants.SP_USER_NAME, ""));
        tvText =  (Button)findViewById(R.id.tvText);
        tvTextSale = (Button)findViewById(R.id.tvTextSale);
        btMighty = (Button)findViewById(R.id.btMighty);
        btTheMighty = (Button)findViewById(R.id.btTheMighty);
        tvBookingCount = (TextView)findViewById(R.id.tvBookingCount);
        tvSaleCount = (TextView)findViewById(R.id.tvSaleCount);
        imgMyRewards= (ImageView)findViewById(R.id.imgMyRewards);

        tvTotalSaleCount = (TextView)findViewById(R.id.tvTotalSaleCount);
        tvTotalBookingCount = (TextView)findViewById(R.id.tvTotalBookingCount);


        connectionDetector = new ConnectionDetector(ManagerHomeScreen.this);

        // One configuration object styles both the loader drawable and the dialog, so changing
        // colour or text here affects both.
        configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setColors(new int[]{Color.parseColor("#005494")});
        configuration.setText("Please wait..");
        mSimpleArcLoader = new SimpleArcLoader(this);

        mSimpleArcLoader.refreshArcLoaderDrawable(configuration);
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(configuration);

        // Offline, no request is sent, all four counts show 0, and the slider stays empty because
        // init is reached only from a SLIDER response.
        if (connectionDetector.isConnectingToInternet()) {
            retrofitHelper = new RetrofitHelper(this);
            // The dialog is shown once before both requests and closed by whichever reply arrives
            // first.
            mDialog.show();
            webServiceRetrofitHelper = new WebServiceRetrofitHelper(this, Constants.BOOKINGOFDAY, retrofitHelper);
            webServiceRetrofitHelper.execute("1");

            webServiceRetrofitHelper1 = new WebServiceRetrofitHelper(this, Constants.SLIDER, retrofitHelper);
            webServiceRetrofitHelper1.execute();

        } else {
            Toast.makeText(ManagerHomeScreen.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
            tvBookingCount.setText("0");
            tvSaleCount.setText("0");

            tvTotalBookingCount.setText("0");
            tvTotalSaleCount.setText("0");
        }



        imgMyRewards.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerHomeScreen.this,RewardsActivity.class);
                startActivity(intent);
            }
        });

        tvTextSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerHomeScreen.this,BranchwiseSalesActivity.class);
                startActivity(intent);
            }
        });
        tvText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerHomeScreen.this,BranchActivity.class);
                startActivity(intent);
            }
        });

        btMighty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerHomeScreen.this,WinnerHistoryActivity.class);
                startActivity(intent);
            }
        });

        btTheMighty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ManagerHomeScreen.this,PeakPerformerActivity.class);
                startActivity(intent);
            }
        });

        // Periodically refresh the booking and sales counts
        timer = new Timer();
        // The first refresh runs 5000 ms after scheduling and then every 10000 ms, on the Timer's
        // own thread. Before each new request the previous booking helper is cancelled, so an
        // earlier reply is asked to stop rather than overlap the new one.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (webServiceRetrofitHelper!=null) {
                    webServiceRetrofitHelper.cancel(true);
                }
                webServiceRetrofitHelper = new WebServiceRetrofitHelper(ManagerHomeScreen.this, Constants.BOOKINGOFDAY, retrofitHelper);
                webServiceRetrofitHelper.execute("1");
            }
        },5000, 10000);
    }

    /**
     * Builds the adapter over the already filled image list, then starts a second timer that
     * advances the pager, first after 2500 ms and then every 5000 ms.
     */
    private void init() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new AdapterImageSlider(ManagerHomeScreen.this, ImageArray));
        // Auto start of viewpager
        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                // With three images the pager shows pages 0, 1 and 2. When the index reaches 3 it
                // resets to 0, so the slides cycle. The post-increment shows the current page and
                // then advances the index.
                if (currentPage >= ImageArray.size()) {
                    currentPage = 0;
                }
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
        // Any reply, from either request, closes the progress dialog.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        switch (apiID) {

            case Constants.BOOKINGOFDAY:
                // A null reply is skipped, so the count views keep whatever they showed before.
                if (responseFromAPI != null) {
                    Log.d("Response:", responseFromAPI);
                    try {
                        JSONArray array = new JSONArray(responseFromAPI);
                        JSONObject jsonObject = array.getJSONObject(0);
                        // A reply counts as a success when its status string contains the
                        // character 1. Only the first array element is read.
                        if (jsonObject.getString("status").contains("1")) {
                            String checkBkgs = jsonObject.getString("todaysBookings");
                            String checkTotalBkgs = jsonObject.getString("overallBookings");
                            tvBookingCount.setText(checkBkgs);
                            // The raw value is stored first and then overwritten when it is empty,
                            // so for a todaysBookings of "" both the view and the stored value end
                            // up as "0".
                            getSharedPreferenceHelper().putString(Constants.TODAYS_BKGS,checkBkgs);


                            if (checkBkgs.equals("")){
                                tvBookingCount.setText("0");
                                getSharedPreferenceHelper().putString(Constants.TODAYS_BKGS,"0");
                            }

                            // Overall totals are only displayed and never stored, unlike today's
                            // counts.
                            tvTotalBookingCount.setText(checkTotalBkgs);
                            if (checkTotalBkgs.equals("")){
                                tvTotalBookingCount.setText("0");

                            }

                            String checkSales = jsonObject.getString("todaysSales");
                            String checkTotalSales = jsonObject.getString("overallSales");
                            tvSaleCount.setText(checkSales);
                            getSharedPreferenceHelper().putString(Constants.TODAYS_RTLS,checkSales);
                            if (checkSales.equals("")){
                                tvSaleCount.setText("0");
                                getSharedPreferenceHelper().putString(Constants.TODAYS_RTLS,"0");

                            }
                            tvTotalSaleCount.setText(checkTotalSales);
                            if (checkTotalSales.equals("")){
                                tvTotalSaleCount.setText("0");
                            }


                        } else {
                            // A non-success status zeroes all four views and both stored counts
                            // for today.
                            tvBookingCount.setText("0");
                            tvSaleCount.setText("0");

                            tvTotalBookingCount.setText("0");
                            tvTotalSaleCount.setText("0");
                            getSharedPreferenceHelper().putString(Constants.TODAYS_RTLS,"0");
                            getSharedPreferenceHelper().putString(Constants.TODAYS_BKGS,"0");

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case Constants.SLIDER: {
                if (responseFromAPI != null) {
                    Log.d("Response:", responseFromAPI);
                    try {
                        JSONArray array = new JSONArray(responseFromAPI);
                        // An empty array still yields one placeholder image with an empty caption
                        // and photo, so the pager gets one page. With one image, Update keeps
                        // resetting the index to 0.
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                Images im = new Images();
                                im.setCaption(jsonObject.getString("caption"));
                                im.setPhoto(jsonObject.getString("photo"));
                                // Images are only appended, so the list holds exactly what the
                                // single SLIDER reply returned.
                                ImageArray.add(im);
                            }

                            // init runs after the loop so the adapter is built over the complete
                            // list.
                            init();
                        } else {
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
            }
            break;

        }
    }

    /**
     * Replaces the default back action with a confirmation dialog: Yes finishes the activity and
     * No only closes the dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(ManagerHomeScreen.this).create();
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
        // Cancelling the timers first stops new refresh requests and slides. Then the request
        // still in flight is cancelled.
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // swipeTimer is still null here when no SLIDER reply was ever parsed, for example when
        // offline.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        // Only the latest booking helper is held in this field, so it is the only request
        // cancelled here.
        if (webServiceRetrofitHelper!=null) {
            webServiceRetrofitHelper.cancel(true);
        }
    }
}
