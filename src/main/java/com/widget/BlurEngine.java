package com.widget;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap into another of the same size.
 */
public interface BlurEngine {
    /** Prepares for input of buffer's size; false when this engine can't run here. */
    boolean prepare(Context context, Bitmap buffer, float radius);

    void blur(Bitmap input, Bitmap output);

    void release();
}
