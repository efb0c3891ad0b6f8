package com.peltevex.singleclass;

import android.content.Intent;
import android.os.Bundle;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import grouping.ItemGroup;

/**
 * What a launcher built on {@link Launcher} is told while it loads and runs.
 */
public interface LauncherCallbacks {
    void onLoadStart();

    /** The launchable apps of every profile, hidden ones left out. */
    void onAppsLoaded(ArrayList<AppInfo> apps);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRestoreState(Bundle savedState);

    void onSaveState(Bundle outState);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onWindowFocusChanged(boolean hasFocus);

    boolean isBackHandled();

    boolean onBackPressed();

    void onStopLoading();

    void onLoadEmpty();

    void onPause();

    void onResume();

    void onDestroy();

    List<ItemGroup<AppInfo>> getLoadedApps();

    void dumpState(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    void onTrimMemory(int level);

    void onPermissionResult(int requestCode, String[] permissions, int[] grantResults);

    boolean onStartRequest(String url, boolean notify, Bundle extras);
}
