/*
 * Lets the user resize a preview icon with a slider and saves the result. onCreate derives a base
 * size either from the display's smallest side or from the saved size and saved slider position.
 * It converts that size to pixels for the preview, then restores the slider. Each slider change
 * rescales the preview and records scaledIconSize. OK saves the size, slider position and a flag
 * only when the slider moved from its restored position, then broadcasts the change, shows an
 * overlay and finishes after three seconds. All state lives in fields shared by onCreate and its
 * listeners.
 */
package com.telbetia.activitysetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.peltevex.launcherios.R;
import com.peltevex.singleclass.IconSizeCalculator;

import ads.ActivityInitializer;

import utils.DimensionUtils;

import prefs.AppPreferences;
import prefs.AppPreferences.SettingsKey;

/**
 * Icon size setting layout
 */
@SuppressLint("Registered")
public class IconSize extends Activity implements View.OnClickListener {
    final int fixedId = 2320;
    ImageView iconImage;
    SeekBar iconSeekBar;
    RelativeLayout.LayoutParams iconLayoutParams;
    RelativeLayout applyingLayout;
    /**
     * baseIconSize is in the units passed to DimensionUtils.toPixels, not pixels. scaledIconSize
     * uses the same units and is the value saved on OK.
     */
    float baseIconSize, scaledIconSize;

    @Override
    public void onClick(View v) {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.fragment_set_icon_size);

        ActivityInitializer initializer = new ActivityInitializer();
        initializer.onActivity(IconSize.this);

        ImageView icBackBtn = this.findViewById(R.id.ic_back);

        icBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                
                finish();
            }
        });

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        Point maxSize = new Point();
        Point minSize = new Point();
        // getCurrentSizeRange fills both points; the smaller side of the minimum size gives a
        // value that does not depend on orientation.
        display.getCurrentSizeRange(minSize, maxSize);
        int minX = Math.min(minSize.x, minSize.y);

        // This computed value is only kept by the first-run branch below; a saved size replaces
        // it.
        baseIconSize = IconSizeCalculator.calculateIconSize(minX, displayMetrics);

        // A stored size of 0 means no size has been saved yet. In that case the computed size is
        // divided by 6 and capped at 58.5; for example, 420 becomes 70, which is capped to 58.5.
        // Otherwise the base is the saved size divided by the scale of the saved slider position,
        // so restoring that position shows the saved size again instead of scaling it twice.
        if (AppPreferences.getInstance(getApplicationContext()).getFloat(SettingsKey.KEY_ICON_SIZE, 0f) == 0f) {
            baseIconSize = baseIconSize / 6;

            if (baseIconSize >= 58.5f) {
                baseIconSize = 58.5f;
            }
        } else {
            // Example: a saved size of 60 at slider 70 gives 60 / 1.2 = 50, and slider 70 then
            // shows 50 * 1.2 = 60 again.
            baseIconSize = AppPreferences.getInstance(getApplicationContext()).getStoredFloat(SettingsKey.KEY_ICON_SIZE)
                    / (1.0f + (AppPreferences.getInstance(getApplicationContext()).getInt(SettingsKey.KEY_ICON_SIZE_SEEKBAR_POS, 50) - 50) / 100.0f);
        }
        // This is the pixel size of the base, fixed for the life of the activity; the slider
        // always scales from it, never from the current preview size.
        final int baseIconSizeInPix = DimensionUtils.dpToPx(IconSize.this, baseIconSize);

        iconImage = this.findViewById(R.id.image_icon);
        iconLayoutParams = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
        iconLayoutParams.width = baseIconSizeInPix;
        iconLayoutParams.height = baseIconSizeInPix;
        iconImage.setLayoutParams(iconLayoutParams);

        iconSeekBar = this.findViewById(R.id.icon_seekbar);
        // The range is 0 to 100 with 50 as the neutral point, so the scale runs from 0.5 to 1.5.
        iconSeekBar.setMax(100);
        iconSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Both branches compute 1 + (progress - 50) / 100; for example, progress 30 gives
                // 0.8 and progress 80 gives 1.3.
                if (progress <= 50) {
                    float scaleSize = 1.0f - (50 - progress) / 100.0f;
                    iconLayoutParams = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
                    // The cast truncates, so a 131 px base at scale 0.85 gives 111.35, which
                    // becomes 111 px.
                    iconLayoutParams.width = (int) (baseIconSizeInPix * scaleSize);
                    iconLayoutParams.height = (int) (baseIconSizeInPix * scaleSize);

                    iconImage.setLayoutParams(iconLayoutParams);
                    // The saved size is scaled from baseIconSize in its own units, not from the
                    // truncated pixel size.
                    scaledIconSize = baseIconSize * scaleSize;

                } else {
                    float scaleSize = 1.0f + (progress - 50) / 100.0f;
                    iconLayoutParams = (RelativeLayout.LayoutParams) iconImage.getLayoutParams();
                    iconLayoutParams.width = (int) (baseIconSizeInPix * scaleSize);
                    iconLayoutParams.height = (int) (baseIconSizeInPix * scaleSize);

                    iconImage.setLayoutParams(iconLayoutParams);
                    scaledIconSize = baseIconSize * scaleSize;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Defaults to 50, the neutral position, when no position has been saved.
        final int seekBarPos = AppPreferences.getInstance(getApplicationContext()).getInt(SettingsKey.KEY_ICON_SIZE_SEEKBAR_POS, 50);

        // Restoring the position calls onProgressChanged when it changes the progress, which sizes
        // the preview and sets scaledIconSize.
        iconSeekBar.setProgress(seekBarPos);
        applyingLayout = this.findViewById(R.id.applying);
        applyingLayout.setVisibility(View.GONE);

        TextView btnOk = this.findViewById(R.id.ok_btn);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Comparing with the position read at startup means that pressing OK without
                // moving the slider saves nothing and leaves the screen open.
                if (seekBarPos != iconSeekBar.getProgress()) {
                    AppPreferences.getInstance(getApplicationContext()).putFloat(SettingsKey.KEY_ICON_SIZE, scaledIconSize);
                    AppPreferences.getInstance(getApplicationContext()).putBoolean(SettingsKey.KEY_NEED_UPDATE_ICON_SIZE_CLEAR_DB, true);
                    // The position is saved with the size so the next onCreate can recover the
                    // base size by dividing out this position's scale.
                    AppPreferences.getInstance(getApplicationContext()).putInt(SettingsKey.KEY_ICON_SIZE_SEEKBAR_POS, iconSeekBar.getProgress());

                    Intent intent = new Intent();
                    intent.setAction("ACTION_ICON_SIZE_CHANGE");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplicationContext().sendBroadcast(intent);
                    // The overlay stays up until the delayed finish three seconds later.
                    applyingLayout.setVisibility(View.VISIBLE);
                    Handler loadHandler = new Handler();
                    long delayMillis = 3000;
                    // Runs on the main thread after the delay
                    loadHandler.postDelayed(new Runnable() {

                        public void run() {

                            finish();

                        }
                    }, delayMillis);
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        
    }

}
