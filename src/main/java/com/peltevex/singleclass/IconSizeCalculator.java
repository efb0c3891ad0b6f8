package com.peltevex.singleclass;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * The base icon size for a screen, and the layout direction.
 */
public class IconSizeCalculator {
    /** The screen's shorter side in dp, from which the icon size is derived. */
    public static float calculateIconSize(int minSizePx, DisplayMetrics metrics) {
        return minSizePx / metrics.density;
    }

    public static boolean isRtl(Resources res) {
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
