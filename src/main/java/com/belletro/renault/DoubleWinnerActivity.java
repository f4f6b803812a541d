/*
 * Shows a list of entries, each with an executive name, a dealer name and a bookings value,
 * fetched from the DOUBLEWINNER service when the screen opens, together with today's date.
 * onCreate checks the connection, shows a loading dialog and starts one request.
 * onResponseReceived closes the dialog, parses the JSON array into arrayList and binds it to the
 * list through AdapterDoubleWinnerList. The screen closes itself with a toast when there is no
 * connection, no response, an empty array or a parse failure.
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
import com.belletro.renault.adapter.AdapterDoubleWinnerList;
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

public class DoubleWinnerActivity extends BaseActivity implements WebServiceRetrofitHelper.OnWebServiceAsyncTaskFinished {

    ListView listWinnerDouble;
    TextView tvDate;
    ImageView imgBack;

    RetrofitHelper retrofitHelper;
    WebServiceRetrofitHelper webServiceRetrofitHelper;

    ConnectionDetector connectionDetector;

    ArcConfiguration configuration;

    SimpleArcLoader mSimpleArcLoader;

    SimpleArcDialog mDialog;

    /**
     * Backing list handed to the adapter; it is refilled in place from each response.
     */
    ArrayList<PojoDoubleWinner>arrayList=new ArrayList<>();

    AdapterDoubleWinnerList adapterDoubleWinnerList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_double_winner);

        listWinnerDouble= (ListView) findViewById(R.id.listWinnerDouble);
        tvDate= (TextView) findViewById(R.id.tvDate);
        imgBack= (ImageView) findViewById(R.id.imgBack);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The header date shows a two-digit day, a two-digit month and a four-digit year joined by
        // dashes, using the device's default time zone and locale.
        Calendar c = Calendar.getInstance();
        final Date currentDate = c.getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        String Date = df.format(currentDate);

        tvDate.setText(Date);


        connectionDetector=new ConnectionDetector(this);

        // Loader style, colour and text are set on one configuration, which both the loader
        // drawable and the dialog use.
        configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setColors(new int[] { Color.parseColor("#005494")});
        configuration.setText("Loading..");
        mSimpleArcLoader = new SimpleArcLoader(this);
        mSimpleArcLoader.refreshArcLoaderDrawable(configuration);
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(configuration);

        // Without a connection no request is made; the toast is shown and the screen closes at
        // once.
        if (connectionDetector.isConnectingToInternet()) {
            retrofitHelper = new RetrofitHelper(this);
            mDialog.show();
            // The id passed here is the apiID that comes back in onResponseReceived. This class
            // handles only one request, so the id is never checked there.
            webServiceRetrofitHelper = new WebServiceRetrofitHelper(this, Constants.DOUBLEWINNER, retrofitHelper);
            webServiceRetrofitHelper.execute("1");
        }
        else
        {
            Toast.makeText(this, "Please turn on internet", Toast.LENGTH_SHORT).show();
            finish();
        }

    }

    @Override
    public void onResponseReceived(boolean isInternetConnected, int apiID, String responseFromAPI) {

        // The dialog is closed first so that it goes away on every outcome below, including a null
        // response.
        if (mDialog.isShowing())
        {
            mDialog.dismiss();
        }

        if (responseFromAPI != null)
        {
            Log.d("Response:", responseFromAPI);

            try
            {

                // The response must be a top-level JSON array whose objects each hold
                // executiveName, dealerName and bookings; a missing key or any other shape throws
                // and lands in the catch block.
                JSONArray jsonArray = new JSONArray(responseFromAPI);
                // The list is cleared before filling so that a repeated response does not append
                // duplicates.
                arrayList.clear();
                for(int i=0; i<jsonArray.length();i++)
                {
                    JSONObject jsonObject=jsonArray.getJSONObject(i);

                    String executiveName=jsonObject.getString("executiveName");
                    String dealerName=jsonObject.getString("dealerName");
                    String bookings=jsonObject.getString("bookings");

                    PojoDoubleWinner pojoDoubleWinner=new PojoDoubleWinner();

                    pojoDoubleWinner.setExecutiveName(executiveName);
                    pojoDoubleWinner.setDealerName(dealerName);
                    pojoDoubleWinner.setBookings(bookings);

                    arrayList.add(pojoDoubleWinner);


                }

                // An empty array, such as the response [], gives no rows, so the user is told and
                // the screen closes instead of showing an empty list.
                if(arrayList.size()>0)
                {
                    adapterDoubleWinnerList=new AdapterDoubleWinnerList(this,R.layout.item_list_team_leader,arrayList);
                    listWinnerDouble.setAdapter(adapterDoubleWinnerList);
                }
                else
                {
                    Toast.makeText(this, "Sorry! No data found", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }
            catch (Exception e)
            {
                // Any parse failure is treated like an empty result: a toast, then the screen
                // closes.
                e.printStackTrace();

                Toast.makeText(this, "Sorry! No data found", Toast.LENGTH_SHORT).show();

                finish();
            }
        }
        else
        {
            // A null response closes the screen the same way.
            Toast.makeText(this, "Sorry! No data found", Toast.LENGTH_SHORT).show();

            finish();
        }
    }




}
