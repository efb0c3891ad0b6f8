package com.peltevex.launcherios.compat;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import java.util.List;

/**
 * The system's list of launchable activities, per profile.
 */
public class LauncherAppsCompat {
    private final LauncherApps launcherApps;

    private LauncherAppsCompat(Context context) {
        launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
    }

    public static LauncherAppsCompat getInstance(Context context) {
        return new LauncherAppsCompat(context.getApplicationContext());
    }

    /** The launchable activities of the package, or of every package when it is null. */
    public List<LauncherActivityInfo> getActivityList(String packageName, UserHandle user) {
        return launcherApps.getActivityList(packageName, user);
    }

    public void addOnAppsChangedCallback(LauncherApps.Callback callback) {
        launcherApps.registerCallback(callback);
    }

    public void removeOnAppsChangedCallback(LauncherApps.Callback callback) {
        launcherApps.unregisterCallback(callback);
    }
}
