/*
 * Wraps one private SharedPreferences file for string values. Writes go through apply, and reads
 * fall back to the given default when a key is absent.
 */
package com.belletro.renault.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes string values in the app's shared preferences.
 */
public class SharedPreferenceHelper {

    SharedPreferences sharedPreferences;

    public SharedPreferenceHelper(Context context) {
        // The file is named after the package, so every instance reads and writes the same store.
        // The tests rely on this when they write values through their own new instance.
        sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }
}
