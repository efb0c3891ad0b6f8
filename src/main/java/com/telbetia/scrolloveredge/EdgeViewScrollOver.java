/*
 * Shows two edge indicators, held as its first two children, that light up while something is
 * dragged across workspace pages. The view registers with a DragController through setup.
 * onDragStart sets isDragging, which gates updateIndicators, and onDragEnd clears it and hides
 * both indicators. onFinishInflate must have run before any indicator method, and setInsets keeps
 * the view inside the system insets and clear of the bottom bar.
 */
package com.telbetia.scrolloveredge;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.peltevex.launcherios.R;
import com.peltevex.launcherios.dragndrop.DragController;
import com.peltevex.launcherios.dragndrop.DragOptions;
import com.peltevex.singleclass.DeviceProfile;
import com.peltevex.singleclass.DragSource;
import com.peltevex.singleclass.IconSizeCalculator;
import com.peltevex.singleclass.InsetsListener;
import com.peltevex.singleclass.Launcher;


public class EdgeViewScrollOver extends FrameLayout implements DragController.DragListener,
        InsetsListener {

    /**
     * Slots 0 and 1 hold the two indicators in layout-direction order, as set in onFinishInflate.
     */
    private View[] indicatorViews;

    boolean isDragging = false;

    public EdgeViewScrollOver(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Changes alpha only during a drag. On page 1, rightPage shows slot 0 at half alpha and hides
     * slot 1, and the reverse otherwise; page 0 hides both, and any other page shows both at half
     * alpha. A zero duration applies the alpha at once.
     */
    public void updateIndicators(int pageNum, boolean rightPage) {
        if (isDragging) {
            if (pageNum == 1 && rightPage) {
                indicatorViews[0].animate().alpha(0.5f).setDuration(0);
                indicatorViews[1].animate().alpha(0f).setDuration(0);
            } else if (pageNum == 1 && !rightPage) {
                indicatorViews[0].animate().alpha(0f).setDuration(0);
                indicatorViews[1].animate().alpha(0.5f).setDuration(0);
            } else if (pageNum == 0) {
                resetIndicators();
            } else {
                indicatorViews[0].animate().alpha(0.5f).setDuration(0);
                indicatorViews[1].animate().alpha(0.5f).setDuration(0);
            }
        }

    }

    public void resetIndicators() {
        indicatorViews[0].animate().alpha(0).setDuration(0);
        indicatorViews[1].animate().alpha(0).setDuration(0);
    }

    /**
     * Sets full alpha, above the half alpha updateIndicators uses, and applies whether or not a
     * drag is active.
     */
    public void showIndicator(int indicator) {
        indicatorViews[indicator].animate().alpha(1f).setDuration(0);
    }

    @Override
    public void onDragEnd() {
        isDragging = false;
        resetIndicators();
    }

    @Override
    public void onDragStart(DragSource.DragObject dragObject, DragOptions options) {
        isDragging = true;
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The array is sized to the child count, but only slots 0 and 1 are filled, so fewer than
        // two children makes these lines throw.
        indicatorViews = new View[getChildCount()];
        // In right-to-left layouts the two edge views swap sides
        if (!IconSizeCalculator.isRtl(getContext().getResources())) {
            indicatorViews[0] = getChildAt(0);
            indicatorViews[1] = getChildAt(1);
        } else {

            indicatorViews[0] = getChildAt(1);
            indicatorViews[1] = getChildAt(0);
        }
    }

    @Override
    public void setInsets(Rect insets) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        DeviceProfile grid = Launcher.getLauncher(getContext()).getDeviceProfile();

        lp.leftMargin = insets.left;
        lp.topMargin = insets.top + getContext().getResources().getDimensionPixelSize(R.dimen.page_indicator_dot_size);
        // The bottom margin clears the inset, the hotseat bar and one page-indicator dot size; the
        // top margin clears the inset plus one dot size.
        lp.bottomMargin = insets.bottom + grid.hotseatBarSizePx + getContext().getResources().getDimensionPixelSize(R.dimen.page_indicator_dot_size);
        lp.rightMargin = insets.right;
        setLayoutParams(lp);
    }

    /**
     * Registers this view for drag events.
     */
    public void setup(DragController dragController) {
        dragController.addDragListener(this);

    }

}
