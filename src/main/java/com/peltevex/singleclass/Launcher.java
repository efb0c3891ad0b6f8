/*
 * Runs the home screen as one activity: onCreate builds the helpers and views, the first onStart
 * loads the apps, and most lifecycle events are passed on to the LauncherCallbacks given through
 * setLauncherCallbacks. The shared LauncherModel calls back into bindWorkspace, onPagesChanged,
 * onAppsBound and onItemsBound to show its items, and LauncherController calls onIconsChanged
 * after redrawing icons. A static field keeps the running instance for getLauncher. The callbacks
 * must be set before the first event that reaches them, since each forwarded call uses the field
 * with no null check. New widgets are bound through the AppWidgetHost, via the system bind dialog
 * when needed.
 */
package com.peltevex.singleclass;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import com.feature.AccessSlcService;
import com.feature.AdminReceiver;
import com.peltevex.custom.widget.WidgetItem;
import com.peltevex.launcherios.R;
import com.peltevex.launcherios.dragndrop.DragController;
import com.peltevex.launcherios.dragndrop.DragOptions;
import com.peltevex.launcherios.searchapps.AppInfoComparator;
import com.telbetia.scrolloveredge.EdgeViewScrollOver;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import prefs.AppPreferences;

/**
 * The home screen activity: the workspace with its pages, the hotseat and the list of all apps.
 * It loads the apps when it first starts and tells its {@link LauncherCallbacks} what happens.
 */
public class Launcher extends Activity {
    /**
     * Identifies this launcher's widget host to the system; the widget ids allocated and deleted
     * below belong to this host.
     */
    private static final int APP_WIDGET_HOST_ID = 1024;
    /**
     * Ties the result of the system's widget bind dialog, started in addAppWidget, back to
     * onActivityResult.
     */
    private static final int REQUEST_BIND_APPWIDGET = 11;
    /**
     * The most recently created activity; onDestroy clears it only while it still points at that
     * activity, so an older instance destroyed after a newer one's onCreate leaves the newer one
     * in place.
     */
    private static Launcher sLauncher;
    private LauncherCallbacks callbacks;
    private DeviceProfile deviceProfile;
    private LauncherModel model;
    private Workspace workspace;
    private CellLayout hotseat;
    private AllAppsContainerView appsView;
    private LauncherStateManager stateManager;
    private LauncherController launcherController;
    private DragController dragController;
    private AppWidgetHost appWidgetHost;
    /**
     * Set on the first onStart, so the apps load once per activity instance rather than on each
     * return to the foreground.
     */
    private boolean loaded;

    /** The launcher the context belongs to, or else the running one. */
    public static Launcher getLauncher(Context context) {
        // Walks down the chain of wrapper contexts, such as a view's themed context, until it
        // meets this activity; a context outside any launcher ends the loop and falls back to the
        // static instance, which is null after the last onDestroy.
        while (context instanceof ContextWrapper) {
            if (context instanceof Launcher) {
                return (Launcher) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return sLauncher;
    }

    public static Launcher getInstance(Context context) {
        return getLauncher(context);
    }

    public void setLauncherCallbacks(LauncherCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made the running instance before anything else is built, so getLauncher lookups during
        // setup already resolve to this activity.
        sLauncher = this;
        // DeviceProfile and LauncherController are built before the model is used: the model's
        // loading draws each icon through getLauncherController().createIcon, which reads
        // getDeviceProfile().iconSizePx.
        deviceProfile = new DeviceProfile(this);
        launcherController = new LauncherController(this);
        model = LauncherAppState.getInstance(this).getModel();
        // The model outlives the activity through LauncherAppState; bindLauncher clears its items,
        // widgets and page count and reads the stored widget places back, so this new workspace
        // starts empty.
        model.bindLauncher(this);
        dragController = new DragController(this);
        appWidgetHost = new AppWidgetHost(this, APP_WIDGET_HOST_ID);
        stateManager = new LauncherStateManager(this);
        // The views looked up below exist only once this layout is inflated.
        setContentView(R.layout.launcher);
        workspace = findViewById(R.id.workspace);
        hotseat = findViewById(R.id.hotseat);
        // The hotseat is a single row as wide as a workspace page, with its height taken from the
        // device profile.
        hotseat.setGridSize(DeviceProfile.NUM_COLUMNS, 1);
        hotseat.getLayoutParams().height = deviceProfile.hotseatBarSizePx;
        appsView = findViewById(R.id.apps_view);
        workspace.setup(this);
        EdgeViewScrollOver edgeView = findViewById(R.id.edge_scroll_over);
        edgeView.setup(dragController);
        final ViewGroup root = findViewById(R.id.launcher_root);
        root.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                // For example, a 63 px status bar and a 126 px navigation bar give the rect (0,
                // 63, 0, 126).
                Rect rect = new Rect(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                        insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
                // Only direct children of the root that implement InsetsListener get the rect;
                // deeper views are not visited, and the insets are returned as they came.
                for (int i = 0; i < root.getChildCount(); i++) {
                    if (root.getChildAt(i) instanceof InsetsListener) {
                        ((InsetsListener) root.getChildAt(i)).setInsets(rect);
                    }
                }
                return insets;
            }
        });
        // Only a recreated activity has saved state, so only then are the callbacks asked to
        // restore it.
        if (savedInstanceState != null) {
            callbacks.onRestoreState(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Widgets get updates only while the activity is started; onStop stops the listening
        // again.
        appWidgetHost.startListening();
        onLauncherStart();
        if (!loaded) {
            loaded = true;
            loadApps();
        }
    }

    /** Loads the launchable apps of every profile and hands the ones not hidden to the callbacks. */
    private void loadApps() {
        // onLoadStart comes before the load, and the all-apps list refreshes before the callbacks
        // hear the result; when every app is hidden or none exist, onLoadEmpty is called instead
        // of onAppsLoaded.
        callbacks.onLoadStart();
        ArrayList<AppInfo> apps = model.loadApps();
        onItemsBound();
        if (apps.isEmpty()) {
            callbacks.onLoadEmpty();
        } else {
            callbacks.onAppsLoaded(apps);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        appWidgetHost.stopListening();
        // Flags the left widget page so the refreshAppsIfPending call in onResume catches up on
        // what changed while stopped.
        workspace.getLeftWidgetView().setRefreshPending(true);
        onLauncherStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The widget page catches up with what changed meanwhile; in view, its photo reloads too.
        workspace.getLeftWidgetView().refreshAppsIfPending(workspace.getCurrentPage() == 0);
        callbacks.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        callbacks.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        callbacks.onDestroy();
        if (sLauncher == this) {
            sLauncher = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bind dialog from addAppWidget is handled here: approval places the widget,
        // refusal releases the allocated id; the id reads as -1 when the extra is absent.
        if (requestCode == REQUEST_BIND_APPWIDGET && data != null) {
            int id = data.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
            if (resultCode == RESULT_OK) {
                placeAppWidget(id);
            } else {
                appWidgetHost.deleteAppWidgetId(id);
            }
        }
        // The callbacks see every result, the widget bind one included.
        callbacks.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Flags the left widget page for a refresh at the next onResume, as onStop does.
        workspace.getLeftWidgetView().setRefreshPending(true);
        callbacks.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        callbacks.onSaveState(outState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        callbacks.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        callbacks.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        callbacks.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        callbacks.onTrimMemory(level);
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        super.dump(prefix, fd, writer, args);
        callbacks.dumpState(prefix, fd, writer, args);
    }

    @Override
    public void startSearch(String initialQuery, boolean selectInitialQuery, Bundle appSearchData, boolean globalSearch) {
        // The callbacks get the first chance at a search request; only when they return false does
        // the default search start. globalSearch is not passed to them.
        if (!callbacks.onStartRequest(initialQuery, selectInitialQuery, appSearchData)) {
            super.startSearch(initialQuery, selectInitialQuery, appSearchData, globalSearch);
        }
    }

    @Override
    public void onBackPressed() {
        // The callbacks act only when isBackHandled is true and then must also consume the press;
        // otherwise any state other than NORMAL returns to NORMAL, and in NORMAL back does
        // nothing, since the default handling is never called.
        if (callbacks.isBackHandled() && callbacks.onBackPressed()) {
            return;
        }
        if (stateManager.getState() != LauncherState.NORMAL) {
            stateManager.goToState(LauncherState.NORMAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The drag controller sees every touch first; when it returns true the event stops there
        // and no view receives it.
        return dragController.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
    }

    public void onLauncherStart() {
    }

    public void onLauncherStop() {
    }

    /** The device's app widgets, as the widgets sheet lists them. */
    public void onWidgetsUpdated(ArrayList<WidgetItem> widgets) {
    }

    /** Newly installed apps, to be placed on the workspace. */
    public void onShortcutsAdded(ArrayList<AppInfo> apps) {
    }

    /** The app pages after their number changed. */
    public void onPagesChanged(ArrayList<Long> pages) {
    }

    /** The items just placed on the workspace. */
    public void onAppsBound(List<ItemInfo> items, boolean fullBind) {
    }

    /** The app list changed: the list of all apps shows it again. */
    public void onItemsBound() {
        appsView.refresh();
    }

    /** Shows the workspace's items on the app pages and in the app library. */
    void bindWorkspace(List<AppInfo> items, int appPageCount) {
        // The model passes its items in page order; the library gets the same apps again, resorted
        // by label.
        workspace.bindItems(items, appPageCount);
        workspace.getLibraryView().updateData(getLoadedApps());
    }

    /** The apps on the workspace, in label order. */
    public List<AppInfo> getLoadedApps() {
        // Sorts a copy, so the model's list keeps its page order for binding.
        ArrayList<AppInfo> apps = new ArrayList<>(model.getWorkspaceItems());
        Collections.sort(apps, new AppInfoComparator(this));
        return apps;
    }

    /** Shows every app's icon again, after the icons were drawn anew. */
    void onIconsChanged() {
        // Rebinds with the model's current page count; LauncherController.refresh calls this after
        // giving every app and workspace item its new bitmap.
        bindWorkspace(model.getWorkspaceItems(), model.getPageCount());
        appsView.refresh();
    }

    /** Binds a new app widget of the provider and places it on the current app page. */
    public void addAppWidget(AppWidgetProviderInfo info) {
        // A fresh id is allocated first; bindAppWidgetIdIfAllowed binds it at once only when this
        // launcher may already bind widgets, else the id travels in the bind dialog and
        // onActivityResult places or releases it.
        int id = appWidgetHost.allocateAppWidgetId();
        if (AppWidgetManager.getInstance(this).bindAppWidgetIdIfAllowed(id, info.provider)) {
            placeAppWidget(id);
        } else {
            // The user allows this launcher to bind widgets in the system's dialog first.
            startActivityForResult(new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, info.provider), REQUEST_BIND_APPWIDGET);
        }
    }

    private void placeAppWidget(int id) {
        // The current page is used when it is an app page, otherwise, for example on widget page
        // 0, the first app page, 1. The model takes the first free cell from that page on, so a
        // full page 3 puts the widget on page 4.
        int page = workspace.isAppPage(workspace.getCurrentPage()) ? workspace.getCurrentPage() : 1;
        model.addWidget(id, page);
    }

    View createWidgetView(int appWidgetId) {
        // The provider is looked up by id, so the id must already be bound to one.
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(appWidgetId);
        return appWidgetHost.createView(this, appWidgetId, info);
    }

    /** Shows a full-screen sheet over the home screen, fading it in when animated. */
    public void showSheet(View sheet, boolean animate) {
        ((ViewGroup) workspace.getParent()).addView(sheet,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Without animation the sheet appears at once; with it, the sheet starts transparent and
        // fades to opaque over 200 ms. Added last to the workspace's parent, it is drawn above
        // that parent's earlier children.
        if (animate) {
            sheet.setAlpha(0f);
            sheet.animate().alpha(1f).setDuration(200);
        }
    }

    /** Enters the editing state of the home screen. */
    public void showSettingView() {
    }

    /** Shows the music panel over the home screen. */
    public void showMusicView() {
    }

    void onLongPressEmpty() {
        showSettingView();
    }

    /** Locks the screen when the double tap setting is on. */
    void onDoubleTapEmpty() {
        // Off by default: while the setting is unset, a double tap does nothing.
        if (!AppPreferences.getInstance(this).getBoolean(AppPreferences.SettingsKey.KEY_SET_DOUBLE_TOUCH, false)) {
            return;
        }
        // Before Android 9 the screen locks through device admin, which acts only while
        // AdminReceiver is an active admin; from Android 9 on the accessibility service's lock
        // action is used, and nothing happens while its instance is null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            DevicePolicyManager dpm = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            if (dpm.isAdminActive(new ComponentName(this, AdminReceiver.class))) {
                dpm.lockNow();
            }
        } else if (AccessSlcService.getInstance() != null) {
            AccessSlcService.getInstance().performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
        }
    }

    View.OnLongClickListener getIconLongClickListener() {
        return new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long press on an icon starts a drag with default options; returning true
                // consumes the press, so no click follows on release.
                dragController.startDrag(v, new DragOptions());
                return true;
            }
        };
    }

    public Workspace getWorkspace() {
        return workspace;
    }

    public CellLayout getHotseat() {
        return hotseat;
    }

    public LauncherStateManager getStateManager() {
        return stateManager;
    }

    public AllAppsContainerView getAppsView() {
        return appsView;
    }

    public LauncherModel getAppModel() {
        return model;
    }

    public DeviceProfile getDeviceProfile() {
        return deviceProfile;
    }

    public LauncherController getLauncherController() {
        return launcherController;
    }
}
