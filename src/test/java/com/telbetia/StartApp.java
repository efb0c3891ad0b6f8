/*
 * Builds a snapshot of one screen: DeviceApps registers the launcher's own entry and each
 * requested app, the chosen activity is built through its full lifecycle, and the main looper is
 * idled. For a Launcher, the workspace pages and hotseat are printed as cell positions with
 * labels; any other activity has its visible texts printed. Afterwards the window's decor view is
 * drawn into a bitmap and written out as PNG. System properties choose the apps, the activity and
 * the output file, and each one has a default.
 */
package com.telbetia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltevex.singleclass.CellLayout;
import com.peltevex.singleclass.Launcher;
import com.peltevex.singleclass.Workspace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, as README's start command runs it: MyApplication, then the
 * HOME activity (or the activity named by -Dactivity) with the apps named by -Dapps
 * ("Label:package,...") installed. Prints what the screen shows and saves it to -Dpng.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * The apps installed when -Dapps is not given, written as comma-separated "Label:package"
     * entries.
     */
    private static final String DEFAULT_APPS = "Camera:com.example.camera,Music Player:com.example.music,"
            + "Chat Hub:com.example.chat,City Maps:com.example.maps,News Daily:com.example.news";

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The launcher's own entry is added before any of the listed apps.
        DeviceApps.addOwnLauncherEntry(context);
        for (String app : System.getProperty("apps", DEFAULT_APPS).split(",")) {
            String[] parts = app.split(":");
            // Entries that do not split into exactly two parts are skipped, for example "Camera"
            // or "a:b:c".
            if (parts.length == 2) {
                DeviceApps.install(context, parts[0].trim(), parts[1].trim());
            }
        }
        // Defaults to LauncherMusic; the named class must be an Activity, otherwise asSubclass
        // throws ClassCastException.
        Class<?> activityClass = Class.forName(System.getProperty("activity", LauncherMusic.class.getName()));
        Activity activity = Robolectric.buildActivity(activityClass.asSubclass(Activity.class)).setup().get();
        // Runs the work posted during startup so the screen is complete before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        StringBuilder out = new StringBuilder("Screen of " + activityClass.getSimpleName() + "\n");
        if (activity instanceof Launcher) {
            Workspace workspace = ((Launcher) activity).getWorkspace();
            out.append("Current page: ").append(workspace.getCurrentPage()).append(" of ").append(workspace.getPageCount()).append('\n');
            for (int i = 0; i < workspace.getPageCount(); i++) {
                // Page 0 is tagged as widgets and the last page as the app library; with a single
                // page, index 0 wins and it reads "(widgets)".
                out.append("Page ").append(i).append(i == 0 ? " (widgets)" : i == workspace.getPageCount() - 1 ? " (app library)" : "").append(": ");
                // Only app pages list their cells; any other page leaves its line empty after the
                // colon.
                if (workspace.isAppPage(i)) {
                    appendLabels(workspace.getAppPage(i), out);
                }
                out.append('\n');
            }
            out.append("Hotseat: ");
            appendLabels(((Launcher) activity).getHotseat(), out);
            out.append('\n');
        } else {
            out.append("Texts: ");
            appendTexts(root, out);
            out.append('\n');
        }
        System.out.println(out);
        // Math.max(1, ...) keeps the bitmap at least 1 x 1 when the root has a width or height of
        // 0, because createBitmap rejects zero dimensions.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Defaults to target/screen.png; the directory has to exist already for the stream to
        // open.
        File png = new File(System.getProperty("png", "target/screen.png"));
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    /**
     * Prints each child at its cell from CellLayout.LayoutParams, for example "[0,1] Camera  "; a
     * child that is not a TextView prints as "[widget]". The cast assumes every child carries
     * CellLayout.LayoutParams.
     */
    private static void appendLabels(CellLayout page, StringBuilder out) {
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) child.getLayoutParams();
            String label = child instanceof TextView ? String.valueOf(((TextView) child).getText()) : "[widget]";
            out.append('[').append(lp.cellX).append(',').append(lp.cellY).append("] ").append(label).append("  ");
        }
    }

    /**
     * Walks the tree depth first in child order. A view that is not VISIBLE skips its whole
     * subtree, and TextViews with empty text are left out.
     */
    private static void appendTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('"').append(((TextView) view).getText()).append("\"  ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                appendTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
