/*
 * Shows the signed-in user's rewards in a ListView, fetched once from the GETMYREWARDS web service
 * when the screen opens. onCreate sends the request with the user id and type from shared
 * preferences. onResponseReceived turns the JSON array reply into Rewards rows for
 * AdapterRewardList. The screen stays open only when at least one reward arrives: no connection, a
 * null reply, a parse failure or an empty array each show a toast and close it.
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
import com.belletro.renault.adapter.AdapterRewardList;
import com.belletro.renault.base.BaseActivity;
import com.belletro.renault.pojo.Rewards;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardsActivity extends BaseActivity implements WebServiceRetrofitHelper.OnWebServiceAsyncTaskFinished{

    ListView listRewards;
    ImageView imgBack;
    TextView tvDate,tvEmpty;
    /**
     * Filled only by onResponseReceived, cleared before each parse, and passed to the new adapter.
     */
    ArrayList<Rewards> arrayList = new ArrayList<>();
    AdapterRewardList adapterRewardList;
    RetrofitHelper retrofitHelper;
    WebServiceRetrofitHelper webServiceRetrofitHelper;
    ConnectionDetector connectionDetector;
    ArcConfiguration configuration;
    SimpleArcLoader mSimpleArcLoader;
    SimpleArcDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards);

        listRewards = (ListView)findViewById(R.id.listRewards);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvEmpty = (TextView)findViewById(R.id.tvEmpty);
        imgBack = (ImageView) findViewById(R.id.imgBack);

        //Onclick for back image
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Calendar calendar = Calendar.getInstance();
        java.util.Date currentDate = calendar.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String date = dateFormat.format(currentDate);
        // The header shows today's date as dd-MM-yyyy and is independent of the rewards' own date
        // fields.
        tvDate.setText(date);


        //Intialize variables
        connectionDetector = new ConnectionDetector(this);
        // One configuration styles both the loader view and the dialog shown while the request
        // runs.
        configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setColors(new int[]{Color.parseColor("#005494")});
        configuration.setText("Loading..");
        mSimpleArcLoader = new SimpleArcLoader(this);

        //attach the configuration on the SimpleArcLoader view
        mSimpleArcLoader.refreshArcLoaderDrawable(configuration);

        //Intialize variables
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(configuration);

        //Call Webservice
        if (connectionDetector.isConnectingToInternet()) {
            // The arguments are the constant "1", then the user id and user type from shared
            // preferences, with "" passed as the default.
            retrofitHelper = new RetrofitHelper(this);
            mDialog.show();
            webServiceRetrofitHelper = new WebServiceRetrofitHelper(this, Constants.GETMYREWARDS, retrofitHelper);
            webServiceRetrofitHelper.execute("1",getSharedPreferenceHelper().getString(Constants.SP_USER_ID, ""), getSharedPreferenceHelper().getString(Constants.SP_USER_TYPE, ""));
        } else {
            // Without a connection there is nothing to show, so the activity closes right away.
            Toast.makeText(this, "Please turn on internet", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onResponseReceived(boolean isInternetConnected,int apiID,String responseFromAPI) {

        // The loader is dismissed first, so every outcome below, including those that close the
        // screen, leaves no dialog open.
        if (mDialog.isShowing()){
            mDialog.dismiss();
        }

        // There is no apiID check: this activity sends only GETMYREWARDS, so every reply is read
        // as a rewards array.
        if (responseFromAPI!=null){
            Log.d("Response:",responseFromAPI);

            try{

                // Each element must have date, caption, offerType and value. One missing key
                // throws, and the catch closes the screen even if earlier elements parsed.
                JSONArray jsonArray = new JSONArray(responseFromAPI);

                arrayList.clear();

                for (int i=0;i<jsonArray.length();i++){

                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String date = jsonObject.getString("date");
                    String caption = jsonObject.getString("caption");
                    String offerType = jsonObject.getString("offerType");
                    String value = jsonObject.getString("value");

                    Rewards rewards = new Rewards();
                    rewards.setDate(date);
                    rewards.setTitle(caption);
                    // The same "value" field is stored as both image URL and price. The adapter
                    // picks one by offerType.
                    rewards.setImageUrl(value);
                    rewards.setPrice(value);
                    rewards.setType(offerType);
                    arrayList.add(rewards);

                }

                // A new adapter is set over arrayList whenever rows exist. An empty array closes
                // the screen with a toast instead of showing tvEmpty.
                if (arrayList.size()>0){

                    tvEmpty.setVisibility(View.GONE);
                    listRewards.setVisibility(View.VISIBLE);
                    adapterRewardList = new AdapterRewardList(this,R.layout.item_list_rewards,arrayList);
                    listRewards.setAdapter(adapterRewardList);

                }else {
                    Toast.makeText(this, "Sorry! No data found", Toast.LENGTH_SHORT).show();
                    finish();
                }

            }catch (Exception e){

                e.printStackTrace();
                Toast.makeText(this, "Sorry! No data found", Toast.LENGTH_SHORT).show();
                finish();
            }

        }else {
            Toast.makeText(this, "Sorry! No data found", Toast.LENGTH_SHORT).show();
            finish();
        }




    }
}
