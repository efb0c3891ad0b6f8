package com.peltevex.singleclass;

import android.content.Context;
import android.util.DisplayMetrics;

import prefs.AppPreferences;
import prefs.AppPreferences.SettingsKey;
import utils.DimensionUtils;

/**
 * Sizes of the home screen for this display: the screen, the side padding, the icons, the status
 * bar offset, the hotseat bar and the cells of the app pages.
 */
public class DeviceProfile {
    public static final int NUM_COLUMNS = 4;
    public static final int NUM_ROWS = 5;
    /** The largest icon size the computed default reaches, in dp. */
    private static final float MAX_DEFAULT_ICON_DP = 58.5f;

    public final int widthPx;
    public final int heightPx;
    public final int paddingPx;
    public final float iconSizePx;
    public final int topOffsetPx;
    public final int hotseatBarSizePx;
    public final int cellWidthPx;
    public final int cellHeightPx;

    public DeviceProfile(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthPx = metrics.widthPixels;
        heightPx = metrics.heightPixels;
        paddingPx = DimensionUtils.dpToPx(context, 16);
        float iconDp = AppPreferences.getInstance(context).getFloat(SettingsKey.KEY_ICON_SIZE, 0f);
        if (iconDp == 0f) {
            iconDp = Math.min(IconSizeCalculator.calculateIconSize(Math.min(widthPx, heightPx), metrics) / 6,
                    MAX_DEFAULT_ICON_DP);
        }
        iconSizePx = DimensionUtils.dpToPx(context, iconDp);
        int statusBarId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        topOffsetPx = statusBarId > 0 ? context.getResources().getDimensionPixelSize(statusBarId) : 0;
        hotseatBarSizePx = (int) iconSizePx + DimensionUtils.dpToPx(context, 32);
        cellWidthPx = (widthPx - 2 * paddingPx) / NUM_COLUMNS;
        cellHeightPx = (heightPx - topOffsetPx - hotseatBarSizePx) / NUM_ROWS;
    }
}
