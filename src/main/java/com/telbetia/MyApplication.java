/*
 * Stores the application context in a static field and connects Firebase Remote Config to the
 * shared holder with defaults from XML. It then starts a fetch that refreshes the holder on
 * success, and starts the ads SDK.
 */
package com.telbetia;

import ads.RemoteConfigHolder;

import adsdk.AdsSdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import appinit.ServiceInitializer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.peltevex.launcherios.R;

import initstatus.InitCompleteListener;
import initstatus.InitStatus;

public class MyApplication extends Application {

    private static Context appContext;

    /**
     * The config is handed to the holder before defaults are set and before the fetch. 12 * 60 *
     * 60 is 43200 seconds, the cache age the fetch accepts. A failed fetch changes nothing.
     */
    private void initRemoteConfig() {
        ServiceInitializer.initialize(appContext);
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        RemoteConfigHolder.getInstance().setConfig(mFirebaseRemoteConfig);
        mFirebaseRemoteConfig.setDefaults(R.xml.ads_config);
        Log.d("getConfigAdsFirebase", "getConfigAdsFirebase");


        mFirebaseRemoteConfig.fetch(12 * 60 * 60)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            RemoteConfigHolder.getInstance().getConfig().refresh();
                            Log.d("getConfigAdsFirebase", "isSuccessful");
                        }
                    }
                });
    }

    /**
     * Null until onCreate runs.
     */
    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        initRemoteConfig();
        // Starts the ads SDK after the remote config setup, with a completion listener that does
        // nothing.
        AdsSdk.initialize(getAppContext(), new InitCompleteListener() {
            @Override
            public void onInitComplete(InitStatus initializationStatus) {

            }
        });
    }
}
