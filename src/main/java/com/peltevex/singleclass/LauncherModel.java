package com.peltevex.singleclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherApps;
import android.os.UserHandle;

import com.peltevex.launcherios.compat.LauncherAppsCompat;
import com.peltevex.launcherios.compat.UserManagerCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import prefs.AppPreferences;

/**
 * The apps of the device and the places of the items on the app pages, which are kept across
 * restarts. Page 0 of the workspace is the widget page, so app pages count from 1.
 */
public class LauncherModel {
    private final Context context;
    private final AllAppsStore apps;
    private final SharedPreferences places;
    private static final String WIDGET_PREFIX = "widget#";
    private final ArrayList<AppInfo> workspaceItems = new ArrayList<>();
    /** The app widgets on the app pages: widget id to {page, cellX, cellY}. */
    private final Map<Integer, int[]> widgets = new LinkedHashMap<>();
    /** The number of app pages the workspace was last bound with. */
    private int boundPageCount = 0;
    private Launcher launcher;
    private LauncherApps.Callback packageCallback;

    LauncherModel(Context context) {
        this.context = context;
        apps = new AllAppsStore(context);
        places = context.getSharedPreferences("workspace_places", Context.MODE_PRIVATE);
    }

    public AllAppsStore getApps() {
        return apps;
    }

    /** The apps standing on the app pages, in page order. */
    public List<AppInfo> getWorkspaceItems() {
        return workspaceItems;
    }

    public Map<Integer, int[]> getWidgets() {
        return widgets;
    }

    /** The number of app pages shown. */
    public int getPageCount() {
        return boundPageCount;
    }

    /** The app pages needed: up to the last page holding an item or a widget. */
    private int neededPageCount() {
        int count = 0;
        for (AppInfo item : workspaceItems) {
            count = Math.max(count, item.screenId);
        }
        for (int[] widget : widgets.values()) {
            count = Math.max(count, widget[0]);
        }
        return count;
    }

    /**
     * Shows the items and widgets, and tells the launcher when the number of pages changed. Pages
     * left empty stay unless they are to be dropped (as rearranging does).
     */
    private void bindAll(boolean dropEmptyPages) {
        sortWorkspaceItems();
        int pageCount = dropEmptyPages ? neededPageCount() : Math.max(boundPageCount, neededPageCount());
        launcher.bindWorkspace(workspaceItems, pageCount);
        if (pageCount != boundPageCount) {
            boundPageCount = pageCount;
            launcher.onPagesChanged(getPageIds(pageCount));
        }
    }

    private static void setCell(AppInfo app, int[] cell) {
        app.screenId = cell[0];
        app.cellX = cell[1];
        app.cellY = cell[2];
    }

    /** Attaches a new launcher activity, whose workspace starts empty. */
    void bindLauncher(Launcher launcher) {
        this.launcher = launcher;
        workspaceItems.clear();
        widgets.clear();
        boundPageCount = 0;
        for (String key : places.getAll().keySet()) {
            if (key.startsWith(WIDGET_PREFIX)) {
                widgets.put(Integer.parseInt(key.substring(WIDGET_PREFIX.length())), parseCell(places.getString(key, "")));
            }
        }
        if (packageCallback == null) {
            packageCallback = new PackageCallback();
            LauncherAppsCompat.getInstance(context).addOnAppsChangedCallback(packageCallback);
        }
    }

    void stop() {
        if (packageCallback != null) {
            LauncherAppsCompat.getInstance(context).removeOnAppsChangedCallback(packageCallback);
            packageCallback = null;
        }
    }

    /** Loads the launchable apps of every profile into the store and returns the ones not hidden. */
    ArrayList<AppInfo> loadApps() {
        ArrayList<AppInfo> all = new ArrayList<>();
        UserManagerCompat userManager = UserManagerCompat.getInstance(context);
        for (UserHandle user : userManager.getUserProfiles()) {
            all.addAll(loadActivities(null, user, userManager.isQuietModeEnabled(user)));
        }
        apps.setApps(all);
        return visible(all);
    }

    private List<AppInfo> loadActivities(String packageName, UserHandle user, boolean quiet) {
        List<AppInfo> loaded = new ArrayList<>();
        List<LauncherActivityInfo> infos = LauncherAppsCompat.getInstance(context).getActivityList(packageName, user);
        if (infos != null) {
            for (LauncherActivityInfo info : infos) {
                AppInfo app = new AppInfo(info, user, quiet);
                app.iconBitmap = launcher.getLauncherController().createIcon(app.systemIcon);
                loaded.add(app);
            }
        }
        return loaded;
    }

    /** The apps whose package's hidden flag is off. */
    ArrayList<AppInfo> visible(List<AppInfo> list) {
        ArrayList<AppInfo> result = new ArrayList<>();
        for (AppInfo app : list) {
            if (!AppPreferences.getInstance(context).getBoolean(
                    app.componentName.getPackageName() + AppPreferences.SettingsKey.IS_HIDDEN, false)) {
                result.add(app);
            }
        }
        return result;
    }

    /**
     * Places the items that are not on the workspace yet, each in its stored cell when that is
     * free, else in the first free cell, adding pages as needed; then binds them.
     */
    public void addAndBindAddedWorkspaceItems(List<ItemInfo> items) {
        Set<String> taken = takenCells();
        for (ItemInfo item : items) {
            AppInfo app = (AppInfo) item;
            if (workspaceItems.contains(app)) {
                continue;
            }
            int[] stored = parseCell(places.getString(app.getKey(), ""));
            boolean storedFree = stored != null && !taken.contains(cell(stored[0], stored[1], stored[2]));
            setCell(app, storedFree ? stored : firstFreeCell(1, taken));
            taken.add(cell(app.screenId, app.cellX, app.cellY));
            workspaceItems.add(app);
            savePlace(app);
        }
        bindAll(false);
        launcher.onAppsBound(items, true);
    }

    /** The first cell not taken, from the given page on: {page, cellX, cellY}. */
    private static int[] firstFreeCell(int fromScreen, Set<String> taken) {
        for (int screen = fromScreen; ; screen++) {
            for (int y = 0; y < DeviceProfile.NUM_ROWS; y++) {
                for (int x = 0; x < DeviceProfile.NUM_COLUMNS; x++) {
                    if (!taken.contains(cell(screen, x, y))) {
                        return new int[]{screen, x, y};
                    }
                }
            }
        }
    }

    private Set<String> takenCells() {
        Set<String> taken = new HashSet<>();
        for (AppInfo placed : workspaceItems) {
            taken.add(cell(placed.screenId, placed.cellX, placed.cellY));
        }
        for (int[] widget : widgets.values()) {
            taken.add(cell(widget[0], widget[1], widget[2]));
        }
        return taken;
    }

    /** Places a bound app widget in the first free cell from the page on, and keeps the place. */
    public void addWidget(int appWidgetId, int screen) {
        int[] free = firstFreeCell(screen, takenCells());
        widgets.put(appWidgetId, free);
        places.edit().putString(WIDGET_PREFIX + appWidgetId, cell(free[0], free[1], free[2])).apply();
        bindAll(false);
    }

    /** Moves an item to another cell, which must be free, and keeps the new place. */
    public void moveItem(AppInfo app, int screen, int cellX, int cellY) {
        setCell(app, new int[]{screen, cellX, cellY});
        savePlace(app);
        bindAll(false);
    }

    public boolean isCellFree(int screen, int cellX, int cellY) {
        return !takenCells().contains(cell(screen, cellX, cellY));
    }

    /** Closes the gaps: every item moves up to the next cell in page order. */
    public void rearrangeAllPages() {
        sortWorkspaceItems();
        Set<String> taken = new HashSet<>();
        for (int[] widget : widgets.values()) {
            taken.add(cell(widget[0], widget[1], widget[2]));
        }
        for (AppInfo app : workspaceItems) {
            setCell(app, firstFreeCell(1, taken));
            taken.add(cell(app.screenId, app.cellX, app.cellY));
            savePlace(app);
        }
        bindAll(true);
    }

    private void sortWorkspaceItems() {
        Collections.sort(workspaceItems, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo a, AppInfo b) {
                int perPage = DeviceProfile.NUM_COLUMNS * DeviceProfile.NUM_ROWS;
                return Integer.compare(a.screenId * perPage + a.cellY * DeviceProfile.NUM_COLUMNS + a.cellX,
                        b.screenId * perPage + b.cellY * DeviceProfile.NUM_COLUMNS + b.cellX);
            }
        });
    }

    private static ArrayList<Long> getPageIds(int pageCount) {
        ArrayList<Long> ids = new ArrayList<>();
        for (long i = 1; i <= pageCount; i++) {
            ids.add(i);
        }
        return ids;
    }

    private void savePlace(AppInfo app) {
        places.edit().putString(app.getKey(), cell(app.screenId, app.cellX, app.cellY)).apply();
    }

    /** {page, cellX, cellY} from a stored place, or null. */
    private static int[] parseCell(String stored) {
        String[] parts = stored.split(",");
        if (parts.length != 3) {
            return null;
        }
        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
    }

    private static String cell(int screen, int x, int y) {
        return screen + "," + x + "," + y;
    }

    /** Follows installs and removals: new apps go to the launcher, removed ones leave the pages. */
    private class PackageCallback extends LauncherApps.Callback {
        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            List<AppInfo> added = loadActivities(packageName, user, false);
            added.removeAll(apps.getApps());
            apps.getApps().addAll(added);
            if (launcher != null && !added.isEmpty()) {
                launcher.onItemsBound();
                launcher.onShortcutsAdded(visible(added));
            }
        }

        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
            boolean removed = false;
            for (Iterator<AppInfo> it = apps.getApps().iterator(); it.hasNext(); ) {
                if (it.next().componentName.getPackageName().equals(packageName)) {
                    it.remove();
                }
            }
            for (Iterator<AppInfo> it = workspaceItems.iterator(); it.hasNext(); ) {
                if (it.next().componentName.getPackageName().equals(packageName)) {
                    it.remove();
                    removed = true;
                }
            }
            if (launcher != null && removed) {
                bindAll(false);
                launcher.onItemsBound();
            }
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
        }
    }
}
