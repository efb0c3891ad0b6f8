/*
 * Draws three filled bars whose tops jump to random heights, like a level meter. A self-reposting
 * runnable invalidates the view every 250 ms, and each onDraw picks new random tops. The bars are
 * laid out against the width and height that onSizeChanged stores. The ticker starts in the
 * constructor, restarts when the window becomes visible and stops when it becomes gone.
 */
package com.calmevio.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.peltevex.launcherios.R;

import java.util.Random;

public class MusicVisualizer extends View {

    Paint barPaint = new Paint();
    int viewWidth;
    int viewHeight;
    Random random = new Random();
    /**
     * Reposts itself before invalidating, so one post keeps a redraw running about four times a
     * second until removeCallbacks is called.
     */
    private Runnable animationTicker = new Runnable() {
        @Override
        public void run() {
            postDelayed(this, 250);
            invalidate();
        }
    };

    public MusicVisualizer(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setColor(getResources().getColor(R.color.white));
        // Removing first keeps a second post from starting a second loop alongside the first.
        removeCallbacks(animationTicker);
        post(animationTicker);
    }

    /**
     * With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so this only narrows the
     * float back to an int.
     */
    private int toPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each bar spans one fifth of the width, with a gap of 5 px more than the previous bar;
        // its top is random in [0, height/1.2), e.g. 0 to 99 for a height of 120, and 0 while the
        // view is under 2 px tall.
        canvas.drawRect(toPixels(0 + (viewWidth / 5) * 1), toPixels(random.nextInt(Math.max(1, (int) (getHeight() / 1.2f)))), toPixels(0 + (viewWidth / 5) * 2), toPixels(viewHeight), barPaint);
        // For a width of 500, the three bars span 100 to 200, 205 to 305 and 310 to 410.
        canvas.drawRect(toPixels(5 + (viewWidth / 5) * 2), toPixels(random.nextInt(Math.max(1, (int) (getHeight() / 1.2f)))), toPixels(5 + (viewWidth / 5) * 3), toPixels(viewHeight), barPaint);
        canvas.drawRect(toPixels(10 + (viewWidth / 5) * 3), toPixels(random.nextInt(Math.max(1, (int) (getHeight() / 1.2f)))), toPixels(10 + (viewWidth / 5) * 4), toPixels(viewHeight), barPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = toPixels(h);
        viewWidth = toPixels(w);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE) {
            removeCallbacks(animationTicker);
            post(animationTicker);
        } else if (visibility == GONE) {
            removeCallbacks(animationTicker);
        }
    }

    public void setColor(int color) {
        // Invalidating redraws with the new colour at once instead of waiting for the next tick.
        barPaint.setColor(color);
        invalidate();
    }
}
