/*
 * Builds one row per launchable activity across every user profile, sorted by AppInfoComparator,
 * each showing icon, label and current group. Tapping a row opens a dialog of the ten group names.
 * The chosen name is saved against the app's package, the rows are bound again so groupOf reads
 * the new value, and a broadcast tells the home screen to redraw.
 */
package com.telbetia.activitysetting.appLibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevex.launcherios.R;
import com.peltevex.launcherios.compat.LauncherAppsCompat;
import com.peltevex.launcherios.compat.UserManagerCompat;
import com.peltevex.launcherios.searchapps.AppInfoComparator;
import com.peltevex.singleclass.AppInfo;
import com.zentelin.librarypage.LibrayAppMainView;

import android.content.pm.LauncherActivityInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import ads.ActivityInitializer;
import prefs.AppCategoryResolver;

/**
 * Lists the apps with their group in the app library, and lets the user put an app in another
 * group; the choice is stored where the library reads it.
 */
public class AppLibrarySetting extends Activity {
    /**
     * Group names offered by the dialog, in display order; the dialog's index maps straight into
     * this array.
     */
    private static final int[] GROUPS = {R.string.lib_predic, R.string.lib_game, R.string.lib_audio,
            R.string.lib_video, R.string.lib_image, R.string.lib_community, R.string.lib_news,
            R.string.lib_map, R.string.lib_productivity, R.string.lib_other};
    /**
     * Filled once in onCreate and read by the adapter by position.
     */
    private final List<AppInfo> apps = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_library_setting);
        new ActivityInitializer().onActivity(this);
        findViewById(R.id.ic_back).setOnClickListener(v -> finish());
        UserManagerCompat userManager = UserManagerCompat.getInstance(this);
        for (UserHandle user : userManager.getUserProfiles()) {
            for (LauncherActivityInfo info : LauncherAppsCompat.getInstance(this).getActivityList(null, user)) {
                apps.add(new AppInfo(info, user, userManager.isQuietModeEnabled(user)));
            }
        }
        Collections.sort(apps, new AppInfoComparator(this));
        RecyclerView list = findViewById(R.id.app_library_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_app_library, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final AppInfo app = apps.get(position);
                ((ImageView) holder.itemView.findViewById(R.id.app_library_icon)).setImageDrawable(app.systemIcon);
                ((TextView) holder.itemView.findViewById(R.id.app_library_label)).setText(app.title);
                ((TextView) holder.itemView.findViewById(R.id.app_library_group)).setText(groupOf(app));
                // The listener captures this row's AppInfo, so a recycled holder gets its new app
                // on the next bind.
                holder.itemView.setOnClickListener(v -> chooseGroup(app));
            }

            @Override
            public int getItemCount() {
                return apps.size();
            }
        };
        list.setAdapter(adapter);
    }

    /** The group the app is stored under, else the one the library filed it in, else "". */
    String groupOf(AppInfo app) {
        // A stored choice wins over the library's own grouping; an empty string means none is
        // stored.
        String stored = AppCategoryResolver.resolveCategory(this, app.componentName.getPackageName());
        if (!stored.isEmpty()) {
            return stored;
        }
        // Falls back to a search of the library's shared static group map, matched by AppInfo
        // equality; the first group holding the app wins.
        for (Map.Entry<String, ArrayList<AppInfo>> group : LibrayAppMainView.categoryMap.entrySet()) {
            if (group.getValue().contains(app)) {
                return group.getKey();
            }
        }
        // Empty when neither source knows the app, so the row shows a blank group.
        return "";
    }

    private void chooseGroup(final AppInfo app) {
        // Names are read from resources on each opening, in the active locale, and the stored
        // category is this display text, not the resource id.
        final String[] names = new String[GROUPS.length];
        for (int i = 0; i < GROUPS.length; i++) {
            names[i] = getString(GROUPS[i]);
        }
        new AlertDialog.Builder(this).setTitle(app.title).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stored per package name, so an app with activities in two profiles shares one
                // group; for example, which = 1 stores the text of R.string.lib_game.
                AppCategoryResolver.setCategory(AppLibrarySetting.this, app.componentName.getPackageName(), names[which]);
                // Rebinds every row rather than one, since each row's group comes from groupOf.
                adapter.notifyDataSetChanged();
                // The home screen draws its icons and its library again.
                sendBroadcast(new Intent("ACTION_CHANGE_PACKAGE"));
            }
        }).show();
    }
}
