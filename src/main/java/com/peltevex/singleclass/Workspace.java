package com.peltevex.singleclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.peltevex.launcherios.R;
import com.zentelin.leftpage.LeftWidgetView;
import com.zentelin.librarypage.LibrayAppMainView;

import java.util.List;
import java.util.Map;

/**
 * The pages of the home screen, one shown at a time: the widget page (0), the app pages, and the
 * app library as the last page. A horizontal swipe turns the page.
 */
public class Workspace extends FrameLayout {
    private Launcher launcher;
    private LeftWidgetView leftWidgetView;
    private LibrayAppMainView libraryView;
    private int currentPage = 0;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // A downward fling on an empty part brings the music panel.
                if (velocityY > Math.abs(velocityX)) {
                    launcher.showMusicView();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                launcher.onDoubleTapEmpty();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                launcher.onLongPressEmpty();
            }
        });
    }

    void setup(Launcher launcher) {
        this.launcher = launcher;
        leftWidgetView = (LeftWidgetView) LayoutInflater.from(launcher).inflate(R.layout.left_widget_page, this, false);
        addView(leftWidgetView);
        libraryView = new LibrayAppMainView(launcher, null);
        addView(libraryView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showCurrentPage();
    }

    public LeftWidgetView getLeftWidgetView() {
        return leftWidgetView;
    }

    public LibrayAppMainView getLibraryView() {
        return libraryView;
    }

    /** Rebuilds the app pages with the items in their cells. */
    void bindItems(List<AppInfo> items, int appPageCount) {
        while (getChildCount() - 2 > appPageCount) {
            removeViewAt(getChildCount() - 2);
        }
        while (getChildCount() - 2 < appPageCount) {
            CellLayout page = new CellLayout(launcher);
            DeviceProfile grid = launcher.getDeviceProfile();
            page.setPadding(grid.paddingPx, grid.topOffsetPx, grid.paddingPx, grid.hotseatBarSizePx);
            addView(page, getChildCount() - 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        for (int i = 1; i <= appPageCount; i++) {
            getAppPage(i).removeAllViews();
        }
        for (AppInfo item : items) {
            BubbleTextView icon = new BubbleTextView(launcher);
            icon.applyFromAppInfo(item);
            icon.setOnLongClickListener(launcher.getIconLongClickListener());
            getAppPage(item.screenId).addViewToCell(icon, item.cellX, item.cellY);
        }
        for (Map.Entry<Integer, int[]> widget : LauncherAppState.getInstance(launcher).getModel().getWidgets().entrySet()) {
            int[] cell = widget.getValue();
            getAppPage(cell[0]).addViewToCell(launcher.createWidgetView(widget.getKey()), cell[1], cell[2]);
        }
        showCurrentPage();
    }

    /** The app page at a workspace index (1 to the number of app pages). */
    public CellLayout getAppPage(int page) {
        return (CellLayout) getChildAt(page);
    }

    public boolean isAppPage(int page) {
        return page > 0 && page < getChildCount() - 1;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return getChildCount();
    }

    public void snapToPage(int page, int duration, boolean immediate) {
        int target = Math.max(0, Math.min(getChildCount() - 1, page));
        if (target != currentPage) {
            if (currentPage == 0) {
                // Leaving the widget page ends the blur under its search bar.
                leftWidgetView.stopBlurSearchBar();
            }
            currentPage = target;
            showCurrentPage();
            if (target == 0) {
                // Coming back to the widget page shows its widgets' newest state.
                leftWidgetView.refreshAppsIfPending(true);
            }
        }
    }

    private void showCurrentPage() {
        currentPage = Math.min(currentPage, getChildCount() - 1);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == currentPage ? VISIBLE : GONE);
        }
    }

    /** Closes the gaps between the icons of the app pages. */
    public void rearrangeAllPages(boolean animate) {
        LauncherAppState.getInstance(launcher).getModel().rearrangeAllPages();
    }

    /** Follows a horizontal swipe; true once the touch has moved sideways past the slop. */
    private boolean trackSwipe(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            swiping |= dx > touchSlop && dx > Math.abs(ev.getY() - downY);
        }
        return swiping;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep their taps; a sideways swipe over them turns the page.
        return trackSwipe(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        if (trackSwipe(event) && event.getActionMasked() == MotionEvent.ACTION_UP) {
            snapToPage(currentPage + (event.getX() < downX ? 1 : -1), 300, false);
            swiping = false;
        }
        return true;
    }
}
