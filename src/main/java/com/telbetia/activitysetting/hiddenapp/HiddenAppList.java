/*
 * Shows a list of launcher apps that the user has marked as hidden. onCreate inflates the layout
 * and runs loadHiddenApps. loadHiddenApps walks every user profile, keeps each launcher activity
 * whose package has the hidden preference set, and sorts the result. The filled list is then
 * handed to HiddenAppAdapter inside a vertical RecyclerView. Clicks on the icon-pack and icon-size
 * views open their settings screens.
 */
package com.telbetia.activitysetting.hiddenapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.activitysetting.IconPackSet;
import com.telbetia.activitysetting.IconSize;
import com.peltevex.launcherios.R;
import com.peltevex.launcherios.compat.LauncherAppsCompat;
import com.peltevex.launcherios.compat.PackageInstallerCompat;
import com.peltevex.launcherios.compat.UserManagerCompat;
import com.peltevex.launcherios.searchapps.AppInfoComparator;
import com.peltevex.singleclass.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.ActivityInitializer;

import adapter.HiddenAppAdapter;

import prefs.AppPreferences;

public class HiddenAppList extends Activity implements View.OnClickListener {
    RecyclerView recyclerView;
    HiddenAppAdapter adapter;

    private UserManagerCompat userManager;
    private LauncherAppsCompat launcherApps;
    private PackageInstallerCompat packageInstaller;
    /**
     * Filled only by loadHiddenApps, which appends without clearing it. onCreate calls it once,
     * before this list is passed to the adapter.
     */
    private ArrayList<AppInfo> hiddenApps = new ArrayList<>();
    final int requestCode = 2320;

    /**
     * Builds the compat helpers here, so it needs a live Context and must run before anything
     * reads hiddenApps.
     */
    private void loadHiddenApps() {
        launcherApps = LauncherAppsCompat.getInstance(this);
        userManager = UserManagerCompat.getInstance(this);
        packageInstaller = PackageInstallerCompat.getInstance(this);

        List<UserHandle> profiles = userManager.getUserProfiles();
        for (UserHandle user : profiles) {
            // A null package asks for the launcher activities of every package for this profile.
            List<LauncherActivityInfo> apps = launcherApps.getActivityList(null, user);
            if (apps == null || apps.isEmpty()) {
                continue;
            }
            // Quiet mode is read once per profile and shared by every AppInfo built for that
            // profile.
            final boolean quietModeEnabled = userManager.isQuietModeEnabled(user);
            for (int i = 0; i < apps.size(); i++) {
                LauncherActivityInfo info = apps.get(i);
                String packageName = info.getComponentName().getPackageName();
                // The key is the package name followed by the IS_HIDDEN suffix; with no stored
                // entry it defaults to false. The test runs per activity, so a hidden package with
                // two launcher activities adds two entries.
                boolean hidden = AppPreferences.getInstance(getApplicationContext())
                        .getBoolean(packageName + AppPreferences.SettingsKey.IS_HIDDEN, false);
                if (hidden) {
                    AppInfo appInfo = new AppInfo(info, user, quietModeEnabled);
                    hiddenApps.add(appInfo);
                }
            }
        }

        AppInfoComparator appInfoComparator = new AppInfoComparator(getApplicationContext());
        // Sorts in place, so the adapter receives the list already ordered.
        Collections.sort(hiddenApps, appInfoComparator);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Any other view id leaves intent null and the method returns without starting anything.
        switch (v.getId()) {
            case R.id.set_iconpack:
                intent = new Intent(this, IconPackSet.class);
                break;
            case R.id.set_iconsize:
                intent = new Intent(this, IconSize.class);
                break;
        }
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the window extend past the screen edges, under the system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.hidden_setting);

        new ActivityInitializer().onActivity(this);

        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView = findViewById(R.id.hidden_list);
        // Must run before the adapter is built, because the adapter is given hiddenApps.
        loadHiddenApps();
        adapter = new HiddenAppAdapter(this, hiddenApps);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
