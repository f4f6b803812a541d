/*
 * Fetches a list of team leaders for the current day and shows it in a list. onCreate formats
 * today's date for the on-screen label, prepares the loading dialog and, when online, starts one
 * request whose reply arrives in onResponseReceived. That callback dismisses the dialog and reads
 * the reply into arrayList. It binds that list to the ListView through an adapter, or closes the
 * screen with a message when the reply is missing, empty or cannot be parsed.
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

public class TeamLeaderActivity extends BaseActivity implements WebServiceRetrofitHelper.OnWebServiceAsyncTaskFinished {

    WebServiceRetrofitHelper webServiceRetrofitHelper;
    SimpleArcLoader mSimpleArcLoader;
    RetrofitHelper retrofitHelper;
    SimpleArcDialog mDialog;
    ArcConfiguration configuration;
    ConnectionDetector connectionDetector;
    TextView tvDate;
    ImageView imgBack;
    ListView listWinnerDouble;
    AdapterTeamLeadList adapterTeamLeadList;
    /**
     * Rows read from the reply, in reply order. It is owned by this activity and handed to the
     * adapter as its data.
     */
    ArrayList<PojoDoubleWinner> arrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_leader);
        listWinnerDouble = (ListView) findViewById(R.id.listWinnerDouble);
        tvDate = (TextView) findViewById(R.id.tvDate);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // get today date
        Calendar calendar = Calendar.getInstance();
        Date today = calendar.getTime();
        // The label shows day-month-year, while the request below formats the same Date as
        // year-month-day.
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        String date = format.format(today);
        tvDate.setText(date);

        connectionDetector = new ConnectionDetector(this);
        configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setColors(new int[]{Color.parseColor("#005494")});
        configuration.setText("Loading..");
        mSimpleArcLoader = new SimpleArcLoader(this);
        mSimpleArcLoader.refreshArcLoaderDrawable(configuration);
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(configuration);
        // When offline no request is started, so onResponseReceived never runs and the screen
        // closes at once.
        if (connectionDetector.isConnectingToInternet()) {
            retrofitHelper = new RetrofitHelper(this);
            // Shown before the request starts and dismissed at the top of onResponseReceived.
            mDialog.show();
            // API 8: team leader list
            webServiceRetrofitHelper = new WebServiceRetrofitHelper(this, Constants.TEAMLEAD, retrofitHelper);
            // The two strings are passed to the helper in this order, "1" first and then today's
            // date in year-month-day form.
            webServiceRetrofitHelper.execute("1", new SimpleDateFormat("yyyy-MM-dd").format(today));
        } else {
            Toast.makeText(this, "Please turn on internet", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onResponseReceived(boolean isInternetConnected, int apiID, String responseFromAPI) {
        // Dismissing first means every outcome below, success or failure, closes the loader.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        if (responseFromAPI != null) {
            Log.d("Response:", responseFromAPI);
            try {
                // The reply must be a JSON array, and only its first object is read. An empty
                // array throws here and lands in the catch below.
                JSONObject jsonObject=new JSONArray(responseFromAPI).getJSONObject(0);
                // Cleared before filling, so a repeated reply replaces the rows instead of
                // appending to them.
                arrayList.clear();
                // Rows come from the first object, under "team_leaders", then "non_kwid". A
                // missing key or wrong type throws and ends in the catch.
                JSONArray topArray = jsonObject.getJSONObject("team_leaders").getJSONArray("non_kwid");
                for (int i = 0; i < topArray.length(); i++) {
                    JSONObject jsonObject1 = topArray.getJSONObject(i);
                    // The three fields are read as strings, and the name is stored through
                    // setExecutiveName.
                    String name = jsonObject1.getString("name");
                    String dealerName = jsonObject1.getString("dealerName");
                    String bookings = jsonObject1.getString("bookings");
                    PojoDoubleWinner pojoDoubleWinner = new PojoDoubleWinner();
                    pojoDoubleWinner.setExecutiveName(name);
                    pojoDoubleWinner.setDealerName(dealerName);
                    pojoDoubleWinner.setBookings(bookings);
                    arrayList.add(pojoDoubleWinner);
                }
                // An array with zero entries parses without error but is treated like a failure: a
                // toast, then the screen closes.
                if (arrayList.size() > 0) {
                    adapterTeamLeadList = new AdapterTeamLeadList(this, R.layout.item_list_team_leader, arrayList);
                    listWinnerDouble.setAdapter(adapterTeamLeadList);
                } else {
                    Toast.makeText(this, "Sorry! No data found", Toast.LENGTH_SHORT).show();
                    finish();
                }
            } catch (Exception e) {
                // Any parse failure gives the same message and exit as an empty list.
                e.printStackTrace();
                Toast.makeText(this, "Sorry! No data found", Toast.LENGTH_SHORT).show();
                finish();
            }
        } else {
            Toast.makeText(this, "Sorry! No data found", Toast.LENGTH_SHORT).show();
            finish();
        }
    }
}
