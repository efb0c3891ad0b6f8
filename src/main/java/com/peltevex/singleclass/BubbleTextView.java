/*
 * Draws an app as a single-line, centred, shadowed white label with its bitmap above it.
 * applyFromAppInfo stores the AppInfo as the view's tag, which DragController and the shared
 * IconClickListeners.listener read back. It also sizes the icon from the launcher's DeviceProfile.
 */
package com.peltevex.singleclass;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import listeners.IconClickListeners;

/**
 * An app icon with its label under it; tapping it launches the app.
 */
public class BubbleTextView extends TextView {
    private static final int TEXT_COLOR = Color.WHITE;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setTextColor(TEXT_COLOR);
        setShadowLayer(2f, 0f, 1f, Color.BLACK);
    }

    public void applyFromAppInfo(AppInfo info) {
        setTag(info);
        setText(info.title);
        setContentDescription(info.title);
        int size = (int) Launcher.getLauncher(getContext()).getDeviceProfile().iconSizePx;
        BitmapDrawable icon = new BitmapDrawable(getResources(), info.iconBitmap);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds must be set here
        // or the icon would not show at the profile's size.
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
        setOnClickListener(IconClickListeners.listener);
    }

    /** Shows or hides the label, keeping its room. */
    public void setTextVisibility(boolean visible) {
        // A transparent colour keeps the label's line height, so hiding it does not shift the
        // icon. Showing it again restores only the text colour.
        setTextColor(visible ? TEXT_COLOR : Color.TRANSPARENT);
        if (!visible) {
            setShadowLayer(0f, 0f, 0f, Color.TRANSPARENT);
        }
    }
}
