/*
 * Shows today's booking count for each dealer in a list. onCreate fills the header from the
 * current date and a saved count, builds a loading dialog, and starts a WebServiceRetrofitHelper
 * task for the branch-performance id when a connection is reported; without a connection the
 * screen closes at once. The task calls onResponseReceived on the main thread. That method
 * dismisses the dialog, parses the JSON array into PojoDoubleWinner rows and hands them to
 * AdapterTeamLeadList. When the response is null, cannot be parsed or is empty, it closes the
 * screen with a message instead.
 */
package com.belletro.renault;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belneno.webservicehelper.retrofit.RetrofitHelper;
import com.belneno.webservicehelper.retrofit.WebServiceRetrofitHelper;
import com.belletro.renault.adapter.AdapterTeamLeadList;
import com.belletro.renault.base.BaseActivity;
import com.belletro.renault.pojo.PojoDoubleWinner;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity must implement OnWebServiceAsyncTaskFinished, because WebServiceRetrofitHelper
 * casts the activity passed to its constructor to that interface in order to deliver the result.
 */
public class BranchActivity extends BaseActivity implements WebServiceRetrofitHelper.OnWebServiceAsyncTaskFinished{
    RetrofitHelper retrofitHelper;
    WebServiceRetrofitHelper webServiceRetrofitHelper;

    ListView listWinnerDouble;
    /**
     * Backing rows for the list. They are cleared and refilled on each response, so rows never
     * pile up across calls.
     */
    ArrayList<PojoDoubleWinner> arrayList=new ArrayList<>();
    AdapterTeamLeadList adapterBranchList;

    ArcConfiguration configuration;
    ConnectionDetector connectionDetector;
    SimpleArcDialog mDialog;
    SimpleArcLoader mSimpleArcLoader;
    TextView tvDate,tvCount,tvEmpty;
    ImageView imgBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch);
        listWinnerDouble= (ListView) findViewById(R.id.listWinnerDouble);
        tvDate= (TextView) findViewById(R.id.tvDate);
        tvCount= (TextView) findViewById(R.id.tvCount);
        tvEmpty= (TextView) findViewById(R.id.tvEmpty);
        imgBack= (ImageView) findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Calendar c = Calendar.getInstance();
        Date date=c.getTime();
        // The pattern gives a two-digit day, a two-digit month and a four-digit year joined by
        // hyphens, using the device's default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String formattedDate = df.format(date);
        tvDate.setText(formattedDate);
        // Reads the count saved under TODAYS_BKGS and shows "0" when nothing has been stored under
        // that key.
        tvCount.setText("Today's BKGS - "+getSharedPreferenceHelper().getString(Constants.TODAYS_BKGS,"0"));


        connectionDetector = new ConnectionDetector(this);

        // One configuration object drives both the arc loader drawable and the dialog, so changes
        // to style, colour or text belong here.
        configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setColors(new int[]{Color.parseColor("#005494")});
        configuration.setText("Loading..");

        mSimpleArcLoader = new SimpleArcLoader(this);
        mSimpleArcLoader.refreshArcLoaderDrawable(configuration);
        mDialog = new SimpleArcDialog(this);

        mDialog.setConfiguration(configuration);


        if (connectionDetector.isConnectingToInternet()) {
            retrofitHelper=new RetrofitHelper(this);
            // The dialog is shown before the task starts and is dismissed in onResponseReceived,
            // which the task calls when it finishes.
            mDialog.show();
            webServiceRetrofitHelper=new WebServiceRetrofitHelper(this,Constants.BRANCHPERFORMANCE,retrofitHelper);
            // The single argument becomes params[0], which WebServiceRetrofitHelper sends as the
            // value of the getBranchPerformance query.
            webServiceRetrofitHelper.execute("1");
        } else {
            Toast.makeText(this,"Please turn on internet",Toast.LENGTH_SHORT).show();
            // Without a connection no request is made, and the screen closes right after the
            // toast.
            finish();
        }
    }

    @Override
    public void onResponseReceived(boolean isInternetConnected, int apiID, String responseFromAPI) {

        if (mDialog.isShowing()){
            mDialog.dismiss();
        }

        // A null response means the background request threw an exception. That case, parse
        // failures and an empty result all end in the same toast followed by finish.
        if (responseFromAPI!=null){
            Log.d("Response:",responseFromAPI);
            try {
                // Expects a top-level JSON array such as [{"dealerName":"A","bookings":"5"}]. The
                // literal "No Response", or any object missing either key, throws here or in the
                // loop and lands in the catch.
                JSONArray jsonArray=new JSONArray(responseFromAPI);
                arrayList.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);
                    String dealerName=jsonObject.getString("dealerName");
                    String bookings=jsonObject.getString("bookings");


                    PojoDoubleWinner pojoDoubleWinner=new PojoDoubleWinner();
                    pojoDoubleWinner.setDealerName(dealerName);
                    pojoDoubleWinner.setBookings(bookings);
                    arrayList.add(pojoDoubleWinner);
                }
                // An empty array [] produces no rows, so the screen is closed rather than left
                // showing an empty list.
                if (arrayList.size()>0) {
                    tvEmpty.setVisibility(View.GONE);
                    listWinnerDouble.setVisibility(View.VISIBLE);
                    // A new adapter is built for each response over the same arrayList.
                    adapterBranchList = new AdapterTeamLeadList(this, R.layout.item_list_team_leader, arrayList);
                    listWinnerDouble.setAdapter(adapterBranchList);
                } else {
                    Toast.makeText(this,"Sorry! No data found",Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e){
                e.printStackTrace();
                Toast.makeText(this,"Sorry! No data found",Toast.LENGTH_SHORT).show();
                finish();
            }
        }
        else {
            Toast.makeText(this,"Sorry! No data found",Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
