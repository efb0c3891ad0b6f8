/*
 * Robolectric tests that drive the LauncherMusic activity through home-screen editing: a long
 * press into edit mode, the edge indicators against window insets, adding a device widget,
 * dragging an icon to another page, and auto rearrange. Each test installs apps through
 * DeviceApps, builds the activity, and moves the main looper's clock forward by fixed times so
 * that delayed work and animations finish before it asserts. touch keeps one downTime per gesture,
 * cellCenter turns grid cells into window points, and restart builds a fresh activity to show that
 * changes were stored.
 */
package com.telbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.graphics.Insets;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import prefs.AppCategoryResolver;
import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LauncherMusic launcher;
    private long downTime;

    @Before
    public void setUp() {
        // SHOW_NEVER set to true is the value the rating flow writes to stop its prompt, so no
        // rating dialog appears during these tests.
        AppCategoryResolver.putString(app, "SHOW_NEVER", "true");
    }

    private void start(int apps) {
        for (int i = 0; i < apps; i++) {
            // Labels follow install order: i = 0 gives App AA, i = 25 gives App AZ and i = 26
            // gives App BA, so label order matches package index for up to 676 apps.
            DeviceApps.install(app, "App " + (char) ('A' + i / 26) + (char) ('A' + i % 26), "com.example.app" + i);
        }
        restart();
    }

    private void restart() {
        // Builds a new activity instance over the same stored data; tests call it after an edit to
        // check that the edit survives a restart.
        launcher = Robolectric.buildActivity(LauncherMusic.class).setup().get();
        wait(300);
    }

    private static void wait(int millis) {
        // idleFor moves the looper's clock forward and runs every task that falls due within that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(View target, int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            // Only a DOWN starts a new gesture time, so the MOVE and UP events that follow share
            // it and belong to the same gesture.
            downTime = SystemClock.uptimeMillis();
        }
        target.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** The window point at the middle of the cell of the app page shown. */
    private float[] cellCenter(int cellX, int cellY) {
        CellLayout layout = launcher.getWorkspace().getAppPage(launcher.getWorkspace().getCurrentPage());
        int[] origin = new int[2];
        layout.getLocationInWindow(origin);
        // Cell size is the span inside the padding divided by the cell count. For example, width
        // 480 with no padding and 4 columns gives 120 px, so cellX 2 maps to origin + 2.5 × 120 =
        // 300.
        float width = (layout.getWidth() - layout.getPaddingLeft() - layout.getPaddingRight()) / (float) layout.getCountX();
        float height = (layout.getHeight() - layout.getPaddingTop() - layout.getPaddingBottom()) / (float) layout.getCountY();
        return new float[]{origin[0] + layout.getPaddingLeft() + (cellX + 0.5f) * width,
                origin[1] + layout.getPaddingTop() + (cellY + 0.5f) * height};
    }

    private AppInfo item(String title) {
        for (AppInfo info : launcher.getAppModel().getWorkspaceItems()) {
            if (info.title.toString().equals(title)) {
                return info;
            }
        }
        throw new AssertionError(title);
    }

    private float edgeAlpha(int side) {
        // Child 1 is the side that the drag test lights when the finger rests at the right edge;
        // child 0 is the other side.
        return ((ViewGroup) launcher.findViewById(R.id.edge_scroll_over)).getChildAt(side).getAlpha();
    }

    @Test
    public void longPressOnTheHomeScreenShowsDoneAndAddAndDoneGoesBackToNormal() {
        start(2);
        Workspace workspace = launcher.getWorkspace();
        // Pressing 5 px inside the bottom-right corner and holding for 800 ms lets the long press
        // fire before the release.
        touch(workspace, MotionEvent.ACTION_DOWN, workspace.getWidth() - 5, workspace.getHeight() - 5);
        wait(800);
        touch(workspace, MotionEvent.ACTION_UP, workspace.getWidth() - 5, workspace.getHeight() - 5);
        wait(400);
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.btn_done).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.btn_add).getVisibility());

        // Switching to all apps first checks that Done returns to NORMAL from another state as
        // well, not only from edit mode.
        launcher.getStateManager().animateToAllAppState();
        launcher.findViewById(R.id.btn_done).performClick();
        wait(400);
        assertEquals(View.GONE, launcher.findViewById(R.id.btn_done).getVisibility());
        assertEquals(LauncherState.NORMAL, launcher.getStateManager().getState());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void edgeIndicatorsKeepOneDotClearOfTheInsetsAtAHigherDensity() {
        start(1);
        ((ViewGroup) launcher.findViewById(R.id.launcher_root)).dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, 30, 0, 40)).build());
        ViewGroup.MarginLayoutParams edges = (ViewGroup.MarginLayoutParams) launcher.findViewById(R.id.edge_scroll_over).getLayoutParams();
        int dot = app.getResources().getDimensionPixelSize(R.dimen.page_indicator_dot_size);
        // At xhdpi the dot measures 8 px, so the top margin must be 30 + 8 = 38 and the bottom
        // margin 40 plus the hotseat height plus 8.
        assertEquals(8, dot);
        assertEquals(30 + dot, edges.topMargin);
        assertEquals(40 + launcher.getDeviceProfile().hotseatBarSizePx + dot, edges.bottomMargin);
    }

    @Test
    public void addListsTheDeviceWidgetsAndPlacesTheChosenOneToStayAfterRestart() {
        ApplicationInfo appInfo = new ApplicationInfo();
        appInfo.packageName = "com.example.clock";
        ActivityInfo receiver = new ActivityInfo();
        receiver.packageName = "com.example.clock";
        receiver.name = "com.example.clock.ClockWidget";
        receiver.nonLocalizedLabel = "Clock";
        receiver.applicationInfo = appInfo;
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = new ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        provider.providerInfo = receiver;
        // The provider is registered before the activity starts, so it is already listed when Add
        // opens.
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        start(3);
        launcher.getWorkspace().snapToPage(2, 0, true);

        launcher.showSettingView();
        launcher.findViewById(R.id.btn_add).performClick();
        wait(300);
        ViewGroup root = (ViewGroup) launcher.getWorkspace().getParent();
        // The sheet is taken as the last child of the workspace's parent, and its rows are reached
        // through two levels of first children, which ties the test to the sheet's view layout.
        ViewGroup sheet = (ViewGroup) root.getChildAt(root.getChildCount() - 1);
        ViewGroup rows = (ViewGroup) ((ViewGroup) sheet.getChildAt(0)).getChildAt(0);
        assertEquals(1, rows.getChildCount());
        TextView clock = (TextView) rows.getChildAt(0);
        assertEquals("Clock", clock.getText().toString());
        clock.performClick();
        Intent bind = shadowOf(launcher).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_BIND, bind.getAction());
        // The user allows it in the system's dialog, which binds the widget.
        shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(bind.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0), provider.provider);
        // The bind intent itself is returned as the result data, so its appwidget id extra reaches
        // the launcher's result handling.
        shadowOf(launcher).receiveResult(bind, Activity.RESULT_OK, bind);
        wait(300);
        assertTrue(launcher.getWorkspace().getAppPage(1).getChildAt(3, 0) instanceof AppWidgetHostView);

        restart();
        assertTrue(launcher.getWorkspace().getAppPage(1).getChildAt(3, 0) instanceof AppWidgetHostView);
    }

    @Test
    public void draggedIconMovesToAFreeCellOfAnotherPageWithTheEdgesLitAndStaysAfterRestart() {
        start(24);
        View icon = launcher.getWorkspace().getAppPage(1).getChildAt(0, 0);
        assertEquals("App AA", ((TextView) icon).getText().toString());
        // A long click starts the drag; at that moment the next-page edge shows at half alpha and
        // the other edge stays hidden.
        icon.performLongClick();
        wait(50);
        assertEquals(0.5f, edgeAlpha(1), 0.01f);
        assertEquals(0f, edgeAlpha(0), 0.01f);

        // A point 2 px inside the right edge, at the height of row 2, holds the drag over that
        // edge.
        float[] edge = {launcher.getDeviceProfile().widthPx - 2, cellCenter(0, 2)[1]};
        View screen = launcher.getWindow().getDecorView();
        // A new DOWN on the decor view continues the drag with a fresh gesture time. The MOVE
        // brings the edge to full alpha, and 700 ms more of resting there turns the workspace to
        // page 2.
        touch(screen, MotionEvent.ACTION_DOWN, edge[0], edge[1]);
        touch(screen, MotionEvent.ACTION_MOVE, edge[0], edge[1]);
        wait(50);
        assertEquals(1f, edgeAlpha(1), 0.01f);
        wait(700);
        assertEquals(2, launcher.getWorkspace().getCurrentPage());
        float[] free = cellCenter(2, 3);
        touch(screen, MotionEvent.ACTION_MOVE, free[0], free[1]);
        touch(screen, MotionEvent.ACTION_UP, free[0], free[1]);
        wait(100);
        assertEquals(0f, edgeAlpha(0), 0.01f);
        assertEquals(0f, edgeAlpha(1), 0.01f);
        AppInfo moved = item("App AA");
        assertEquals(2, moved.screenId);
        assertEquals(2, moved.cellX);
        assertEquals(3, moved.cellY);

        restart();
        moved = item("App AA");
        assertEquals(2, moved.screenId);
        assertEquals(2, moved.cellX);
        assertEquals(3, moved.cellY);
    }

    @Test
    public void withAutoRearrangeTheGapsCloseAfterADrop() {
        // The preference is set before start so that the activity reads it when it builds.
        AppPreferences.getInstance(app).putBoolean(AppPreferences.SettingsKey.IS_AUTO_REARRANGE, true);
        start(3);
        launcher.getWorkspace().getAppPage(1).getChildAt(0, 0).performLongClick();
        float[] free = cellCenter(3, 4);
        View screen = launcher.getWindow().getDecorView();
        // A DOWN and an UP at one point, with no MOVE between them, drop the dragged icon at cell
        // (3, 4).
        touch(screen, MotionEvent.ACTION_DOWN, free[0], free[1]);
        touch(screen, MotionEvent.ACTION_UP, free[0], free[1]);
        wait(100);
        AppInfo moved = item("App AA");
        // App AA leaves (0, 0), and closing the gaps leaves App AB in column 0 and App AA at (2,
        // 0) rather than at the drop cell.
        assertEquals(2, moved.cellX);
        assertEquals(0, moved.cellY);
        assertEquals(0, item("App AB").cellX);
    }
}
