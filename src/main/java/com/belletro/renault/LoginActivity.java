/*
 * Login screen where the user picks one of eight fixed roles from a spinner, enters a username and
 * password, and the login button sends them as a NORMAL_LOGIN request. onResponseReceived closes
 * the loading dialog and checks the status of the first object in the JSON array. On success it
 * stores the chosen role code in shared preferences and routes by it. Three codes open
 * UploadActivity with the user id, name and code as intent extras; the rest store the id and name
 * in preferences and open a home screen. A failed or unparsable answer shows a toast and leaves
 * the user here.
 */
package com.belletro.renault;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.belneno.webservicehelper.retrofit.RetrofitHelper;
import com.belneno.webservicehelper.retrofit.WebServiceRetrofitHelper;
import com.belletro.renault.adapter.CustomSpinnerAdapter;
import com.belletro.renault.base.BaseActivity;
import com.belletro.renault.pojo.PojoUserType;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements WebServiceRetrofitHelper.OnWebServiceAsyncTaskFinished {

    EditText edUsername, edPassword;
    Button btLogin;

    ConnectionDetector connectionDetector;

    RetrofitHelper retrofitHelper;

    WebServiceRetrofitHelper webServiceRetrofitHelper;

    /**
     * These are set on each login click and read again when the answer arrives, so userType
     * reflects the role selected at the moment of the click.
     */
    String username, password, userType;

    ArcConfiguration configuration;

    SimpleArcLoader mSimpleArcLoader;

    SimpleArcDialog mDialog;

    /**
     * Role list; its order fixes the spinner positions 0 to 7, and the same index is used to read
     * the code back, so the adapter and the list must stay in step.
     */
    ArrayList<PojoUserType> arrayList = new ArrayList<>();

    CustomSpinnerAdapter customSpinnerAdapter;
    Spinner spUSerType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        connectionDetector = new ConnectionDetector(this);
        edUsername = (EditText) findViewById(R.id.edUsername);
        edPassword = (EditText) findViewById(R.id.edPassword);
        btLogin = (Button) findViewById(R.id.btLogin);
        spUSerType = (Spinner) findViewById(R.id.spUSerType);

        configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setColors(new int[]{Color.parseColor("#005494")});
        configuration.setText("Authenticating..");
        mSimpleArcLoader = new SimpleArcLoader(this);
        mSimpleArcLoader.refreshArcLoaderDrawable(configuration);
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(configuration);

        /*GM*/
        PojoUserType pojoUserType = new PojoUserType();
        pojoUserType.setUserType("GM");
        pojoUserType.setUserTypeCode("gm");
        arrayList.add(pojoUserType);

        /* RM*/

        pojoUserType = new PojoUserType();
        pojoUserType.setUserType("Regional Manager");
        pojoUserType.setUserTypeCode("rm");
        arrayList.add(pojoUserType);


        /*CRM*/
        pojoUserType = new PojoUserType();
        pojoUserType.setUserType("Customer Relation Manager");
        pojoUserType.setUserTypeCode("crm");
        arrayList.add(pojoUserType);

        /*Finance*/

        pojoUserType = new PojoUserType();
        pojoUserType.setUserType("Finance Manage");
        pojoUserType.setUserTypeCode("finance");
        arrayList.add(pojoUserType);

        /*Manager*/

        pojoUserType = new PojoUserType();
        pojoUserType.setUserType("Manager");
        pojoUserType.setUserTypeCode("manager");
        arrayList.add(pojoUserType);


        /*Team leader*/
        pojoUserType = new PojoUserType();
        pojoUserType.setUserType("Team Leader");
        pojoUserType.setUserTypeCode("teamLeader");
        arrayList.add(pojoUserType);


        /*Data entry*/
        pojoUserType = new PojoUserType();
        pojoUserType.setUserType("Data Entry Users");
        pojoUserType.setUserTypeCode("DEU");
        arrayList.add(pojoUserType);


        /*SEXE*/
        pojoUserType = new PojoUserType();
        pojoUserType.setUserType("Sales Executives");
        pojoUserType.setUserTypeCode("SEXE");
        arrayList.add(pojoUserType);

        customSpinnerAdapter = new CustomSpinnerAdapter(this, R.layout.item_spinner, arrayList);
        spUSerType.setAdapter(customSpinnerAdapter);
        // Position 7 is the last entry added, Sales Executives with code SEXE, and it is
        // preselected when the screen opens.
        spUSerType.setSelection(7);
        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both fields are trimmed, so input of only spaces counts as blank.
                username = edUsername.getText().toString().trim();
                password = edPassword.getText().toString().trim();
                userType = arrayList.get(spUSerType.getSelectedItemPosition()).getUserTypeCode();

                // Username is checked before password, so at most one field error is shown per
                // click.
                if (username.equals("")) {
                    edUsername.setError("Username cannot be blank");
                } else if (password.equals("")) {
                    edPassword.setError("Password cannot be blank");
                } else {
                    // The connection is checked on each click, and a new RetrofitHelper and helper
                    // are created for each attempt.
                    if (connectionDetector.isConnectingToInternet()) {
                        retrofitHelper = new RetrofitHelper(LoginActivity.this);
                        mDialog.show();
                        webServiceRetrofitHelper = new WebServiceRetrofitHelper(LoginActivity.this, Constants.NORMAL_LOGIN, retrofitHelper);
                        // Arguments are passed in this order: 1, username, password and role code.
                        webServiceRetrofitHelper.execute("1", username, password, userType);
                    } else {
                        Toast.makeText(LoginActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    @Override
    public void onResponseReceived(boolean isInternetConnected, int apiID, String responseFromAPI) {

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // A null response only closes the dialog; no message is shown and the form stays as it
        // was.
        if (responseFromAPI != null) {
            Log.d("Response:", responseFromAPI);

            try {
                JSONArray jsonArray = new JSONArray(responseFromAPI);

                // Only the first object is read, and success is any status text containing the
                // character 1.
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                if (jsonObject.getString("status").contains("1")) {

                    Toast.makeText(this, "Login Success", Toast.LENGTH_SHORT).show();

                    String user_id = jsonObject.getString("userId");

                    String userName = jsonObject.getString("userName");

                    // Stored for every successful login, before the routing below.
                    getSharedPreferenceHelper().putString(Constants.SP_USER_TYPE, userType);

                    // Among the eight codes, exactly SEXE, manager and teamLeader match these
                    // substring tests. For them the id and name travel only as extras and are not
                    // written to preferences.
                    if (userType.contains("SEXE")||userType.contains("manager")||userType.contains("teamLeader")) {

                        Intent intent = new Intent(this, UploadActivity.class);
                        intent.putExtra("userId", user_id);
                        intent.putExtra("userName", userName);

                        intent.putExtra("userType", userType);

                        startActivity(intent);
                        // finish removes the login screen, so back from the next screen does not
                        // return here.
                        finish();
                    } else {

                        // The stored name is what HomeActivity shows in its title.
                        getSharedPreferenceHelper().putString(Constants.SP_USER_ID, user_id);
                        getSharedPreferenceHelper().putString(Constants.SP_USER_NAME, userName);


                        // The stored type read here is the code saved above. ManagerHomeScreen
                        // opens when it equals SEXE, Team Leaders or Managers; HomeActivity opens
                        // otherwise.
                        if (!getSharedPreferenceHelper().getString(Constants.SP_USER_TYPE, "").equals("SEXE") &&
                                !getSharedPreferenceHelper().getString(Constants.SP_USER_TYPE, "").equals("Team Leaders")
                        ) {
                            if (getSharedPreferenceHelper().getString(Constants.SP_USER_TYPE, "").equals("Managers")) {
                                startActivity(new Intent(this, ManagerHomeScreen.class));
                                finish();
                            } else {
                                startActivity(new Intent(this, HomeActivity.class));
                                finish();
                            }

                        } else {
                            startActivity(new Intent(this, ManagerHomeScreen.class));
                            finish();
                        }

                    }

                } else {
                    // A status without a 1 keeps the user here to try again.
                    Toast.makeText(this, "Login Failed", Toast.LENGTH_SHORT).show();
                }


            } catch (Exception e) {
                // A malformed answer, including an empty array, is reported the same way as a
                // rejected login.
                e.printStackTrace();
                Toast.makeText(this, "Login Failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
