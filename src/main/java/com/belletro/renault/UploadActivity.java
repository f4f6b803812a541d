/*
 * Lets a signed-in user pick an image, holds it as Base64 text in photo, and sends it with userId
 * and userType to the web service's UPDATEPROFILE call. onCreate reads the three extras from the
 * launching intent, builds the progress dialog and wires both buttons. The choose button leads to
 * onActivityResult, which fills photo and the preview. The upload button starts the request, and
 * its reply comes back to onResponseReceived through this class's listener interface. Because
 * photo starts empty, an upload can go out with no image; a reply whose status contains "1" saves
 * the user and opens ManagerHomeScreen.
 */
package com.belletro.renault;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.belneno.webservicehelper.retrofit.RetrofitHelper;
import com.belneno.webservicehelper.retrofit.WebServiceRetrofitHelper;
import com.belletro.renault.base.BaseActivity;
import com.leo.simplearcloader.ArcConfiguration;
import com.leo.simplearcloader.SimpleArcDialog;
import com.leo.simplearcloader.SimpleArcLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;

/**
 * Profile photo upload for the roles that sign in here (sales executives, managers and team
 * leaders). The photo is optional; a successful reply saves the user and opens the manager home.
 */
public class UploadActivity extends BaseActivity implements WebServiceRetrofitHelper.OnWebServiceAsyncTaskFinished {

    /**
     * Request code shared by the picker launch and the check at the top of onActivityResult; any
     * other code is ignored there.
     */
    static final int PICK_PHOTO = 1;

    ImageView imgPhoto;
    Button btChoose, btUpload;

    ConnectionDetector connectionDetector;
    RetrofitHelper retrofitHelper;
    WebServiceRetrofitHelper webServiceRetrofitHelper;
    ArcConfiguration configuration;
    SimpleArcLoader mSimpleArcLoader;
    SimpleArcDialog mDialog;

    /**
     * Read once from the intent extras and passed unchanged both to the service call and, on
     * success, to the shared preferences; a missing extra leaves the field null.
     */
    String userId, userName, userType;
    /**
     * The chosen photo in Base64, empty while none is chosen.
     */
    String photo = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);

        imgPhoto = (ImageView) findViewById(R.id.imgPhoto);
        btChoose = (Button) findViewById(R.id.btChoose);
        btUpload = (Button) findViewById(R.id.btUpload);

        // LoginActivityTest shows a sales-executive login filling exactly these three extras, with
        // the role code in userType.
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        userType = getIntent().getStringExtra("userType");

        connectionDetector = new ConnectionDetector(this);
        // A single configuration (arc style, one colour, the "Uploading.." text) is applied to
        // both the arc loader and the dialog, so the two look the same.
        configuration = new ArcConfiguration(this);
        configuration.setLoaderStyle(SimpleArcLoader.STYLE.SIMPLE_ARC);
        configuration.setColors(new int[]{Color.parseColor("#005494")});
        configuration.setText("Uploading..");
        mSimpleArcLoader = new SimpleArcLoader(this);
        mSimpleArcLoader.refreshArcLoaderDrawable(configuration);
        mDialog = new SimpleArcDialog(this);
        mDialog.setConfiguration(configuration);

        btChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_PHOTO);
            }
        });

        btUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Offline, only a toast is shown; no helper is built and no dialog is opened.
                if (connectionDetector.isConnectingToInternet()) {
                    // A fresh RetrofitHelper and WebServiceRetrofitHelper are made on each click.
                    // The dialog is shown before execute so that onResponseReceived has something
                    // to dismiss.
                    retrofitHelper = new RetrofitHelper(UploadActivity.this);
                    mDialog.show();
                    webServiceRetrofitHelper = new WebServiceRetrofitHelper(UploadActivity.this, Constants.UPDATEPROFILE, retrofitHelper);
                    // photo is "" when nothing was picked.
                    // UploadActivityTest.withoutAPhotoItStillGoesOn shows that a manager still
                    // gets a success reply in that case.
                    webServiceRetrofitHelper.execute("1", userId, userType, photo);
                } else {
                    Toast.makeText(UploadActivity.this, "Please turn on internet", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns at once on another request code, a cancelled pick or a result with no Uri, so an
        // earlier photo and preview stay as they were.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        try {
            // Copies the whole stream in 8192-byte chunks. For example, a 20000-byte file is read
            // as 8192, 8192 and 3616 bytes, and then read returns -1.
            InputStream inputStream = getContentResolver().openInputStream(uri);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            inputStream.close();
            // NO_WRAP keeps the Base64 text on one line; every 3 input bytes become 4 characters.
            // photo is replaced only after the full read succeeds, so a failure keeps the old
            // value and shows the toast instead.
            photo = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            imgPhoto.setImageURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Could not read the photo", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResponseReceived(boolean isInternetConnected, int apiID, String responseFromAPI) {
        // Checked so a reply that arrives after the dialog was closed does not try to dismiss it
        // again.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
        try {
            Log.d("Response:", String.valueOf(responseFromAPI));
            // The reply must be a JSON array whose first object has a "status" string.
            // contains("1") accepts any status with that digit in it. An empty array, a missing
            // key or text that is not JSON throws and ends at the failure toast.
            if (new JSONArray(responseFromAPI).getJSONObject(0).getString("status").contains("1")) {
                // The id and name are saved only on success, so a refused upload leaves the
                // preferences untouched, as aRefusedUploadSaysSoAndStays checks.
                getSharedPreferenceHelper().putString(Constants.SP_USER_ID, userId);
                getSharedPreferenceHelper().putString(Constants.SP_USER_NAME, userName);
                startActivity(new Intent(this, ManagerHomeScreen.class));
                // finish removes this screen from the back stack, and the return skips the failure
                // toast below.
                finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the status lacks "1" or when parsing throws.
        Toast.makeText(this, "Upload Failed", Toast.LENGTH_SHORT).show();
    }
}
