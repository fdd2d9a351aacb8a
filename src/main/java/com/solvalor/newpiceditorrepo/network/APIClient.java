package com.solvalor.newpiceditorrepo.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the house ads server.
 */
public class APIClient {
    /** The server's address: a setting, this machine unless set. */
    public static String baseUrl = System.getProperty("ads.server", "http://localhost/");

    /**
     * A new client is built on each call, and baseUrl is read at that moment, so a change affects
     * later calls only. A base address with a path must end in a slash.
     */
    public static Retrofit getClient() {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers arrive on the main thread, where the views they fill live
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .build();
    }
}
