/*
 * Keeps two bitmaps: a downsampled copy of the window drawn behind this view, and its blurred
 * result, which draw stretches over the view. startBlur takes a copy at once and lets the pre-draw
 * listener copy again before each frame until stopBlur. The engine is built lazily for the copy's
 * size and radius, with RenderScriptBlur tried before BoxBlur. Changing radius or downsampling
 * drops the engine, and detaching drops everything.
 */
package com.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Shows a blurred copy of what lies behind it. While started, the copy is taken again before each
 * frame; stopped, the last copy stays.
 */
public class RealtimeBlurView extends View {
    /** The largest radius the blur engines take, in pixels of the downsampled copy. */
    private static final float MAX_RADIUS = 25f;
    /**
     * Radius in full-size pixels; capture divides it by downsampleFactor before handing it to the
     * engine.
     */
    private float blurRadius = 10f;
    /**
     * Width and height are divided by this; 4 turns a 1080 by 1920 view into a 270 by 480 copy.
     */
    private float downsampleFactor = 4f;
    private BlurEngine engine;
    private Bitmap mBitmapToBlur;
    private Bitmap mBlurredBitmap;
    private boolean blurring;
    /**
     * True only while root.draw runs inside capture, so the nested draw of this view is skipped
     * and capture cannot re-enter itself.
     */
    private boolean capturing;
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // The frame about to be drawn shows the new copy, so no further redraw is asked for.
            if (blurring && isShown()) {
                capture(false);
            }
            return true;
        }
    };

    public RealtimeBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBlurRadius(float radius) {
        blurRadius = radius;
        releaseEngine();
    }

    public void setDownsampleFactor(float factor) {
        downsampleFactor = Math.max(1f, factor);
        releaseEngine();
    }

    public void startBlur() {
        blurring = true;
        capture(true);
    }

    public void stopBlur() {
        blurring = false;
    }

    /** Drops the copies and the engine; the next start builds them again. */
    public void release() {
        releaseEngine();
        mBitmapToBlur = null;
        mBlurredBitmap = null;
        invalidate();
    }

    private void releaseEngine() {
        if (engine != null) {
            engine.release();
            engine = null;
        }
    }

    public Bitmap getmBlurredBitmap() {
        return mBlurredBitmap;
    }

    public void setmBlurredBitmap(Bitmap bitmap) {
        mBlurredBitmap = bitmap;
        invalidate();
    }

    /** Draws what lies behind this view, downsampled, and blurs it. */
    private void capture(boolean redraw) {
        int width = (int) (getWidth() / downsampleFactor);
        int height = (int) (getHeight() / downsampleFactor);
        // A view not yet laid out, or smaller than one downsampled pixel, yields a zero size and
        // nothing is copied.
        if (width <= 0 || height <= 0 || capturing) {
            return;
        }
        if (mBitmapToBlur == null || mBitmapToBlur.getWidth() != width || mBitmapToBlur.getHeight() != height) {
            // The engine was prepared for the old buffer size, so it is rebuilt along with the
            // buffer.
            releaseEngine();
            mBitmapToBlur = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        if (engine == null) {
            // With the defaults, 10 / 4 = 2.5, which is kept within 1 to 25.
            float radius = Math.min(MAX_RADIUS, Math.max(1f, blurRadius / downsampleFactor));
            engine = new RenderScriptBlur();
            if (!engine.prepare(getContext(), mBitmapToBlur, radius)) {
                engine = new BoxBlur();
                engine.prepare(getContext(), mBitmapToBlur, radius);
            }
        }
        View root = getRootView();
        int[] own = new int[2];
        int[] rootPos = new int[2];
        getLocationInWindow(own);
        root.getLocationInWindow(rootPos);
        // Clears the previous copy to transparent so areas the root leaves undrawn don't keep old
        // pixels.
        mBitmapToBlur.eraseColor(0);
        Canvas canvas = new Canvas(mBitmapToBlur);
        // Scale is set before translate, so the offset is in full-size pixels: for a view at
        // window x 100, the root moves left by 100 and the view's left edge lands at copy x 0.
        canvas.scale(1f / downsampleFactor, 1f / downsampleFactor);
        canvas.translate(rootPos[0] - own[0], rootPos[1] - own[1]);
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
        }
        // Each copy blurs into a fresh bitmap, so a bitmap earlier returned by getmBlurredBitmap
        // is not written over.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        engine.blur(mBitmapToBlur, output);
        mBlurredBitmap = output;
        if (redraw) {
            invalidate();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        release();
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        // While this view copies what lies behind it, it leaves itself out of the copy.
        if (capturing) {
            return;
        }
        super.draw(canvas);
        if (mBlurredBitmap != null) {
            canvas.drawBitmap(mBlurredBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    /** A plain Java blur: two box passes, across and down. */
    static class BoxBlur implements BlurEngine {
        private int radius;

        @Override
        public boolean prepare(Context context, Bitmap buffer, float radius) {
            // Rounded and at least 1: 2.5 becomes 3, and 0.4 becomes 1.
            this.radius = Math.max(1, Math.round(radius));
            return true;
        }

        @Override
        public void blur(Bitmap input, Bitmap output) {
            int w = input.getWidth();
            int h = input.getHeight();
            int[] pixels = new int[w * h];
            input.getPixels(pixels, 0, w, 0, 0, w, h);
            int[] pass = new int[w * h];
            // The first pass runs along rows (step 1, rows w apart) and the second down columns
            // (step w, columns 1 apart), swapping the two buffers.
            boxPass(pixels, pass, w, h, 1, w);
            boxPass(pass, pixels, h, w, w, 1);
            output.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        /** Averages each pixel with its neighbours along one direction (step), line by line. */
        private void boxPass(int[] in, int[] out, int length, int lines, int step, int lineStep) {
            for (int line = 0; line < lines; line++) {
                int base = line * lineStep;
                for (int i = 0; i < length; i++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    // The window is clipped at the edges and n counts only the pixels actually
                    // taken, so with radius 2 the first pixel averages pixels 0 to 2 with n = 3.
                    for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                        int c = in[base + k * step];
                        a += c >>> 24;
                        r += (c >> 16) & 0xff;
                        g += (c >> 8) & 0xff;
                        b += c & 0xff;
                        n++;
                    }
                    out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
        }

        @Override
        public void release() {
        }
    }
}
