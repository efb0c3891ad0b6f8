/*
 * Tests of SettingSLC's rating flow and of the library page that sorts apps into groups. rate
 * builds a fresh settings screen, taps a control, and calls the dialog's rating listener with
 * fromUser true, as if the user had set the stars. The library tests install apps by label, let
 * LauncherMusic load, read LibrayAppMainView's static group lists, and check which app a tap
 * starts.
 */
package com.telbetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevex.launcherios.R;
import com.zentelin.librarypage.LibrayAppMainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import prefs.AppCategoryResolver;
import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAndLibraryTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the settings screen's control and gives the rating dialog that many stars. */
    private static void rate(int control, float rating) {
        // Each call builds its own settings activity, so the latest dialog is the one this tap
        // opened.
        SettingSLC settings = Robolectric.buildActivity(SettingSLC.class).setup().get();
        settings.findViewById(control).performClick();
        RatingBar stars = ShadowDialog.getLatestDialog().findViewById(R.id.rating_bar);
        // Calls the listener directly with fromUser true, as a touch on the stars reports it.
        stars.getOnRatingBarChangeListener().onRatingChanged(stars, rating, true);
    }

    @Test
    public void rateRowAtTheThresholdOpensTheStorePageAndStopsThePrompt() {
        rate(R.id.set_rate, 5f);
        // Five stars reach the threshold: SHOW_NEVER becomes true, and the store page opens for
        // this app's package id.
        assertEquals("true", AppCategoryResolver.getString(app, "SHOW_NEVER"));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertTrue(store.getDataString().endsWith("id=" + app.getPackageName()));
    }

    @Test
    public void ratingBelowTheThresholdLeadsToFeedbackByMail() {
        rate(R.id.floating_button, 2f);
        // Two stars stay below the threshold: SHOW_NEVER reads back empty, and a feedback dialog
        // follows.
        assertEquals("", AppCategoryResolver.getString(app, "SHOW_NEVER"));
        android.app.AlertDialog feedback = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((android.widget.EditText) feedback.findViewById(R.id.feedback_content)).setText("Too slow");
        feedback.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The started intent wraps the mail intent in EXTRA_INTENT, so the text is read from the
        // inner intent.
        Intent mail = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Too slow", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void libraryFilesAppsInGroupsAndOpensTheGamesFolder() {
        AppCategoryResolver.putString(app, "SHOW_NEVER", "true");
        DeviceApps.install(app, "Music Player", "com.example.music");
        DeviceApps.install(app, "Bank App", "com.example.bank");
        DeviceApps.install(app, "Chat Hub", "com.example.chat");
        // Chat Hub gets its group from the category stored here.
        AppCategoryResolver.setCategory(app, "com.example.chat", app.getString(R.string.lib_news));
        for (int i = 0; i < 6; i++) {
            DeviceApps.install(app, "Space game " + (char) ('A' + i), "com.example.game" + i);
        }
        LauncherMusic launcher = Robolectric.buildActivity(LauncherMusic.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The group lists are static fields, filled when the activity loads.
        assertEquals(6, LibrayAppMainView.gameApps.size());
        assertEquals("Music Player", LibrayAppMainView.audioApps.get(0).title.toString());
        assertEquals("Bank App", LibrayAppMainView.productivityApps.get(0).title.toString());
        assertEquals("Chat Hub", LibrayAppMainView.newsApps.get(0).title.toString());

        View folder = launcher.getWorkspace().getLibraryView().findViewById(R.id.gr2_4);
        folder.performClick();
        RecyclerView grid = launcher.findViewById(R.id.grid_list_choose);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Tapping the folder shows the choose grid, whose adapter reports 7 items with six games
        // installed.
        assertEquals(7, grid.getAdapter().getItemCount());
        // Measuring and laying out the grid at 480 × 800 makes it bind view holders; without this,
        // findViewHolderForAdapterPosition would find none.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 opens one of the games, but the test does not pin down which one.
        assertTrue(shadowOf(app).getNextStartedActivity().getComponent().getPackageName().startsWith("com.example.game"));
        launcher.getAppGridAdapter().close();
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void libraryIconLaunchesItsAppAndTheLibraryFollowsAnAppShownAgain() {
        AppCategoryResolver.putString(app, "SHOW_NEVER", "true");
        DeviceApps.install(app, "Music Player", "com.example.music");
        DeviceApps.install(app, "Radio Music", "com.example.radio");
        // Radio Music starts hidden, so Music Player is the only audio app.
        AppPreferences.getInstance(app).putBoolean("com.example.radio" + AppPreferences.SettingsKey.IS_HIDDEN, true);
        LauncherMusic launcher = Robolectric.buildActivity(LauncherMusic.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, LibrayAppMainView.audioApps.size());
        // The library control gr3_1 must start the first audio app, com.example.music.
        launcher.getWorkspace().getLibraryView().findViewById(R.id.gr3_1).performClick();
        assertEquals("com.example.music", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        AppPreferences.getInstance(app).putBoolean("com.example.radio" + AppPreferences.SettingsKey.IS_HIDDEN, false);
        // Once the flag is cleared, this broadcast must update the library so that Radio Music
        // comes first in the audio list.
        app.sendBroadcast(new Intent("ACTION_SHOW_APP_HIDDEN").putExtra("DATA_HIDDEN", "com.example.radio"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Radio Music", LibrayAppMainView.audioApps.get(0).title.toString());
    }
}
