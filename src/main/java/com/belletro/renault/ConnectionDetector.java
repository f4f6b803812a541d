package com.belletro.renault;

import android.content.Context;

import com.belletro.renault.utilities.Utils;

/**
 * Tells the screens whether a network connection is up before they call the web service.
 */
public class ConnectionDetector {

    Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    /**
     * Nothing is cached here; each call asks Utils.isOnline again with the stored context.
     */
    public boolean isConnectingToInternet() {
        return Utils.isOnline(context);
    }
}
