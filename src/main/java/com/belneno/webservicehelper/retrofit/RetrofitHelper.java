/*
 * Lazily builds the Retrofit APIs proxy for the backend and caches it for later calls.
 */
package com.belneno.webservicehelper.retrofit;

import android.content.Context;

import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;

public class RetrofitHelper {
    /**
     * The field is static, so the proxy built by the first getWebServices call is shared by every
     * RetrofitHelper instance. setApis replaces it for all of them.
     */
    static APIs apis;
    Context mContext;

    public APIs
    getWebServices() {
        if (apis == null)
            initRestAdapter();
        return apis;

    }

    public void setApis(APIs apis) {
        this.apis = apis;
    }

    public RetrofitHelper(Context mContext)
    {
        this.mContext=mContext;
    }
    public void initRestAdapter() {
        // Takes the base URL from the api.endpoint system property when it is set, otherwise from
        // APIs.ENDPOINT. BASIC logging records each request's method and URL plus the response
        // status and time.
        RestAdapter restAdapter = new RestAdapter.Builder()

                .setEndpoint(System.getProperty("api.endpoint", APIs.ENDPOINT))
                .setClient(new OkClient(new OkHttpClient()))
                .setLogLevel(RestAdapter.LogLevel.BASIC)
                .build();


        setApis(restAdapter.create(APIs.class));


    }

}
