/*
 * Fetches one day's lists of sales executives and team leaders, each split into KWID and non-KWID
 * groups, from the TEAMLEAD web service and shows them in a ListView. onCreate requests today's
 * list. The Next and Previous taps move selectedDate by one day and request again. Every reply
 * comes back through onResponseReceived, which rebuilds arrayList and the adapter, and which steps
 * selectedDate back a day and requests again on an empty reply while stepsLeft allows. A like
 * callback registered on a Constants instance sends UPDATELIKE requests for the day in
 * selectedDate.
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
import com.belletro.renault.adapter.AdapterPeakPerformerList;
import com.belletro.renault.base.BaseActivity;
import com.belletro.renault.pojo.PojoDoubleWinner;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class PeakPerformerActivity extends BaseActivity implements WebServiceRetrofitHelper.OnWebServiceAsyncTaskFinished {

    ImageView imgBack;
    ListView listWinnerDouble;
    /**
     * tvDate shows dd-MM-yyyy at start and yyyy-MM-dd after any date change. tvHisDate shows
     * selectedDate only when it is not today. tvEmpty replaces the list when no rows are found.
     */
    TextView tvDate,tvEmpty,tvPrevious,tvNext,tvHisDate;

    /**
     * Rows built by onResponseReceived in the order sales KWID, sales non-KWID, team leader KWID,
     * team leader non-KWID; it is cleared before each parse and handed to each new adapter.
     */
    ArrayList<PojoDoubleWinner> arrayList = new ArrayList<>();
    AdapterPeakPerformerList adapterPeakPerformerList;
    /**
     * Instance on which the like callback is registered in onCreate.
     */
    Constants interfaceObject;
    ConnectionDetector connectionDetector;
    ArcConfiguration configuration;
    SimpleArcLoader mSimpleArcLoader;
    SimpleArcDialog mDialog;
    RetrofitHelper retrofitHelper;
    WebServiceRetrofitHelper webServiceRetrofitHelper;
    String exctvId;
    /**
     * Row index of the last like tap; static, so every instance of the activity shares it, and
     * public, so other classes can read it.
     */
    public static int position = 0;
    /**
     * Day being shown or requested, written only in yyyy-MM-dd. Next, Previous and the empty-day
     * step-back all parse and rewrite it, and like requests send it.
     */
    String selectedDate;
    /**
     * How many more empty days a load may step back over. The first load and each Previous tap
     * allow MAX_EMPTY_DAYS; Next allows none, so an empty day reached by Next is shown.
     */
    int stepsLeft = Constants.MAX_EMPTY_DAYS;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peak_performer);

        listWinnerDouble = (ListView)findViewById(R.id.listWinnerDouble);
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

        tvPrevious = (TextView)findViewById(R.id.tvPrevious);
        tvNext = (TextView)findViewById(R.id.tvNext);
        tvHisDate = (TextView)findViewById(R.id.tvHisDate);

        //get current date time
        Calendar calendar = Calendar.getInstance();
        java.util.Date currentDate = calendar.getTime();
        // The header uses dd-MM-yyyy, while selectedDate below uses yyyy-MM-dd, the form that the
        // requests send and the date arithmetic parses.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
        String date = dateFormat.format(currentDate);
        tvDate.setText(date);

        interfaceObject = new Constants();

        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
         selectedDate = dateFormat1.format(currentDate);

        //Intialize variables
        connectionDetector = new ConnectionDetector(this);
        // One loader configuration is shared by the arc loader view and by the dialog shown during
        // each request.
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
            // Each request gets a new RetrofitHelper and WebServiceRetrofitHelper. The reply
            // arrives in onResponseReceived tagged Constants.TEAMLEAD. The arguments are the
            // constant "1" and selectedDate.
            retrofitHelper = new RetrofitHelper(this);
            mDialog.show();
            webServiceRetrofitHelper = new WebServiceRetrofitHelper(this, Constants.TEAMLEAD, retrofitHelper);
            webServiceRetrofitHelper.execute("1",selectedDate);
        } else {
            // With no connection at start the activity closes itself, while the later taps only
            // show this warning.
            Toast.makeText(this, "Please turn on internet", Toast.LENGTH_SHORT).show();
            finish();
        }

        //Onclick call on like
        interfaceObject.setupUpdateLikeCallback(new UpdateLikeListener() {
            @Override
            public void updateLike(String exctvid, String userType,String date,int pos) {
                // The tapped row's index and executive id are kept in fields before the request is
                // sent.
                position = pos;
                exctvId = exctvid;

                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    // Parses the row's date as dd-MM-yyyy. The request below sends selectedDate,
                    // so a bad date only prints a stack trace and the like is still sent.
                    calendar.setTime(dateFormat1.parse(date));
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (connectionDetector.isConnectingToInternet()) {
                    retrofitHelper = new RetrofitHelper(PeakPerformerActivity.this);
                    mDialog.show();
                    webServiceRetrofitHelper = new WebServiceRetrofitHelper(PeakPerformerActivity.this, Constants.UPDATELIKE, retrofitHelper);
                    // Sends the row's executive id and user type, then the signed-in user's id and
                    // type from shared preferences with "" passed as the default, then
                    // selectedDate.
                    webServiceRetrofitHelper.execute(exctvId,userType,getSharedPreferenceHelper().getString(Constants.SP_USER_ID,""), getSharedPreferenceHelper().getString(Constants.SP_USER_TYPE,""),selectedDate);
                } else {
                    Toast.makeText(PeakPerformerActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //Next day
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Moves selectedDate forward one day; Calendar.add carries over month and year
                    // ends, and tvDate now shows the yyyy-MM-dd form.
                    calendar.setTime(dateFormat1.parse(selectedDate));
                    calendar.add(Calendar.DATE, 1);
                    java.util.Date currentDate = calendar.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    selectedDate = dateFormat.format(currentDate);
                    tvDate.setText(selectedDate);
                    // Zero steps back, so an empty next day shows tvEmpty instead of falling back
                    // to the day the user just left.
                    stepsLeft = 0;

                    //Call Webservice
                    if (connectionDetector.isConnectingToInternet()) {
                        retrofitHelper = new RetrofitHelper(PeakPerformerActivity.this);
                        mDialog.show();
                        webServiceRetrofitHelper = new WebServiceRetrofitHelper(PeakPerformerActivity.this, Constants.TEAMLEAD, retrofitHelper);
                        webServiceRetrofitHelper.execute("1", selectedDate);
                    } else {
                        Toast.makeText(PeakPerformerActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                    }
                }catch (ParseException e){
                    // A failed parse skips both the date change and the request.
                    e.printStackTrace();
                }

            }
        });

        //Previous day
        tvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                try{
                    calendar.setTime(dateFormat1.parse(selectedDate));
                    calendar.add(Calendar.DATE,-1);
                    java.util.Date currentDate = calendar.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                     // Mirrors Next with one day subtracted; Calendar.add moves back across month
                     // and year starts.
                     selectedDate = dateFormat.format(currentDate);
                    tvDate.setText(selectedDate);
                    // A Previous tap restores the full allowance, so up to MAX_EMPTY_DAYS empty
                    // days before the new date can be stepped over.
                    stepsLeft = Constants.MAX_EMPTY_DAYS;

                    //Call Webservice
                    if (connectionDetector.isConnectingToInternet()) {
                        retrofitHelper = new RetrofitHelper(PeakPerformerActivity.this);
                        mDialog.show();
                        webServiceRetrofitHelper = new WebServiceRetrofitHelper(PeakPerformerActivity.this, Constants.TEAMLEAD, retrofitHelper);
                        webServiceRetrofitHelper.execute("1",selectedDate);
                    } else {
                        Toast.makeText(PeakPerformerActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                    }
                }catch (ParseException e){
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public void onResponseReceived(boolean isInternetConnected,int apiID,String responseFromAPI) {

        // The loader is dismissed for every reply, whatever its apiID, before any parsing.
        if (mDialog.isShowing()){
            mDialog.dismiss();
        }

        // Only Constants.TEAMLEAD is handled. Replies with any other apiID, such as the UPDATELIKE
        // ones sent by the like callback, do nothing beyond dismissing the loader.
        switch (apiID){

            case Constants.TEAMLEAD:
                if (responseFromAPI!=null){
                    Log.d("Response:",responseFromAPI);
                try{
                    // The reply must be a JSON array whose first object holds sales_exctv and
                    // team_leaders objects, each with kwid and non_kwid arrays. Any missing key or
                    // wrong type throws and lands in the catch below, which clears the list.
                    JSONArray jsonArray = new JSONArray(responseFromAPI);

                    // Cleared before the four groups are appended, so rows from the previous reply
                    // never mix with this one.
                    arrayList.clear();

                    JSONObject object = jsonArray.getJSONObject(0);

                    JSONObject sales_exctv = object.getJSONObject("sales_exctv");

                    JSONArray kwid = sales_exctv.getJSONArray("kwid");

                    for (int i=0;i<kwid.length();i++){

                        JSONObject jsonObjectEX = kwid.getJSONObject(i);

                        // Sales KWID rows read the executiveName key; the other three groups read
                        // name.
                        String executiveName = jsonObjectEX.getString("executiveName");
                        String dealerName = jsonObjectEX.getString("dealerName");
                        String bookings = jsonObjectEX.getString("bookings");
                        String photo = jsonObjectEX.getString("photo");

                        PojoDoubleWinner winner = new PojoDoubleWinner();
                        winner.setCategory("SALES EXECUTIVE (KWID)");
                        // SEXE marks sales executive rows and teamLeader marks team leader rows.
                        winner.setUserType("SEXE");
                        winner.setPhoto(photo);
                        // Only the first row of each group gets a header, so the category title
                        // shows once above its group. An empty group adds neither rows nor a
                        // header.
                        if (i==0) {
                            winner.setIsEnableHeader(true);
                        }else {
                            winner.setIsEnableHeader(false);
                        }
                        winner.setExecutiveName(executiveName);
                        winner.setDealerName(dealerName);
                        winner.setBookings(bookings);
                        arrayList.add(winner);
                    }

                    JSONArray non_kwid= sales_exctv.getJSONArray("non_kwid");

                    for (int i=0;i<non_kwid.length();i++){

                        JSONObject jsonObjectEX = non_kwid.getJSONObject(i);

                        String executiveName = jsonObjectEX.getString("name");
                        String dealerName = jsonObjectEX.getString("dealerName");
                        String bookings = jsonObjectEX.getString("bookings");
                        String photo = jsonObjectEX.getString("photo");

                        PojoDoubleWinner winner = new PojoDoubleWinner();
                        winner.setCategory("SALES EXECUTIVE (NON-KWID)");
                        winner.setUserType("SEXE");
                        winner.setPhoto(photo);
                        if (i==0) {
                            winner.setIsEnableHeader(true);
                        }else {
                            winner.setIsEnableHeader(false);
                        }
                        winner.setExecutiveName(executiveName);
                        winner.setDealerName(dealerName);
                        winner.setBookings(bookings);
                        arrayList.add(winner);
                    }


                    JSONObject team_leaders = object.getJSONObject("team_leaders");

                    JSONArray kwidTeam = team_leaders.getJSONArray("kwid");

                    for (int i=0;i<kwidTeam.length();i++){

                        JSONObject jsonObjectEX = kwidTeam.getJSONObject(i);

                        String executiveName = jsonObjectEX.getString("name");
                        String dealerName = jsonObjectEX.getString("dealerName");
                        String bookings = jsonObjectEX.getString("bookings");
                        String photo = jsonObjectEX.getString("photo");

                        PojoDoubleWinner winner = new PojoDoubleWinner();
                        winner.setCategory("TEAM LEADER (KWID)");
                        winner.setUserType("teamLeader");
                        winner.setExecutiveName(executiveName);
                        winner.setPhoto(photo);
                        if (i==0) {
                            winner.setIsEnableHeader(true);
                        }else {
                            winner.setIsEnableHeader(false);
                        }
                        winner.setDealerName(dealerName);
                        winner.setBookings(bookings);
                        arrayList.add(winner);
                    }

                    JSONArray non_kwidteam= team_leaders.getJSONArray("non_kwid");

                    for (int i=0;i<non_kwidteam.length();i++){

                        JSONObject jsonObjectEX = non_kwidteam.getJSONObject(i);

                        String executiveName = jsonObjectEX.getString("name");
                        String dealerName = jsonObjectEX.getString("dealerName");
                        String bookings = jsonObjectEX.getString("bookings");
                        String photo = jsonObjectEX.getString("photo");

                        PojoDoubleWinner winner = new PojoDoubleWinner();
                        winner.setCategory("TEAM LEADER (NON-KWID)");
                        winner.setUserType("teamLeader");
                        winner.setExecutiveName(executiveName);
                        winner.setPhoto(photo);
                        if (i==0) {
                            winner.setIsEnableHeader(true);
                        }else {
                            winner.setIsEnableHeader(false);
                        }
                        winner.setDealerName(dealerName);
                        winner.setBookings(bookings);
                        arrayList.add(winner);
                    }


                    // A new adapter is set when the list has items. When it is empty the previous
                    // adapter is kept, told of the cleared list, and the day before is loaded until
                    // stepsLeft runs out; then tvEmpty is shown.
                    if (adapterPeakPerformerList != null) {
                        adapterPeakPerformerList.notifyDataSetChanged();
                    }
                    if (arrayList.size()>0){

                        tvEmpty.setVisibility(View.GONE);
                        listWinnerDouble.setVisibility(View.VISIBLE);
                        adapterPeakPerformerList = new AdapterPeakPerformerList(this,R.layout.item_list_peak_performer,arrayList);
                        listWinnerDouble.setAdapter(adapterPeakPerformerList);
                    }else if (stepsLeft-- > 0) {
                        //No data for this day, load the previous day
                        Calendar calendar = Calendar.getInstance();

                            // stepsLeft is tested and then decremented. Starting from 2, the first
                            // empty reply loads the day before (stepsLeft 1) and the second loads
                            // the day before that (0). The third shows tvEmpty and leaves
                            // stepsLeft at -1 until Next or Previous sets it again.
                            SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                calendar.setTime(dateFormat1.parse(selectedDate));
                                calendar.add(Calendar.DATE, -1);
                                java.util.Date previousDate = calendar.getTime();
                                SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                selectedDate = dateFormat2.format(previousDate);
                                tvDate.setText(selectedDate);

                                //Call Webservice
                                if (connectionDetector.isConnectingToInternet()) {
                                    retrofitHelper = new RetrofitHelper(PeakPerformerActivity.this);
                                    mDialog.show();
                                    webServiceRetrofitHelper = new WebServiceRetrofitHelper(PeakPerformerActivity.this, Constants.TEAMLEAD, retrofitHelper);
                                    // This request's reply comes back to this method, so each
                                    // empty day chains one more request until rows arrive or
                                    // stepsLeft is spent.
                                    webServiceRetrofitHelper.execute("1", selectedDate);

                                } else {
                                    Toast.makeText(PeakPerformerActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                                }



                            } catch (ParseException e) {
                                e.printStackTrace();
                            }


                    } else {
                        // Shown over the kept, now empty list once the step-backs are used up, or
                        // after an empty day reached by Next.
                        tvEmpty.setVisibility(View.VISIBLE);
                    }


                    //get current date time
                    Calendar calendar = Calendar.getInstance();
                    // Runs after any step-back request above, so the navigation reflects the day
                    // now being requested rather than the empty one just received.
                    java.util.Date currentDate = calendar.getTime();
                    SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                    String todayDate = dateFormat1.format(currentDate);


                    // On today's date Next is hidden and Previous is relabelled. Any earlier day
                    // shows Next and puts its date in tvHisDate.
                    if (todayDate.equals(selectedDate)){
                        tvNext.setVisibility(View.GONE);
                        tvPrevious.setText("Know your MIGHTS");
                        tvHisDate.setVisibility(View.GONE);
                    }else {
                        tvNext.setVisibility(View.VISIBLE);
                        tvPrevious.setText("Previous");
                        tvHisDate.setVisibility(View.VISIBLE);
                        tvHisDate.setText(selectedDate);
                    }

                }catch (Exception e){
                    // Any failure in parsing or display empties the list and shows tvEmpty without
                    // stepping back. The Next, Previous and tvHisDate state is left as it was.
                    e.printStackTrace();

                    arrayList.clear();
                    if (adapterPeakPerformerList != null) {
                        adapterPeakPerformerList.notifyDataSetChanged();
                    }
                    tvEmpty.setVisibility(View.VISIBLE);
                }

                }else {
                    // A null reply gets the same empty handling as a failed parse.
                    arrayList.clear();
                    if (adapterPeakPerformerList != null) {
                        adapterPeakPerformerList.notifyDataSetChanged();
                    }
                    tvEmpty.setVisibility(View.VISIBLE);
                }


                break;


        }

    }
}
