/*
 * Lazily created singleton that answers whether the device has an active, connected network.
 * Callers pass an Activity only so it can reach the system connectivity service.
 */
package com.d2r.visual.quiz.service;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Singleton that tells whether the device has a connected network.
 */
public class NetworkService {

    private static NetworkService instance;

    private NetworkService() {

    }

    public static synchronized NetworkService getInstance() {
        if (instance == null) {
            instance = new NetworkService();
        }
        return instance;
    }

    public boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network, as when the device is offline, counts as unavailable instead of
        // failing.
        return networkInfo != null && networkInfo.isConnected();
    }
}
