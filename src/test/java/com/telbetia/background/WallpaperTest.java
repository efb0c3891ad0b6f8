/*
 * Covers the wallpaper flow: the SetBgActivity grid, PreviewActivity for a bundled, downloaded or
 * gallery image, and ImageDownloadTask. Intents that one screen starts are taken from the
 * application shadow and used to build the next screen, so extras travel from grid to preview to
 * WallpaperManager the same way they would on a device. The outcome is read from the wallpaper
 * bitmap or resource recorded by the WallpaperManager shadow. Work done off the main thread is
 * awaited with waitFor, which polls while idling the main looper so results posted back are
 * delivered.
 */
package com.telbetia.background;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.peltevex.launcherios.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import download.ImageDownloadTask;
import download.ImageFileUtils;
import prefs.AppCategoryResolver;
import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 200 times at 25 ms, about five seconds, idling the main looper each round so
     * that background results posted to it run; it then asserts the condition, failing if it never
     * came true.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Asks the adapter directly for a new row view with no view to reuse, so each call returns a
     * fresh view without needing a layout pass.
     */
    private static View item(SetBgActivity screen, int position) {
        GridView grid = screen.findViewById(R.id.grid_view);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * The system-flag wallpaper bitmap recorded by the WallpaperManager shadow.
     */
    private Bitmap wallpaper() {
        return shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    /**
     * Launches a screen with the intent an earlier screen started, so the extras it carries reach
     * the new screen.
     */
    private static <T extends Activity> T startFrom(Intent started, Class<T> screen) {
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    @Test
    public void gridMarksTheChosenWallpaperAndATapWithoutStorageAsksAndToasts() {
        // Marks position 1 as the chosen wallpaper before the grid is built.
        AppPreferences.getInstance(app).putInt("POS_IMG_CHOOSE", 1);
        SetBgActivity screen = Robolectric.buildActivity(SetBgActivity.class).setup().get();
        // The grid holds two items, and only the stored position shows the chosen mark.
        assertEquals(2, ((GridView) screen.findViewById(R.id.grid_view)).getAdapter().getCount());
        assertEquals(View.GONE, item(screen, 0).findViewById(R.id.has_choose).getVisibility());
        assertEquals(View.VISIBLE, item(screen, 1).findViewById(R.id.has_choose).getVisibility());

        // Without storage access a tap shows the permission_deny toast and asks for
        // READ_EXTERNAL_STORAGE.
        item(screen, 0).performClick();
        assertEquals(app.getString(R.string.permission_deny), ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void bundledWallpaperPreviewOkSetsItAndCancelCloses() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SetBgActivity screen = Robolectric.buildActivity(SetBgActivity.class).setup().get();
        // With storage granted, tapping item 0 stores position 0 and starts the preview with
        // action AC_CHOOSE_FROM_DRAWABLE.
        item(screen, 0).performClick();
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals("AC_CHOOSE_FROM_DRAWABLE", preview.getAction());
        assertEquals(0, AppPreferences.getInstance(app).getInt("POS_IMG_CHOOSE", -1));

        PreviewActivity cancelled = startFrom(preview, PreviewActivity.class);
        // Cancel finishes the preview.
        cancelled.findViewById(R.id.cancel_btn).performClick();
        assertTrue(cancelled.isFinishing());

        PreviewActivity accepted = startFrom(preview, PreviewActivity.class);
        accepted.findViewById(R.id.ok_btn).performClick();
        // The int extra under the action's own key is the drawable resource id that becomes the
        // wallpaper.
        assertTrue(WallpaperManager.getInstance(app).hasResourceWallpaper(preview.getIntExtra("AC_CHOOSE_FROM_DRAWABLE", 0)));
        assertTrue(accepted.isFinishing());
    }

    @Test
    public void downloadedWallpaperPreviewOkSetsTheFile() throws Exception {
        // Writes a 120 x 240 PNG into the cache so the preview has a real file to load.
        File downloaded = new File(app.getCacheDir(), "downloaded.png");
        try (OutputStream out = new FileOutputStream(downloaded)) {
            Bitmap.createBitmap(120, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The action and the extra key are the same string; the extra holds the file's Uri.
        PreviewActivity accepted = startFrom(new Intent(app, PreviewActivity.class).setAction("AC_CHOOSE_IMAGE_DOWNLOADED_FROM_GALERY")
                .putExtra("AC_CHOOSE_IMAGE_DOWNLOADED_FROM_GALERY", Uri.fromFile(downloaded)), PreviewActivity.class);
        accepted.findViewById(R.id.ok_btn).performClick();
        // A wallpaper width of 120 shows that the file's bitmap was the one set.
        assertEquals(120, wallpaper().getWidth());
        assertTrue(accepted.isFinishing());
    }

    @Test
    public void galleryPickIsCroppedAndItsPreviewSetsTheCroppedBitmap() throws Exception {
        File picked = new File(app.getCacheDir(), "picked.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SetBgActivity screen = Robolectric.buildActivity(SetBgActivity.class).setup().get();
        // The gallery button starts ACTION_PICK for a result, and receiveResult hands back the
        // file Uri as if the user had picked it.
        screen.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(app).clearNextStartedActivities();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The crop container becomes visible, and the crop view loads the image asynchronously,
        // hence the wait for its drawable.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.container_crop).getVisibility());
        waitFor(() -> ((com.theartofdev.edmodo.cropper.CropImageView) screen.findViewById(R.id.CropImageView)).getDrawable() != null);

        screen.findViewById(R.id.btn_crop).performClick();
        // The crop runs off the main thread, so the test waits until the preview start has been
        // recorded.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals("AC_CHOOSE_FROM_GALERY", preview.getAction());
        // The cropped bytes are stored under the AC_CHOOSE_FROM_GALERY key, where the preview
        // reads them.
        assertTrue(AppCategoryResolver.readBytes(app, "AC_CHOOSE_FROM_GALERY").length > 0);
        // The whole height of 200 is kept, and the width comes out as 200 * 1080 / 1980 = 109 by
        // integer division.
        startFrom(preview, PreviewActivity.class).findViewById(R.id.ok_btn).performClick();
        // The centred 1080:1980 part of the 300 x 200 pick.
        assertEquals(200 * 1080 / 1980, wallpaper().getWidth());
        assertEquals(200, wallpaper().getHeight());
    }

    @Test
    public void downloadTaskSavesTheFileShowsProgressMarksItAndRefreshesTheGrid() throws Exception {
        // 50,000 bytes in a repeating pattern, so the byte-for-byte comparison would catch any
        // data that is cut short or out of order.
        byte[] image = new byte[50_000];
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        // Binding to port 0 on loopback picks a free port, which is read back from getAddress for
        // the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wall.jpg", exchange -> {
            // The header declares the full length before the body is written.
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        try {
            TextView progress = new TextView(app);
            int[] refreshed = {0};
            // An adapter subclass that only counts notifyDataSetChanged calls; the array lets the
            // lambda and the anonymous class change the count.
            BaseAdapter grid = new android.widget.ArrayAdapter<String>(app, 0) {
                @Override
                public void notifyDataSetChanged() {
                    refreshed[0]++;
                }
            };
            // The file and preference name is img_download_name with the index 7 appended.
            String name = app.getString(R.string.img_download_name) + 7;
            // The thread pool runs the download on a real background thread while waitFor idles
            // the main looper for the task's UI updates.
            new ImageDownloadTask("http://127.0.0.1:" + server.getAddress().getPort() + "/wall.jpg", 7, name, app, progress, grid)
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            // Exactly one grid refresh marks the task as finished.
            waitFor(() -> refreshed[0] == 1);
            // The saved file, named after the download with ".jpg" added, matches the served
            // bytes, the progress text reads 100%, and a true flag is stored under the same name.
            assertArrayEquals(image, Files.readAllBytes(ImageFileUtils.getImageFile(name + ".jpg").toPath()));
            assertEquals("100%", progress.getText().toString());
            assertTrue(AppPreferences.getInstance(app).getBoolean(name, false));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop(0);
        }
    }
}
