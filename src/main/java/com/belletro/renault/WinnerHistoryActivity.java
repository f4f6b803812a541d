/*
 * Shows one day's winners in a list grouped by role and category, lets the user page from day to
 * day, and sends likes for people in the list. onCreate sets up the views and the loading dialog,
 * requests today's list, and wires up Next, Previous and a like listener. Each of these starts a
 * WebServiceRetrofitHelper request when the device is online, and every reply arrives in
 * onResponseReceived. That method either parses the day's JSON into the shared arrayList behind
 * the list adapter, or applies a like to the row picked by position. selectedDate holds the day
 * being shown, and stepsLeft limits how many empty days one load may walk back over.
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
import com.belletro.renault.adapter.AdapterWinnerHistoryList;
import com.belletro.renault.base.BaseActivity;
import com.belletro.renault.database.DatabaseHelper;
import com.belletro.renault.pojo.PojoDoubleWinner;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is also the web-service callback. Each WebServiceRetrofitHelper it creates is given
 * this instance, and its reply comes back through onResponseReceived, tagged with the api id
 * passed when the helper was built.
 */
public class WinnerHistoryActivity extends BaseActivity implements WebServiceRetrofitHelper.OnWebServiceAsyncTaskFinished {

    ListView listWinnerDouble;
    ImageView imgBack;
    ArcConfiguration configuration;
    ConnectionDetector connectionDetector;
    /**
     * Id of the person whose like is being sent. It is set from the like listener just before the
     * UPDATELIKE request and passed as that request's first argument.
     */
    String exctvId;
    RetrofitHelper retrofitHelper;
    SimpleArcLoader mSimpleArcLoader;
    SimpleArcDialog mDialog;
    WebServiceRetrofitHelper webServiceRetrofitHelper;
    /**
     * The single list instance that every adapter in this screen is built on. DAYWINNER replies
     * clear and refill it in place, and like replies change rows in it, so the adapter only has to
     * be notified rather than rebuilt for those changes.
     */
    ArrayList<PojoDoubleWinner> arrayList=new ArrayList<>();
    /**
     * Stays null until the first day that returns at least one row, which is why each notify call
     * on it is guarded.
     */
    AdapterWinnerHistoryList adapterWinnerHistoryList;
    TextView tvPrevious,tvNext,tvHisDate;
    /**
     * Holds the like callback registered in onCreate.
     */
    Constants interfaceObject;
    /**
     * The day currently requested, always formatted as yyyy-MM-dd. Next, Previous and the
     * empty-day step-back all parse it, shift it by one day and format it again.
     * onResponseReceived compares it with today's date in the same format.
     */
    String selectedDate;
    DatabaseHelper databaseHelper;
    TextView tvDate,tvEmpty;
    /**
     * Index into arrayList of the row whose like is in flight. The like listener writes it and the
     * UPDATELIKE branch reads it. It is static, so every instance of this activity shares the
     * value.
     */
    public static int position=0;
    /**
     * How many more empty days a load may step back over. The first load and each Previous tap
     * allow MAX_EMPTY_DAYS; Next allows none, so an empty day reached by Next is shown and the
     * user can page on past it.
     */
    int stepsLeft = Constants.MAX_EMPTY_DAYS;

    /**
     * Builds the screen, starts today's load, and installs the three user actions: Next, Previous
     * and like. If the device is offline when the screen opens, it shows a toast and finishes
     * instead of loading.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_winner_history);

        listWinnerDouble=(ListView)findViewById(R.id.listWinnerDouble);
        tvDate=(TextView)findViewById(R.id.tvDate);
        tvEmpty=(TextView)findViewById(R.id.tvEmpty);
        imgBack=(ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvPrevious=(TextView)findViewById(R.id.tvPrevious);
        tvNext=(TextView)findViewById(R.id.tvNext);
        tvHisDate=(TextView) findViewById(R.id.tvHisDate);
        // The same moment gives two strings: tvDate starts with a dd-MM-yyyy label, while
        // selectedDate gets the yyyy-MM-dd form that the service and the date comparisons use.
        Calendar c =  Calendar.getInstance( );
        Date date =c.getTime();
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("dd-MM-yyyy");
        String currentDate=simpleDateFormat.format(date);
        tvDate.setText(currentDate);

        databaseHelper=new DatabaseHelper(this);
        interfaceObject=new Constants();
        SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("yyyy-MM-dd");
        selectedDate=simpleDateFormat1.format(date);
        connectionDetector=new ConnectionDetector(WinnerHistoryActivity.this);
        // One arc-loader configuration and dialog are shared by every request. Each request shows
        // mDialog, and onResponseReceived dismisses it first on every reply.
        configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setColors(new int[]{Color.parseColor("#005494")});
        configuration.setText("Loading..");
        mSimpleArcLoader=new SimpleArcLoader(this);
        mSimpleArcLoader.refreshArcLoaderDrawable(configuration);
        mDialog=new SimpleArcDialog(this);
        mDialog.setConfiguration(configuration);

        // The first load runs with stepsLeft at its initial value, so an empty today walks back to
        // the most recent day that has winners.
        if (connectionDetector.isConnectingToInternet()) {
            retrofitHelper = new RetrofitHelper(WinnerHistoryActivity.this);
            mDialog.show();
            webServiceRetrofitHelper = new WebServiceRetrofitHelper(WinnerHistoryActivity.this, Constants.DAYWINNER, retrofitHelper);
            // The service call takes the constant "1" and the yyyy-MM-dd day. The reply comes back
            // to onResponseReceived with apiID DAYWINNER.
            webServiceRetrofitHelper.execute("1",selectedDate);
        } else {
            Toast.makeText(WinnerHistoryActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
            // Without a connection at start there is nothing to show, so the activity closes right
            // after the toast.
            finish();
        }

        // The listener is handed a user id, a user type, a dd-MM-yyyy date string and the row
        // index of the person being liked.
        interfaceObject.setupUpdateLikeCallback(new UpdateLikeListener() {
            @Override
            public void updateLike(String userId,String userType, String date,int pos) {
                // Saved before the request so that the UPDATELIKE reply can find the same row in
                // arrayList. The list must not be reloaded between the tap and the reply, or a
                // different row would be updated.
                position=pos;
                exctvId = userId;
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                try {
                    calendar.setTime(simpleDateFormat.parse(date));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Offline likes only show a toast; nothing is stored and no count changes.
                if (connectionDetector.isConnectingToInternet()) {
                    retrofitHelper = new RetrofitHelper(WinnerHistoryActivity.this);
                    mDialog.show();
                    webServiceRetrofitHelper = new WebServiceRetrofitHelper(WinnerHistoryActivity.this, Constants.UPDATELIKE, retrofitHelper);
                    // Arguments in order: the liked person's id and type, then the current user's
                    // id and type read from shared preferences (empty string if unset), then
                    // selectedDate, which is the day on screen.
                    webServiceRetrofitHelper.execute(exctvId,userType, getSharedPreferenceHelper().getString(Constants.SP_USER_ID,
                            ""),getSharedPreferenceHelper().getString(Constants.SP_USER_TYPE,
                            ""), selectedDate);
                } else {
                    Toast.makeText(WinnerHistoryActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Moves one day forward and reloads that day. Calendar.add carries over month and year
        // boundaries, so the last day of a month is followed by the first day of the next.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    calendar.setTime(simpleDateFormat.parse(selectedDate));
                    calendar.add(Calendar.DATE, 1);
                    Date d = calendar.getTime();
                    SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    selectedDate = shortDateFormat.format(d);
                    tvDate.setText(selectedDate   );
                    // With no budget, an empty day reached by Next is shown as empty rather than
                    // walking back, which would land the user on the day they just left.
                    stepsLeft = 0;
                    if (connectionDetector.isConnectingToInternet()) {
                        retrofitHelper = new RetrofitHelper(WinnerHistoryActivity.this);
                        mDialog.show();
                        webServiceRetrofitHelper = new WebServiceRetrofitHelper(WinnerHistoryActivity.this, Constants.DAYWINNER, retrofitHelper);
                        webServiceRetrofitHelper.execute("1",selectedDate);
                    } else {
                        Toast.makeText(WinnerHistoryActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });


        // Moves one day back and reloads that day, with the same carry-over across month and year
        // boundaries as Next.
        tvPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    calendar.setTime(simpleDateFormat.parse(selectedDate));
                    calendar.add(Calendar.DATE, -1);
                    Date d = calendar.getTime();
                    SimpleDateFormat shortDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    selectedDate = shortDateFormat.format(d);
                    tvDate.setText(selectedDate);
                    // Each Previous tap gives a fresh budget, so an empty earlier day keeps
                    // walking back until it reaches a day with winners.
                    stepsLeft = Constants.MAX_EMPTY_DAYS;

                    if (connectionDetector.isConnectingToInternet()) {
                        retrofitHelper = new RetrofitHelper(WinnerHistoryActivity.this);
                        mDialog.show();
                        webServiceRetrofitHelper = new WebServiceRetrofitHelper(WinnerHistoryActivity.this, Constants.DAYWINNER, retrofitHelper);
                        webServiceRetrofitHelper.execute("1",selectedDate);
                    } else {
                        Toast.makeText(WinnerHistoryActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles every service reply. UPDATELIKE applies a like to the row at position. DAYWINNER
     * rebuilds arrayList from the day's JSON, steps back over empty days while stepsLeft allows,
     * and updates the paging controls. Other api ids are ignored apart from closing the dialog.
     */
    @Override
    public void onResponseReceived(boolean isInternetConnected, int apiID, String responseFromAPI) {
        // Closing the dialog first means it is hidden for null replies and parse failures as well.
        // The empty-day step-back shows it again when it sends its next request.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        switch (apiID) {
            // A null reply is ignored here, so the row and its count stay unchanged.
            case Constants.UPDATELIKE:
                if (responseFromAPI != null) {
                    Log.d("Response:", responseFromAPI);
                    try {
                        // The reply is a JSON array whose first object carries a "status" string.
                        // Any status containing the character 1 counts as a new like.
                        JSONArray jsonArray=new JSONArray(responseFromAPI);
                        JSONObject jsonObject=jsonArray.getJSONObject(0);
                        String status = jsonObject.getString("status");
                        if(status.contains("1"))
                        {
                            // On success the liked person's id is recorded through databaseHelper,
                            // and the shown count is raised by one locally instead of reloading
                            // the day. For example, a row showing 4 likes shows 5 after the
                            // notify.
                            databaseHelper.insertLikeId(arrayList.get(position).getUserId());
                            int count=arrayList.get(position).getTotalLikes();
                            count=count+1;
                            arrayList.get(position).setTotalLikes(count);
                            adapterWinnerHistoryList.notifyDataSetChanged();
                        }
                        else
                        {
                            // A status without 1 still records the id, but leaves the count alone
                            // and tells the user the like already exists.
                            databaseHelper.insertLikeId(arrayList.get(position).getUserId());
                            adapterWinnerHistoryList.notifyDataSetChanged();
                            Toast.makeText(WinnerHistoryActivity.this, "You are already liked", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // The reply is a JSON array whose first object holds three groups: sales_exctv and
            // team_leaders, each with two arrays, and sales_manager with four category arrays.
            // Rows are appended in that fixed order, so the list reads sales executives, then team
            // leaders, then managers A to D.
            case Constants.DAYWINNER:
                if (responseFromAPI != null) {
                    Log.d("Response:", responseFromAPI);
                    try {
                        JSONArray jsonArray=new JSONArray(responseFromAPI);
                        // Emptied before parsing so that a day's rows never mix with the previous
                        // day's. If parsing stops partway, the catch clears it again.
                        arrayList.clear();
                        JSONObject jsonObject=jsonArray.getJSONObject(0);
                        JSONObject sales_exctv=jsonObject.getJSONObject("sales_exctv");

                        // getJSONArray and getJSONObject throw when a key is missing, so any
                        // absent group or array sends the whole day to the catch branch rather
                        // than showing part of it.
                        JSONArray kwid=sales_exctv.getJSONArray("kwid");
                        for(int i=0;i<kwid.length();i++)
                        {
                            JSONObject kwidObject=kwid.getJSONObject(i);
                            String userId=kwidObject.getString("userId");
                            String userName=kwidObject.getString("userName");
                            String photo=kwidObject.getString("photo");
                            String dealerName=kwidObject.getString("dealerName");
                            // bookings is read as a string, while totalLikes must be a JSON number
                            // or be parseable as an int. Otherwise getInt throws and the day ends
                            // in the catch branch.
                            String bookings=kwidObject.getString("bookings");
                            int totalLikes=kwidObject.getInt("totalLikes");

                            PojoDoubleWinner pojoDoubleWinner=new PojoDoubleWinner();
                            pojoDoubleWinner.setCategory("SALES EXECUTIVE (KWID)");
                            pojoDoubleWinner.setUserId(userId);
                            // The user type set on each row is one of three tags, one per role
                            // group, kept with the row alongside its id.
                            pojoDoubleWinner.setUserType("SEXE");
                            // Only the first row of each group carries the header flag, so a
                            // group's category heading can appear once above its members. An empty
                            // array adds no rows and so no heading.
                            if(i==0)
                            {
                                pojoDoubleWinner.setIsEnableHeader(true);
                            }
                            else
                            {
                                pojoDoubleWinner.setIsEnableHeader(false);
                            }
                            pojoDoubleWinner.setExecutiveName(userName);
                            pojoDoubleWinner.setPhoto(photo);
                            pojoDoubleWinner.setDealerName(dealerName);
                            pojoDoubleWinner.setBookings(bookings);
                            pojoDoubleWinner.setTotalLikes(totalLikes);
                            arrayList.add(pojoDoubleWinner);
                        }

                        // The second sales-executive array is parsed in the same way as the first,
                        // with its own category label and its own header row at index 0.
                        JSONArray non_kwid=sales_exctv.getJSONArray("non_kwid");
                        for(int i=0;i<non_kwid.length();i++)
                        {
                            JSONObject kwidObject=non_kwid.getJSONObject(i);
                            String userId=kwidObject.getString("userId");
                            String userName=kwidObject.getString("userName");
                            String photo=kwidObject.getString("photo");
                            String dealerName=kwidObject.getString("dealerName");
                            String bookings=kwidObject.getString("bookings");
                            int totalLikes=kwidObject.getInt("totalLikes");

                            PojoDoubleWinner pojoDoubleWinner=new PojoDoubleWinner();
                            pojoDoubleWinner.setCategory("SALES EXECUTIVE (NON-KWID)");
                            pojoDoubleWinner.setUserType("SEXE");
                            pojoDoubleWinner.setUserId(userId);
                            if(i==0)
                            {
                                pojoDoubleWinner.setIsEnableHeader(true);
                            }
                            else
                            {
                                pojoDoubleWinner.setIsEnableHeader(false);
                            }
                            pojoDoubleWinner.setExecutiveName(userName);
                            pojoDoubleWinner.setPhoto(photo);
                            pojoDoubleWinner.setDealerName(dealerName);
                            pojoDoubleWinner.setBookings(bookings);
                            pojoDoubleWinner.setTotalLikes(totalLikes);
                            arrayList.add(pojoDoubleWinner);
                        }

                        // Team leaders come from a second top-level object. Its two arrays reuse
                        // the same field names and per-group header rule.
                        JSONObject team_leaders=jsonObject.getJSONObject("team_leaders");
                        JSONArray kwidTlArray=team_leaders.getJSONArray("kwid");
                        for(int i=0;i<kwidTlArray.length();i++)
                        {
                            JSONObject kwidObject=kwidTlArray.getJSONObject(i);
                            String userId=kwidObject.getString("userId");
                            String userName=kwidObject.getString("userName");
                            String photo=kwidObject.getString("photo");
                            String dealerName=kwidObject.getString("dealerName");
                            String bookings=kwidObject.getString("bookings");
                            int totalLikes=kwidObject.getInt("totalLikes");

                            PojoDoubleWinner pojoDoubleWinner=new PojoDoubleWinner();
                            pojoDoubleWinner.setCategory("TEAM LEADER (KWID)");
                            // Both team-leader groups share one user type, as both sales-executive
                            // groups do.
                            pojoDoubleWinner.setUserType("teamLeader");
                            if(i==0)
                            {
                                pojoDoubleWinner.setIsEnableHeader(true);
                            }
                            else
                            {
                                pojoDoubleWinner.setIsEnableHeader(false);
                            }
                            pojoDoubleWinner.setUserId(userId);
                            pojoDoubleWinner.setExecutiveName(userName);
                            pojoDoubleWinner.setPhoto(photo);
                            pojoDoubleWinner.setDealerName(dealerName);
                            pojoDoubleWinner.setBookings(bookings);
                            pojoDoubleWinner.setTotalLikes(totalLikes);
                            arrayList.add(pojoDoubleWinner);
                        }

                        // Second team-leader array, handled the same way as the first.
                        JSONArray nonKwidTlArray=team_leaders.getJSONArray("non_kwid");
                        for(int i=0;i<nonKwidTlArray.length();i++)
                        {
                            JSONObject kwidObject=nonKwidTlArray.getJSONObject(i);
                            String userId=kwidObject.getString("userId");
                            String userName=kwidObject.getString("userName");
                            String photo=kwidObject.getString("photo");
                            String dealerName=kwidObject.getString("dealerName");
                            String bookings=kwidObject.getString("bookings");
                            int totalLikes=kwidObject.getInt("totalLikes");

                            PojoDoubleWinner pojoDoubleWinner=new PojoDoubleWinner();
                            pojoDoubleWinner.setCategory("TEAM LEADER (NON-KWID)");
                            pojoDoubleWinner.setUserType("teamLeader");
                            pojoDoubleWinner.setUserId(userId);
                            if(i==0)
                            {
                                pojoDoubleWinner.setIsEnableHeader(true);
                            }
                            else
                            {
                                pojoDoubleWinner.setIsEnableHeader(false);
                            }
                            pojoDoubleWinner.setExecutiveName(userName);
                            pojoDoubleWinner.setPhoto(photo);
                            pojoDoubleWinner.setDealerName(dealerName);
                            pojoDoubleWinner.setBookings(bookings);
                            pojoDoubleWinner.setTotalLikes(totalLikes);
                            arrayList.add(pojoDoubleWinner);
                        }

                        //////////category wise

                        JSONObject sales_manager=jsonObject.getJSONObject("sales_manager");
                        // The sales_manager object splits managers into four category arrays
                        // instead of two. Each becomes its own headed group.
                        JSONArray cat_a_branch=sales_manager.getJSONArray("cat_a_branch");

                        for(int i=0;i<cat_a_branch.length();i++)
                        {
                            JSONObject kwidObject=cat_a_branch.getJSONObject(i);
                            String userId=kwidObject.getString("userId");
                            String userName=kwidObject.getString("userName");
                            String photo=kwidObject.getString("photo");
                            String dealerName=kwidObject.getString("dealerName");
                            String bookings=kwidObject.getString("bookings");
                            int totalLikes=kwidObject.getInt("totalLikes");

                            PojoDoubleWinner pojoDoubleWinner=new PojoDoubleWinner();
                            pojoDoubleWinner.setCategory("SALES MANAGER (CATEGORY A)");
                            // All four manager categories share one user type.
                            pojoDoubleWinner.setUserType("manager");
                            pojoDoubleWinner.setUserId(userId);
                            pojoDoubleWinner.setExecutiveName(userName);
                            pojoDoubleWinner.setPhoto(photo);
                            if(i==0)
                            {
                                pojoDoubleWinner.setIsEnableHeader(true);
                            }
                            else
                            {
                                pojoDoubleWinner.setIsEnableHeader(false);
                            }
                            pojoDoubleWinner.setDealerName(dealerName);
                            pojoDoubleWinner.setBookings(bookings);
                            pojoDoubleWinner.setTotalLikes(totalLikes);
                            arrayList.add(pojoDoubleWinner);

                        }

                        // Category B managers follow category A in the list.
                        JSONArray cat_b_branch=sales_manager.getJSONArray("cat_b_branch");

                        for(int i=0;i<cat_b_branch.length();i++)
                        {
                            JSONObject kwidObject=cat_b_branch.getJSONObject(i);
                            String userId=kwidObject.getString("userId");
                            String userName=kwidObject.getString("userName");
                            String photo=kwidObject.getString("photo");
                            String dealerName=kwidObject.getString("dealerName");
                            String bookings=kwidObject.getString("bookings");
                            int totalLikes=kwidObject.getInt("totalLikes");

                            PojoDoubleWinner pojoDoubleWinner=new PojoDoubleWinner();
                            pojoDoubleWinner.setCategory("SALES MANAGER (CATEGORY B)");
                            pojoDoubleWinner.setUserType("manager");
                            pojoDoubleWinner.setUserId(userId);
                            pojoDoubleWinner.setExecutiveName(userName);
                            pojoDoubleWinner.setPhoto(photo);
                            if(i==0)
                            {
                                pojoDoubleWinner.setIsEnableHeader(true);
                            }
                            else
                            {
                                pojoDoubleWinner.setIsEnableHeader(false);
                            }
                            pojoDoubleWinner.setDealerName(dealerName);
                            pojoDoubleWinner.setBookings(bookings);
                            pojoDoubleWinner.setTotalLikes(totalLikes);
                            arrayList.add(pojoDoubleWinner);
                        }

                        // Category C managers follow category B in the list.
                        JSONArray cat_c_branch=sales_manager.getJSONArray("cat_c_branch");

                        for(int i=0;i<cat_c_branch.length();i++)
                        {
                            JSONObject kwidObject=cat_c_branch.getJSONObject(i);
                            String userId=kwidObject.getString("userId");
                            String userName=kwidObject.getString("userName");
                            String photo=kwidObject.getString("photo");
                            String dealerName=kwidObject.getString("dealerName");
                            String bookings=kwidObject.getString("bookings");
                            int totalLikes=kwidObject.getInt("totalLikes");

                            PojoDoubleWinner pojoDoubleWinner=new PojoDoubleWinner();
                            pojoDoubleWinner.setCategory("SALES MANAGER (CATEGORY C)");
                            pojoDoubleWinner.setUserType("manager");
                            pojoDoubleWinner.setUserId(userId);
                            pojoDoubleWinner.setExecutiveName(userName);
                            pojoDoubleWinner.setPhoto(photo);
                            if(i==0)
                            {
                                pojoDoubleWinner.setIsEnableHeader(true);
                            }
                            else
                            {
                                pojoDoubleWinner.setIsEnableHeader(false);
                            }
                            pojoDoubleWinner.setDealerName(dealerName);
                            pojoDoubleWinner.setBookings(bookings);
                            pojoDoubleWinner.setTotalLikes(totalLikes);
                            arrayList.add(pojoDoubleWinner);
                        }

                        // Category D managers are the last group appended.
                        JSONArray cat_d_branch=sales_manager.getJSONArray("cat_d_branch");

                        for(int i=0;i<cat_d_branch.length();i++)
                        {
                            JSONObject kwidObject=cat_d_branch.getJSONObject(i);
                            String userId=kwidObject.getString("userId");
                            String userName=kwidObject.getString("userName");
                            String photo=kwidObject.getString("photo");
                            String dealerName=kwidObject.getString("dealerName");
                            String bookings=kwidObject.getString("bookings");
                            int totalLikes=kwidObject.getInt("totalLikes");

                            PojoDoubleWinner pojoDoubleWinner=new PojoDoubleWinner();
                            pojoDoubleWinner.setCategory("SALES MANAGER (CATEGORY D)");
                            pojoDoubleWinner.setUserType("manager");
                            pojoDoubleWinner.setUserId(userId);
                            pojoDoubleWinner.setExecutiveName(userName);
                            pojoDoubleWinner.setPhoto(photo);
                            if(i==0)
                            {
                                pojoDoubleWinner.setIsEnableHeader(true);
                            }
                            else
                            {
                                pojoDoubleWinner.setIsEnableHeader(false);
                            }
                            pojoDoubleWinner.setDealerName(dealerName);
                            pojoDoubleWinner.setBookings(bookings);
                            pojoDoubleWinner.setTotalLikes(totalLikes);
                            arrayList.add(pojoDoubleWinner);
                        }

                        // When the chosen day has no rows, the code steps back one day and
                        // requests again. Each further empty reply steps back once more. This
                        // repeats until a day returns at least one row, stepsLeft runs out (the
                        // empty day is then shown), the device goes offline, or a parse error
                        // lands in the catch below.
                        // The list was cleared above, so the adapter that wraps it is told.
                        if (adapterWinnerHistoryList != null) {
                            adapterWinnerHistoryList.notifyDataSetChanged();
                        }
                        // Any row from any of the eight arrays counts. The empty view is hidden
                        // and a new adapter is set on the same arrayList instance.
                        if(arrayList.size()>0)
                        {
                            tvEmpty.setVisibility(View.GONE);
                            listWinnerDouble.setVisibility(View.VISIBLE);
                            // A new adapter is built for each non-empty day. It wraps arrayList
                            // itself, so later clears and like updates only need a notify.
                            adapterWinnerHistoryList = new AdapterWinnerHistoryList(WinnerHistoryActivity.this, R.layout
                                    .item_list_team_leader, arrayList);
                            listWinnerDouble.setAdapter(adapterWinnerHistoryList);
                        }
                        else if (stepsLeft-- > 0)
                        {
                            // nothing for this date: step back one day and load again
                            Calendar calendar = Calendar.getInstance();
                            // This branch runs only when the day was empty and stepsLeft was above
                            // zero before the decrement. Trace: after Previous, stepsLeft equals
                            // MAX_EMPTY_DAYS. If that value were 2, two empty replies step back
                            // two days and the third empty reply falls through to the empty view.
                            // After Next, stepsLeft is 0, so the first empty reply is shown at
                            // once.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            try {
                                // selectedDate still holds the day that just came back empty, so
                                // the step goes back from that day.
                                calendar.setTime(simpleDateFormat.parse(selectedDate));
                                calendar.add(Calendar.DATE, -1);
                                Date dd = calendar.getTime();
                                SimpleDateFormat shortDateFormat1 = new SimpleDateFormat("yyyy-MM-dd");
                                selectedDate = shortDateFormat1.format(dd);
                                // The label follows each step so the shown date matches the day
                                // being requested.
                                tvDate.setText(selectedDate);

                                // If the device is offline at this point, the walk stops with a
                                // toast and no further request is made.
                                if (connectionDetector.isConnectingToInternet()) {
                                    retrofitHelper = new RetrofitHelper(WinnerHistoryActivity.this);
                                    // Shown again because it was dismissed at the top of this
                                    // reply.
                                    mDialog.show();
                                    webServiceRetrofitHelper = new WebServiceRetrofitHelper(WinnerHistoryActivity.this, Constants.DAYWINNER, retrofitHelper);
                                    webServiceRetrofitHelper.execute("1",selectedDate);
                                } else {
                                    Toast.makeText(WinnerHistoryActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        else
                        {
                            // The day is empty and no steps remain, so the empty view is shown.
                            // The list keeps whatever adapter it had, now notified of the cleared
                            // data.
                            tvEmpty.setVisibility(View.VISIBLE);
                        }

                        // This runs after any step-back, so the paging controls reflect the day
                        // just requested, not the day that came back empty.
                        Calendar c = Calendar.getInstance();
                        Date date = c.getTime();
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String todayDate=simpleDateFormat.format(date);

                        // Both strings use yyyy-MM-dd, so plain string equality is enough to
                        // detect today.
                        if(todayDate.equals(selectedDate))
                        {
                            // On today there is no later day to page to, so Next and the history
                            // date are hidden and the Previous label is changed.
                            tvNext.setVisibility(View.GONE);
                            tvPrevious.setText("Know your MIGHTS");
                            tvHisDate.setVisibility(View.GONE);
                        }
                        else
                        {
                            // Any day before today can be paged forward from, and its date is
                            // shown in tvHisDate.
                            tvNext.setVisibility(View.VISIBLE);
                            tvPrevious.setText("Previous");
                            tvHisDate.setVisibility(View.VISIBLE);
                            tvHisDate.setText(selectedDate);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        arrayList.clear();
                        if (adapterWinnerHistoryList != null) {
                            adapterWinnerHistoryList.notifyDataSetChanged();
                        }
                        tvEmpty.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    // A null DAYWINNER reply is treated as an empty day, with no step-back and no
                    // change to the paging controls.
                    arrayList.clear();
                    if (adapterWinnerHistoryList != null) {
                        adapterWinnerHistoryList.notifyDataSetChanged();
                    }
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
