package drawable;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Arrays;

/**
 * This utils complements {@link DrawableCompat}.
 */
public final class DrawableUtils {
    /**
     * Layer 2 drawables over each other. The top layer is centered and, if it is
     * larger than the bottom layer, scaled down to fit while keeping its aspect ratio.
     *
     * @param drawable1 The bottom layer
     * @param drawable2 The top layer
     * @return A new drawable with the drawable2 on top of drawable1
     */
    public static Drawable layerDrawables(Drawable drawable1, Drawable drawable2) {
        // If either layer is null, the other is returned as it is and no LayerDrawable is built;
        // if both are null, null is returned.
        if (drawable1 == null) return drawable2;
        if (drawable2 == null) return drawable1;


        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{drawable1, drawable2});

        int width, height;

        // An intrinsic size of -1 means the top drawable has no size of its own, so it takes the
        // bottom layer's size.
        if (drawable2.getIntrinsicWidth() == -1 || drawable2.getIntrinsicHeight() == -1) {
            width = drawable1.getIntrinsicWidth();
            height = drawable1.getIntrinsicHeight();
        } else if (drawable2.getIntrinsicWidth() > drawable1.getIntrinsicWidth() || drawable2.getIntrinsicHeight() > drawable1.getIntrinsicHeight()) {
            float aspectRatio = (float) drawable2.getIntrinsicWidth() / (float) drawable2.getIntrinsicHeight();

            // A relatively wider top layer is fitted to the bottom's width, otherwise to its
            // height. Example: bottom 100x100 and top 200x100 (ratio 2.0) gives 100x50; top
            // 100x200 (ratio 0.5) gives 50x100.
            if (aspectRatio >= (float) drawable1.getIntrinsicWidth() / (float) drawable1.getIntrinsicHeight()) {
                width = drawable1.getIntrinsicWidth();
                // The int cast truncates, so the result can be up to one pixel smaller than the
                // exact ratio.
                height = (int) ((float) width / aspectRatio);
            } else {
                height = drawable1.getIntrinsicHeight();
                width = (int) ((float) height * aspectRatio);
            }
        } else {
            width = drawable2.getIntrinsicWidth();
            height = drawable2.getIntrinsicHeight();
        }

        // Index 1 is drawable2, the top layer.
        layerDrawable.setLayerSize(1, width, height);
        layerDrawable.setLayerGravity(1, Gravity.CENTER);

        return layerDrawable;
    }

    /**
     * Wrap the given drawable so that it can be tinted.
     *
     * @param drawable Drawable to tint.
     * @param tint     Tint list; the drawable is only wrapped if this is not null.
     * @param tintMode tint mode to apply the color.
     */
    public static @Nullable Drawable wrapAndTint(
            @Nullable Drawable drawable,
            @Nullable ColorStateList tint,
            @Nullable PorterDuff.Mode tintMode) {
        return DrawableUtils.tintInternal(drawable, tint, tintMode, false);
    }

    /**
     * The result is mutated so that later changes do not reach other drawables that share its
     * constant state, and tinted with tint. The tint mode is set only when both tint and tintMode are
     * non-null.
     */
    private static @Nullable Drawable tintInternal(
            @Nullable Drawable drawable,
            @Nullable ColorStateList tint,
            @Nullable PorterDuff.Mode tintMode,
            boolean alwaysMutate) {
        if (drawable == null) {
            return null;
        }

        if (tint != null) {
            // Wrap the drawable and return a mutated copy
            Drawable mutable = DrawableCompat.wrap(drawable).mutate();
            DrawableCompat.setTintList(mutable, tint);
            if (tintMode != null) {
                DrawableCompat.setTintMode(mutable, tintMode);
            }

            return mutable;
        } else if (alwaysMutate) {
            // Without a tint the drawable is only mutated when asked to
            drawable.mutate();
        }

        return drawable;
    }

    /**
     * Updates the given {@code stateSet} so that it also includes
     * {@link android.R.attr#state_checked}.
     * <p>
     * If the state set already contains the checked state before its first {@code 0} entry,
     * the same array is returned. Otherwise a copy is returned in which the first {@code 0}
     * entry is replaced by the checked state, or to which the checked state is appended.
     * The given array is never modified.
     *
     * @param stateSet an array of drawable states as returned by {@link Drawable#getState()}
     * @return an array of drawable states that additionally includes
     * {@link android.R.attr#state_checked}
     */
    public static int[] addCheckedState(int[] stateSet) {
        // A 0 entry ends the scan. Example: {a, 0, 0} becomes {a, checked, 0}, and {a, b} becomes
        // {a, b, checked}.
        for (int i = 0; i < stateSet.length; i++) {
            int state = stateSet[i];
            if (state == android.R.attr.state_checked) {
                return stateSet;
            }
            if (state == 0) {
                // Fill the first empty slot instead of growing the array.
                int[] updatedStateSet = stateSet.clone();
                updatedStateSet[i] = android.R.attr.state_checked;
                return updatedStateSet;
            }
        }
        int[] updatedStateSet = Arrays.copyOf(stateSet, stateSet.length + 1);
        updatedStateSet[stateSet.length] = android.R.attr.state_checked;
        return updatedStateSet;
    }

    public static @Nullable PorterDuffColorFilter createTintFilter(
            @Nullable Drawable drawable,
            @Nullable ColorStateList tint,
            @Nullable PorterDuff.Mode tintMode) {
        // If both tint and tintMode are given, drawable must be non-null because its state is
        // read. The color falls back to 0 when the tint has no entry for that state.
        if (tint == null || tintMode == null) {
            return null;
        }
        int color = tint.getColorForState(drawable.getState(), 0);
        return new PorterDuffColorFilter(color, tintMode);
    }
}
