/*
 * Robolectric tests of the LauncherMusic home screen: first loading and its guide, icon order and
 * persistence, launching, hidden apps, the broadcasts the launcher acts on, the rating prompt's
 * count, state on pause, and double-tap locking. install here hands out labels in reverse, so the
 * first package installed gets the last label. labels reads every app page into one list that can
 * be compared before and after a restart. Most tests install apps, start the activity, change a
 * preference or send a broadcast, and idle the main looper before asserting.
 */
package com.telbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherApps;
import android.accessibilityservice.AccessibilityService;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.feature.AccessSlcService;
import com.peltevex.launcherios.R;
import com.peltevex.singleclass.AppInfo;
import com.peltevex.singleclass.CellLayout;
import com.peltevex.singleclass.LauncherState;
import com.peltevex.singleclass.Workspace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import prefs.AppCategoryResolver;
import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // As in EditingTest, true here keeps the rating prompt away.
        AppCategoryResolver.putString(app, "SHOW_NEVER", "true");
    }

    private void install(int count) {
        for (int i = 0; i < count; i++) {
            // With count 3, com.example.app0 gets App AC and com.example.app2 gets App AA; the
            // tests below rely on this mapping.
            DeviceApps.install(app, "App " + (char) ('A' + (count - 1 - i) / 26) + (char) ('A' + (count - 1 - i) % 26), "com.example.app" + i);
        }
    }

    private LauncherMusic start() {
        LauncherMusic launcher = Robolectric.buildActivity(LauncherMusic.class).setup().get();
        // idle runs the tasks already due without moving the clock, so timed work such as the
        // loading fallback stays pending.
        shadowOf(Looper.getMainLooper()).idle();
        return launcher;
    }

    private static List<String> labels(Workspace workspace) {
        List<String> labels = new ArrayList<>();
        // Pages are read from 1 upward, and the loop stops at the first index isAppPage rejects;
        // cells are scanned row by row, which gives reading order.
        for (int page = 1; workspace.isAppPage(page); page++) {
            CellLayout layout = workspace.getAppPage(page);
            for (int y = 0; y < layout.getCountY(); y++) {
                for (int x = 0; x < layout.getCountX(); x++) {
                    // Empty cells return null and are skipped; any other child is taken to be a
                    // TextView.
                    View icon = layout.getChildAt(x, y);
                    if (icon != null) {
                        labels.add(((TextView) icon).getText().toString());
                    }
                }
            }
        }
        return labels;
    }

    @Test
    public void everyAppStandsOnceInLabelOrderAndAgainAfterRestart() {
        install(30);
        LauncherMusic launcher = start();
        // Loading has ended: the progress and its text are gone, the guide stays until its OK.
        assertEquals(View.GONE, launcher.findViewById(R.id.loading_first_pr).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.text_loading).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.guide_first).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.loading_fisrt).getVisibility());
        launcher.findViewById(R.id.ok_guilde).performClick();
        assertEquals(View.GONE, launcher.findViewById(R.id.loading_fisrt).getVisibility());
        List<String> labels = labels(launcher.getWorkspace());
        assertEquals(30, labels.size());
        assertEquals("App AA", labels.get(0));
        // The 30th label has index 29: 'A' + 29 / 26 gives B and 'A' + 29 % 26 gives D, so App BD
        // ends the list.
        assertEquals("App BD", labels.get(29));
        assertEquals(4, launcher.getWorkspace().getPageCount());

        LauncherMusic restarted = start();
        // A second activity must lay out the same labels in the same order from what the first one
        // stored.
        assertEquals(labels, labels(restarted.getWorkspace()));
    }

    @Test
    public void guideClosedBeforeLoadingEndsLeavesTheLoadingScreenUntilItsFallback() {
        // No apps are installed, so loading is still under way when the guide is closed.
        LauncherMusic launcher = start();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.text_loading).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.guide_first).getVisibility());
        launcher.findViewById(R.id.ok_guilde).performClick();
        assertEquals(View.GONE, launcher.findViewById(R.id.guide_first).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.loading_fisrt).getVisibility());
        // An app arrives: loading goes on, and ends with its ten-second fallback.
        install(1);
        // notifyPackageAdded sends the launcher-apps callback for the new package; the 10-second
        // idleFor then runs the delayed fallback.
        shadowOf((LauncherApps) app.getSystemService(Context.LAUNCHER_APPS_SERVICE)).notifyPackageAdded("com.example.app0");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, launcher.findViewById(R.id.loading_fisrt).getVisibility());
    }

    @Test
    public void tappingAnIconStartsItsAppAndCountsTheLaunch() {
        install(3);
        LauncherMusic launcher = start();
        // Cell (0, 0) of app page 1 holds App AA, which install gave to com.example.app2.
        View icon = launcher.getWorkspace().getAppPage(1).getChildAt(0, 0);
        icon.performClick();
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.app2", started.getComponent().getPackageName());
        // A single launch is enough to put App AA first among the predicted apps.
        List<AppInfo> predicted = launcher.getAppsView().getApps().getPredictedApps();
        assertEquals("App AA", predicted.get(0).title.toString());
    }

    @Test
    public void hiddenAppIsLeftOutUntilShownAgain() {
        install(3);
        // The hidden-flag key is the package name followed by the IS_HIDDEN constant;
        // com.example.app0 carries the label App AC.
        AppPreferences.getInstance(app).putBoolean("com.example.app0" + AppPreferences.SettingsKey.IS_HIDDEN, true);
        LauncherMusic launcher = start();
        assertFalse(labels(launcher.getWorkspace()).contains("App AC"));

        AppPreferences.getInstance(app).putBoolean("com.example.app0" + AppPreferences.SettingsKey.IS_HIDDEN, false);
        // The broadcast names the package in DATA_HIDDEN after its flag has been cleared.
        app.sendBroadcast(new Intent("ACTION_SHOW_APP_HIDDEN").putExtra("DATA_HIDDEN", "com.example.app0"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(labels(launcher.getWorkspace()).contains("App AC"));
    }

    @Test
    public void actionReceiverTakesOnlyTheAppsOwnBroadcastsAndAScreenClosedBeforeResumingClosesCleanly() {
        // An activity that is created and destroyed without ever resuming must close without error
        // before a normal one starts.
        Robolectric.buildActivity(LauncherMusic.class).create().destroy();
        start();
        // anyMatch is enough here: some registered receiver must list REARRANGE_ALL_PAGE and carry
        // RECEIVER_NOT_EXPORTED, which keeps out broadcasts from other apps.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(receiver -> receiver.intentFilter.hasAction("REARRANGE_ALL_PAGE")
                && (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
    }

    @Test
    public void rearrangeBroadcastClosesTheGaps() {
        install(3);
        LauncherMusic launcher = start();
        AppInfo last = launcher.getAppModel().getWorkspaceItems().get(2);
        // Moves the third workspace item to page 1, cell (3, 4), leaving a gap for the broadcast
        // to close; the item must come back to (2, 0).
        launcher.getAppModel().moveItem(last, 1, 3, 4);
        app.sendBroadcast(new Intent("REARRANGE_ALL_PAGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, last.cellX);
        assertEquals(0, last.cellY);
    }

    @Test
    public void iconPackBroadcastRedrawsIconsOnTheTile() {
        install(1);
        LauncherMusic launcher = start();
        AppInfo item = launcher.getAppModel().getWorkspaceItems().get(0);
        // >>> 24 takes the alpha byte of an ARGB pixel, so the top-left corner starts fully
        // transparent.
        assertEquals(0, item.iconBitmap.getPixel(0, 0) >>> 24);
        AppPreferences.getInstance(app).putBoolean(AppPreferences.SettingsKey.KEY_IS_DEFAULT_SLC_PACK, true);
        app.sendBroadcast(new Intent("ACTION_CHANGE_PACKAGE"));
        shadowOf(Looper.getMainLooper()).idle();
        int center = item.iconBitmap.getWidth() / 2;
        // After the icon-pack switch, the pixel one row from the top at the horizontal center must
        // be opaque, with alpha 0xFF.
        assertEquals(0xFF, item.iconBitmap.getPixel(center, 1) >>> 24);
    }

    @Test
    public void everyFourthLaunchShowsTheRatingDialog() {
        // An empty SHOW_NEVER allows the prompt. setup raises the stored count from 2 to 3 without
        // a dialog, and the next pause and resume must show one.
        AppCategoryResolver.putString(app, "SHOW_NEVER", "");
        AppCategoryResolver.putInt(app, "lunch_count", 2);
        ActivityController<LauncherMusic> controller = Robolectric.buildActivity(LauncherMusic.class).setup();
        assertEquals(3, AppCategoryResolver.getInt(app, "lunch_count"));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        controller.pause().resume();
        assertNotNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void pausingInAllAppsGoesBackToNormal() {
        install(2);
        ActivityController<LauncherMusic> controller = Robolectric.buildActivity(LauncherMusic.class).setup();
        LauncherMusic launcher = controller.get();
        launcher.getStateManager().animateToAllAppState();
        assertEquals(LauncherState.ALL_APPS, launcher.getStateManager().getState());
        // Pausing alone must take the launcher back from ALL_APPS to NORMAL.
        controller.pause();
        assertEquals(LauncherState.NORMAL, launcher.getStateManager().getState());
    }

    @Test
    public void iconSizeBroadcastRebuildsAtTheNewSize() {
        install(1);
        LauncherMusic launcher = start();
        float before = launcher.getDeviceProfile().iconSizePx;
        AppPreferences.getInstance(app).putFloat(AppPreferences.SettingsKey.KEY_ICON_SIZE, 30f);
        app.sendBroadcast(new Intent("ACTION_ICON_SIZE_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms that the starting size differs from 30, so the later equality shows a real
        // change.
        assertTrue(before != 30f);
        // Reads the size through Launcher.getLauncher(app), which must reach the rebuilt profile,
        // within 0.5 px.
        assertEquals(30f, com.peltevex.singleclass.Launcher.getLauncher(app).getDeviceProfile().iconSizePx, 0.5f);
    }

    @Test
    public void doubleTapOnAnEmptyPartLocksTheScreenOnlyWhenTheSettingIsOn() {
        install(1);
        LauncherMusic launcher = start();
        AccessSlcService service = Robolectric.buildService(AccessSlcService.class).create().get();
        // onServiceConnected is called by reflection so that the service runs its connect step
        // before the taps.
        ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
        Workspace workspace = launcher.getWorkspace();
        workspace.snapToPage(1, 0, true);
        doubleTap(workspace);
        // With the setting off, a double tap on the empty corner performs no global action.
        assertTrue(shadowOf(service).getGlobalActionsPerformed().isEmpty());

        AppPreferences.getInstance(app).putBoolean(AppPreferences.SettingsKey.KEY_SET_DOUBLE_TOUCH, true);
        doubleTap(workspace);
        // With KEY_SET_DOUBLE_TOUCH on, the same double tap performs exactly one lock-screen
        // action.
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN), shadowOf(service).getGlobalActionsPerformed());
    }

    private static void doubleTap(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() - 5;
        float y = view.getHeight() - 5;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // All four events share downTime t and are stamped 0, 60, 120 and 180 ms later, so the
            // second DOWN comes 120 ms after the first.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60L * i, actions[i], x, y, 0));
        }
        // Runs any work the taps posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
