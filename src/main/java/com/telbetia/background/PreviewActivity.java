/*
 * Previews a candidate wallpaper full screen and applies it when OK is tapped. The intent action
 * picks the source: cropped bytes from storage, a drawable id, or the Uri of a downloaded file.
 * Each source fills its own field, and the OK handler applies whichever fields are set through
 * WallpaperManager. Cancel closes the screen without changing anything.
 */
package com.telbetia.background;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;

import com.peltevex.launcherios.R;

import utils.DimensionUtils;

import prefs.AppCategoryResolver;

public class PreviewActivity extends Activity {
    /**
     * Only one source field is normally filled, chosen by the intent action in onCreate.
     */
    Bitmap bitmap;
    byte[] imageBytes;
    int drawableId = -1;
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.slc_preview_layout);

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Real metrics give the full display size, including the system bars. That size is later
        // suggested as the wallpaper dimensions.
        display.getRealMetrics(displayMetrics);

        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        ImageView imgBg = findViewById(R.id.img_bg);
        Intent intent = getIntent();
        // The action is compared case-insensitively against the three action strings that
        // SetBgActivity sends.
        if (intent != null && intent.getAction().equalsIgnoreCase("AC_CHOOSE_FROM_GALERY")) {
            // Reads the bytes that SetBgActivity saved under this same key before it started this
            // screen.
            imageBytes = AppCategoryResolver.readBytes(this, "AC_CHOOSE_FROM_GALERY");
            bitmap = DimensionUtils.bytesToBitmap(imageBytes);
            imgBg.setImageBitmap(bitmap);
        } else if (intent != null && intent.getAction().equalsIgnoreCase("AC_CHOOSE_FROM_DRAWABLE")) {
            // Falls back to 0 if the extra is missing.
            drawableId = intent.getIntExtra("AC_CHOOSE_FROM_DRAWABLE", 0);
            imgBg.setImageResource(drawableId);
        } else if (intent != null && intent.getAction().equalsIgnoreCase("AC_CHOOSE_IMAGE_DOWNLOADED_FROM_GALERY")) {
            // SetBgActivity supplies a file Uri pointing at the downloaded jpg.
            imageUri = intent.getParcelableExtra("AC_CHOOSE_IMAGE_DOWNLOADED_FROM_GALERY");
            imgBg.setImageURI(imageUri);
        }
        TextView okBtn = findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each source is applied only if it was loaded. drawableId stays -1 unless a
                // drawable action arrived, and imageUri stays null unless a downloaded file did.
                // The screen finishes only after a successful set; on an exception it stays open.
                WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());
                if (bitmap != null) {
                    try {
                        manager.setBitmap(bitmap);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (drawableId != -1) {
                    try {
                        manager.setResource(drawableId);
                        // Only the drawable path suggests desired dimensions, using the real
                        // display size captured in onCreate.
                        manager.suggestDesiredDimensions(width, height);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (imageUri != null) {
                    // The try-with-resources closes the stream after setStream returns or throws.
                    try (InputStream stream = getContentResolver().openInputStream(imageUri)) {
                        manager.setStream(stream);
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        TextView cancel = findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
