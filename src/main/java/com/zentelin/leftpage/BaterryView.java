/*
 * Reads the current battery percentage from the sticky battery-changed broadcast and draws it as a
 * ring around a phone icon on a bitmap, with the percentage as text. init inflates the layout,
 * binds the image and text views, and makes one forced call to updateBattery. Later calls with
 * false redraw only when the percentage differs from the static lastLevel, which every instance of
 * this view shares.
 */
package com.zentelin.leftpage;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.peltevex.launcherios.R;

public class BaterryView extends RelativeLayout {

    private Context context;
    private View container;
    private ImageView progressImage;
    private TextView percentText;
    private Handler handler;
    public Paint progressPaint;
    public Paint outlinePaint;
    public float strokeWidth;
    public int size;
    public Drawable icon;
    public final RectF arcBounds = new RectF();
    /**
     * Static, so a redraw by any instance sets the value that every other instance compares
     * against.
     */
    public static int lastLevel = -1;

    public BaterryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    private void init() {
        container = inflate(context, R.layout.battery_widget_provider, this);
        progressImage = container.findViewById(R.id.widget_battery_progress);
        percentText = container.findViewById(R.id.widget_battery_text);
        handler = new Handler();
        updateBattery(true);
    }

    public void updateBattery(boolean forceUpdate) {
        try {
            // Passing a null receiver registers nothing and just returns the last sticky
            // ACTION_BATTERY_CHANGED intent.
            Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 1);
            // Scales the raw level to a percentage, e.g. level 45 with scale 50 gives 4500 / 50 =
            // 90; a scale of 0 or less divides by 100 instead.
            int batteryLevel = (level * 100) / (scale > 0 ? scale : 100);

            // forceUpdate redraws even when the percentage has not changed since the last draw.
            if (batteryLevel != lastLevel || forceUpdate) {
                progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                progressPaint.setStyle(Paint.Style.STROKE);
                progressPaint.setStrokeWidth(5f);
                progressPaint.setStrokeCap(Paint.Cap.ROUND);
                progressPaint.setColor(Color.GREEN);

                outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                outlinePaint.setStyle(Paint.Style.STROKE);
                outlinePaint.setStrokeWidth(6f);
                outlinePaint.setStrokeCap(Paint.Cap.ROUND);
                outlinePaint.setColor(0x80FFFFFF);

                size = context.getResources().getDimensionPixelSize(R.dimen.battery_widget_progress_size);
                strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.battery_widget_progress_stroke) * 1.1f;
                icon = ContextCompat.getDrawable(context, R.drawable.ic_phone);
                lastLevel = batteryLevel;

                // A new bitmap is drawn on each redraw and replaces the previous one in
                // progressImage.
                Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                // Insets the arc by the stroke width on each side, so the stroke, which is centred
                // on the path, stays inside the bitmap.
                arcBounds.set(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth);
                outlinePaint.setStrokeWidth(strokeWidth);
                // Below 10 percent the progress arc turns red; from 10 up it is green.
                progressPaint.setColor(batteryLevel < 10 ? Color.RED : Color.GREEN);
                progressPaint.setStrokeWidth(strokeWidth);

                canvas.drawArc(arcBounds, 0f, 360f, false, outlinePaint);
                // Starts at 270 degrees, the top, and sweeps clockwise 3.6 degrees per percent,
                // e.g. 90 percent sweeps 324 degrees.
                canvas.drawArc(arcBounds, 270f, batteryLevel * 3.6f, false, progressPaint);

                // The icon is inset 3.8 stroke widths on each side, e.g. a stroke of 4.4 px gives
                // (int) 16.72 = 16 px.
                int iconPadding = (int) (strokeWidth * 3.8);
                icon.setBounds(iconPadding, iconPadding, size - iconPadding, size - iconPadding);
                icon.draw(canvas);

                progressImage.setImageBitmap(bitmap);
                percentText.setText(String.format("%s%%", batteryLevel));
            }
        } catch (Exception e) {
            // Any failure, including a missing battery intent, is only printed, and the view keeps
            // its previous image and text.
            e.printStackTrace();
        }
    }
}
