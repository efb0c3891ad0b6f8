/*
 * Holds the model's launchable apps, which setApps replaces all at once, and ranks them by launch
 * count. The counts are read through AppCategoryResolver under LAUNCH_COUNT_PREFIX plus each app's
 * key. getApps returns the live list, so callers see later replacements.
 */
package com.peltevex.singleclass;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import listeners.IconClickListeners;
import prefs.AppCategoryResolver;

/**
 * Every launchable app of the device, hidden ones included, and the most launched of them.
 */
public class AllAppsStore {
    private final Context context;
    private final ArrayList<AppInfo> apps = new ArrayList<>();

    AllAppsStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public List<AppInfo> getApps() {
        return apps;
    }

    void setApps(List<AppInfo> newApps) {
        apps.clear();
        apps.addAll(newApps);
    }

    /** The apps launched at least once, the most launched first. */
    public List<AppInfo> getPredictedApps() {
        // For example, counts 5, 0 and 2 give [5, 2]. Collections.sort is stable, so apps with
        // equal counts keep the store's order.
        ArrayList<AppInfo> predicted = new ArrayList<>();
        for (AppInfo app : apps) {
            if (launchCount(app) > 0) {
                predicted.add(app);
            }
        }
        Collections.sort(predicted, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                // b before a sorts in descending order. Each comparison reads both counts again
                // through AppCategoryResolver.
                return Integer.compare(launchCount(b), launchCount(a));
            }
        });
        return predicted;
    }

    private int launchCount(AppInfo app) {
        return AppCategoryResolver.getInt(context, IconClickListeners.LAUNCH_COUNT_PREFIX + app.getKey());
    }
}
