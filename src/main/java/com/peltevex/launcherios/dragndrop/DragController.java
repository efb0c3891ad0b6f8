/*
 * Moves an app icon between cells of the app pages by following touch events. startDrag replaces
 * the icon with a floating ImageView in the workspace's parent and notifies the listeners. Every
 * later touch must then reach onTouchEvent, which moves that view and, on ACTION_MOVE, schedules a
 * page turn on the main-thread Handler when the finger enters a side strip. ACTION_UP or
 * ACTION_CANCEL leads to drop, which places the app on the free cell under the finger or back in
 * its stored cell, and then tells the listeners the drag ended.
 */
package com.peltevex.launcherios.dragndrop;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.peltevex.singleclass.AppInfo;
import com.peltevex.singleclass.CellLayout;
import com.peltevex.singleclass.DragSource;
import com.peltevex.singleclass.Launcher;
import com.peltevex.singleclass.LauncherAppState;
import com.peltevex.singleclass.Workspace;
import com.telbetia.scrolloveredge.EdgeViewScrollOver;

import java.util.ArrayList;

import prefs.AppPreferences;

/**
 * Drags an icon of the app pages under the finger: dropped on a free cell it stays there; held
 * at the screen's edge it turns the page.
 */
public class DragController {
    /** How long the finger has to rest at an edge before the page turns. */
    static final long EDGE_HOLD_MS = 500;

    public interface DragListener {
        void onDragStart(DragSource.DragObject dragObject, DragOptions options);

        void onDragEnd();
    }

    private final Launcher launcher;
    private final ArrayList<DragListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private DragSource.DragObject dragObject;
    private EdgeViewScrollOver edgeView;
    /**
     * -1 means the finger is away from both edges, 0 means the left strip and 1 the right. Only a
     * change of this value schedules or cancels turnPage.
     */
    private int edgeSide = -1;
    /**
     * Runs EDGE_HOLD_MS after the finger enters a strip and turns one page toward that edge, but
     * only onto an app page. Resetting edgeSide to -1 makes the next ACTION_MOVE still inside the
     * strip count as a new entry, which schedules another turn.
     */
    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            Workspace workspace = launcher.getWorkspace();
            // For example, on page 2 the right edge targets page 3 and the left edge targets page
            // 1.
            int target = workspace.getCurrentPage() + (edgeSide == 1 ? 1 : -1);
            if (workspace.isAppPage(target)) {
                workspace.snapToPage(target, 0, true);
                updateEdges();
            }
            edgeSide = -1;
        }
    };

    public DragController(Launcher launcher) {
        this.launcher = launcher;
    }

    public void addDragListener(DragListener listener) {
        listeners.add(listener);
        // The listener that is an EdgeViewScrollOver also becomes the edge indicator; a later one
        // replaces an earlier one.
        if (listener instanceof EdgeViewScrollOver) {
            edgeView = (EdgeViewScrollOver) listener;
        }
    }

    public boolean isDragging() {
        return dragObject != null;
    }

    /** Picks up the icon: it leaves its cell and follows the finger until the drop. */
    public void startDrag(View icon, DragOptions options) {
        // The icon's tag must be an AppInfo, as BubbleTextView.applyFromAppInfo sets it.
        AppInfo info = (AppInfo) icon.getTag();
        dragObject = new DragSource.DragObject();
        dragObject.dragInfo = info;
        ImageView dragView = new ImageView(launcher);
        dragView.setImageDrawable(new BitmapDrawable(launcher.getResources(), info.iconBitmap));
        int size = (int) launcher.getDeviceProfile().iconSizePx;
        ((FrameLayout) launcher.getWorkspace().getParent()).addView(dragView, new FrameLayout.LayoutParams(size, size));
        dragView.setX(icon.getX());
        dragView.setY(icon.getY());
        dragObject.dragView = dragView;
        // INVISIBLE rather than GONE, so the icon's cell keeps its room while the copy moves.
        icon.setVisibility(View.INVISIBLE);
        // Iterating over a copy lets a listener add listeners from its callback without a
        // ConcurrentModificationException.
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDragStart(dragObject, options);
        }
        updateEdges();
    }

    /** Takes the touches of the whole screen while a drag runs. */
    public boolean onTouchEvent(MotionEvent ev) {
        // Returns false when no drag runs, so the caller can handle the touch as usual.
        if (dragObject == null) {
            return false;
        }
        float x = ev.getX();
        float y = ev.getY();
        // Centres the floating view on the finger. Before its first layout the width is 0, so its
        // corner sits at the finger.
        int size = dragObject.dragView.getWidth();
        dragObject.dragView.setX(x - size / 2f);
        dragObject.dragView.setY(y - size / 2f);
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int width = launcher.getDeviceProfile().widthPx;
            int edge = launcher.getDeviceProfile().paddingPx;
            // For example, with width 1080 and padding 42 px, x < 42 is the left strip (0), x >
            // 1038 is the right strip (1), and anything else is -1.
            int side = x < edge ? 0 : x > width - edge ? 1 : -1;
            // Reacting only to a change keeps repeated moves inside one strip from restarting the
            // delay.
            if (side != edgeSide) {
                handler.removeCallbacks(turnPage);
                edgeSide = side;
                if (side >= 0) {
                    if (edgeView != null) {
                        edgeView.showIndicator(side);
                    }
                    handler.postDelayed(turnPage, EDGE_HOLD_MS);
                } else {
                    // Leaving the strip has already cancelled the pending turn above; this
                    // restores the indicators for the current page.
                    updateEdges();
                }
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            // ACTION_UP may place the icon; ACTION_CANCEL always sends it back to its stored cell.
            drop(x, y, ev.getActionMasked() == MotionEvent.ACTION_UP);
        }
        return true;
    }

    private void drop(float x, float y, boolean accepted) {
        // Cancelling first keeps a pending turn from changing the page after the drop.
        handler.removeCallbacks(turnPage);
        edgeSide = -1;
        AppInfo info = (AppInfo) dragObject.dragInfo;
        ((FrameLayout) dragObject.dragView.getParent()).removeView(dragObject.dragView);
        // Clearing dragObject here makes isDragging false before the model moves the item and the
        // listeners run.
        dragObject = null;
        Workspace workspace = launcher.getWorkspace();
        int page = workspace.getCurrentPage();
        boolean moved = false;
        if (accepted && workspace.isAppPage(page)) {
            CellLayout layout = workspace.getAppPage(page);
            int[] origin = new int[2];
            layout.getLocationInWindow(origin);
            // x and y are used as window coordinates. Subtracting the page's window origin and its
            // padding gives the point inside the grid that pointToCell expects.
            int[] cell = layout.pointToCell(x - origin[0] - layout.getPaddingLeft(), y - origin[1] - layout.getPaddingTop());
            // An occupied cell leaves moved false, so the app returns to where it was.
            if (LauncherAppState.getInstance(launcher).getModel().isCellFree(page, cell[0], cell[1])) {
                LauncherAppState.getInstance(launcher).getModel().moveItem(info, page, cell[0], cell[1]);
                moved = true;
            }
        }
        if (!moved) {
            // Moving to its own stored screen and cell puts the app back in place.
            LauncherAppState.getInstance(launcher).getModel().moveItem(info, info.screenId, info.cellX, info.cellY);
        } else if (AppPreferences.getInstance(launcher).getBoolean(AppPreferences.SettingsKey.IS_AUTO_REARRANGE, false)) {
            // Auto-rearrange runs only after a successful move, and only when the preference is
            // on.
            workspace.rearrangeAllPages(true);
        }
        for (DragListener listener : new ArrayList<>(listeners)) {
            listener.onDragEnd();
        }
    }

    /** Lights the edges toward the app pages that can be reached from this one. */
    private void updateEdges() {
        if (edgeView == null) {
            return;
        }
        Workspace workspace = launcher.getWorkspace();
        int page = workspace.getCurrentPage();
        boolean left = workspace.isAppPage(page - 1);
        boolean right = workspace.isAppPage(page + 1);
        int reachable = (left ? 1 : 0) + (right ? 1 : 0);
        // For example, app pages on both sides give (2, false), only on the left (1, true), only
        // on the right (1, false), and none (0, false).
        edgeView.updateIndicators(reachable, reachable == 1 && left);
    }
}
