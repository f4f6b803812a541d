package com.belletro.renault.base;

import android.support.v7.app.AppCompatActivity;

import com.belletro.renault.utilities.SharedPreferenceHelper;

/**
 * Base of every screen; gives access to the app's shared preferences.
 */
public class BaseActivity extends AppCompatActivity {

    SharedPreferenceHelper sharedPreferenceHelper;

    /**
     * Created on first call and then reused, so each screen keeps one helper.
     */
    public SharedPreferenceHelper getSharedPreferenceHelper() {
        if (sharedPreferenceHelper == null) {
            sharedPreferenceHelper = new SharedPreferenceHelper(this);
        }
        return sharedPreferenceHelper;
    }
}
