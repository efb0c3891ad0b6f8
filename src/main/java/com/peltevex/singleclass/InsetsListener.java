package com.peltevex.singleclass;

import android.graphics.Rect;

/**
 * A view of the launcher that keeps clear of the system bars.
 */
public interface InsetsListener {
    void setInsets(Rect insets);
}
