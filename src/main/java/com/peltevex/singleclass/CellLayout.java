/*
 * Lays out children on a countX by countY grid, 4 by 5 by default from DeviceProfile. Each child
 * sits in the cell named by its CellLayout.LayoutParams. Every cell is an equal share of the space
 * inside the padding, and every child is measured and placed to exactly one cell. pointToCell maps
 * a point back to a cell with the same arithmetic, and getChildAt(x, y) finds a child by its cell.
 */
package com.peltevex.singleclass;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of equal cells, each child standing in the cell its layout params name.
 */
public class CellLayout extends ViewGroup {
    private int countX = DeviceProfile.NUM_COLUMNS;
    private int countY = DeviceProfile.NUM_ROWS;

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Children keep their cell numbers; requestLayout re-runs measure and layout with the new cell
     * size.
     */
    public void setGridSize(int x, int y) {
        countX = x;
        countY = y;
        requestLayout();
    }

    public int getCountX() {
        return countX;
    }

    public int getCountY() {
        return countY;
    }

    /**
     * Nothing checks whether the cell is taken, so two children may share one cell.
     */
    public void addViewToCell(View child, int cellX, int cellY) {
        addView(child, new LayoutParams(cellX, cellY));
    }

    /** The child standing in the cell, or null. */
    public View getChildAt(int cellX, int cellY) {
        // A linear scan in child order that returns the first child in that cell.
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            if (lp.cellX == cellX && lp.cellY == cellY) {
                return getChildAt(i);
            }
        }
        return null;
    }

    /** The cell under a point of this page's grid (inside its padding), clamped to the grid: {x, y}. */
    public int[] pointToCell(float x, float y) {
        // For example, with a grid width of 1000 and countX 4, x = 620 gives 620 * 4 / 1000 =
        // 2.48, which truncates to cell 2. Math.max(1, ...) avoids dividing by zero before layout,
        // and the clamp keeps out-of-range points on the edge cells.
        int cellX = (int) (x * countX / Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight()));
        int cellY = (int) (y * countY / Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom()));
        return new int[]{Math.max(0, Math.min(countX - 1, cellX)), Math.max(0, Math.min(countY - 1, cellY))};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division leaves any remainder unused. For example, 1003 px across 4 columns
        // gives cells of 250 px and 3 spare px at the right.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / countX;
        int cellHeight = (height - getPaddingTop() - getPaddingBottom()) / countY;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / countX;
        int cellHeight = (b - t - getPaddingTop() - getPaddingBottom()) / countY;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.cellX * cellWidth;
            int top = getPaddingTop() + lp.cellY * cellHeight;
            child.layout(left, top, left + cellWidth, top + cellHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(0, 0);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(0, 0);
    }

    /**
     * The MATCH_PARENT size is never read: onMeasure sizes every child to exactly one cell.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int cellX;
        public int cellY;

        public LayoutParams(int cellX, int cellY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
        }
    }
}
