package com.peltevex.singleclass;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import java.util.HashMap;
import java.util.Map;

import prefs.AppPreferences;
import prefs.AppPreferences.SettingsKey;

/**
 * Draws the app icons: on the launcher's own rounded tile when the launcher's icon pack is
 * chosen, else as the system gives them.
 */
public class LauncherController {
    private final Launcher launcher;

    public LauncherController(Launcher launcher) {
        this.launcher = launcher;
    }

    /** Draws every app's icon again and shows it wherever the app stands. */
    public void refresh() {
        LauncherModel model = LauncherAppState.getInstance(launcher).getModel();
        Map<AppInfo, Bitmap> drawn = new HashMap<>();
        for (AppInfo app : model.getApps().getApps()) {
            app.iconBitmap = createIcon(app.systemIcon);
            drawn.put(app, app.iconBitmap);
        }
        // The workspace items are copies of the apps: they take the icon just drawn.
        for (AppInfo item : model.getWorkspaceItems()) {
            item.iconBitmap = drawn.containsKey(item) ? drawn.get(item) : createIcon(item.systemIcon);
        }
        launcher.onIconsChanged();
    }

    public Bitmap createIcon(Drawable icon) {
        int size = Math.max(1, (int) launcher.getDeviceProfile().iconSizePx);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (AppPreferences.getInstance(launcher).getBoolean(SettingsKey.KEY_IS_DEFAULT_SLC_PACK, false)) {
            Paint tile = new Paint(Paint.ANTI_ALIAS_FLAG);
            tile.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(0, 0, size, size), size / 4f, size / 4f, tile);
            int inset = size / 6;
            drawIcon(canvas, icon, inset, size - inset);
        } else {
            drawIcon(canvas, icon, 0, size);
        }
        return bitmap;
    }

    private static void drawIcon(Canvas canvas, Drawable icon, int from, int to) {
        if (icon != null) {
            icon.setBounds(from, from, to, to);
            icon.draw(canvas);
        }
    }
}
