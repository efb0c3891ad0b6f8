/*
 * Drives the SettingSLC settings screen under Robolectric and checks what its controls do: the
 * permission panel, the rating prompt on back press, feedback mail, the share and policy links,
 * the drawer's about, reset and reload entries, the notification and rearrange rows, and the rows
 * that open other screens. Each test builds a fresh activity, clicks views by id and then reads
 * the outcome from Robolectric shadows: requested permissions, started activities, broadcasts,
 * dialogs, toasts and stored preferences. Grants and stored values live on the one application
 * object, so later steps of a test see what earlier steps left behind. The looper helpers run
 * posted main-thread work before the assertions that depend on it.
 */
package com.telbetia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.navigation.NavigationView;
import com.peltevex.launcherios.R;
import com.peltevex.launcherios.notification.NotificationListener;
import com.telbetia.activitysetting.IconSize;
import com.telbetia.activitysetting.TouchSetting;
import com.telbetia.activitysetting.appLibrary.AppLibrarySetting;
import com.telbetia.activitysetting.hiddenapp.HiddenAppList;
import com.telbetia.background.SetBgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import prefs.AppCategoryResolver;
import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsScreenTest {
    /**
     * The six permissions the test grants at once so that every row of the permission panel reads
     * as granted before the panel is expected to hide.
     */
    private static final String[] ALL = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR};
    /**
     * The Robolectric application that every shadow call goes through; permission grants, started
     * activities and broadcasts are all recorded on it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs SettingSLC through its full create, start and resume sequence, so its startup logic has
     * already run when the test touches it.
     */
    private static SettingSLC open() {
        return Robolectric.buildActivity(SettingSLC.class).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Moves the main looper clock forward by one second, so work posted with a delay of up to that
     * long also runs; a plain idle() would only run work that is already due.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void permissionPanelShowsEachStateAsksAndFadesOnceAllAreGranted() {
        // Keeps the controller rather than just the activity so the same screen can later be
        // paused and resumed, which makes it look at the permissions again.
        ActivityController<SettingSLC> controller = Robolectric.buildActivity(SettingSLC.class).setup();
        SettingSLC settings = controller.get();
        View panel = settings.findViewById(R.id.request_permission_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(app.getString(R.string.permission_missing), text(panel, R.id.per_storage_status));
        assertEquals(View.GONE, settings.findViewById(R.id.my_template).getVisibility());

        // The calendar button asks for exactly the read and write calendar pair, in that order.
        panel.findViewById(R.id.per_calendar_btn).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                shadowOf(settings).getLastRequestedPermission().requestedPermissions);
        // The grant is made on the application and the result is passed with empty arrays, so the
        // statuses can only change by the screen re-checking its permissions: calendar turns
        // granted while contacts stays missing.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        settings.onRequestPermissionsResult(1001, new String[0], new int[0]);
        assertEquals(app.getString(R.string.permission_granted), text(panel, R.id.per_calendar_status));
        assertEquals(app.getString(R.string.permission_missing), text(panel, R.id.per_contact_status));

        // The all button asks for several permissions at once; the test checks only a lower bound
        // of four.
        panel.findViewById(R.id.per_all_btn).performClick();
        assertTrue(shadowOf(settings).getLastRequestedPermission().requestedPermissions.length >= 4);
        // After all six are granted, a pause and resume makes the screen re-evaluate, and after
        // the one-second idle the panel is gone.
        shadowOf(app).grantPermissions(ALL);
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void backPressShowsTheRatingPromptOnEveryEvenCountUntilNeverShow() {
        // On the first screen a back press finishes at once.
        SettingSLC first = open();
        first.onBackPressed();
        assertTrue(first.isFinishing());
        // On the second screen the back press does not finish; a rating dialog appears instead,
        // and it cannot be cancelled, so the user has to answer it.
        SettingSLC second = open();
        second.onBackPressed();
        assertFalse(second.isFinishing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(shadowOf(prompt).isCancelable());

        // Setting SHOW_NEVER to "true" in AppCategoryResolver's store stops the prompt: two back
        // presses on the third screen end in finishing. After three screens and four back presses
        // the stored lunch_count is pinned at 2.
        AppCategoryResolver.putString(app, "SHOW_NEVER", "true");
        SettingSLC third = open();
        third.onBackPressed();
        third.onBackPressed();
        assertTrue(third.isFinishing());
        assertEquals(2, AppCategoryResolver.getInt(app, "lunch_count"));
    }

    @Test
    public void feedbackMailsTheTextToTheFeedbackAddresses() {
        SettingSLC settings = open();
        // The email action opens an AlertDialog with a text field; the positive button is what
        // sends the text.
        settings.findViewById(R.id.action_email).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.feedback_content)).setText("Icons are too small");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work so the chooser start has been recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the mail intent in EXTRA_INTENT; its recipients are the feedback_mail
        // string split on semicolons, so that single resource holds every address.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(app.getString(R.string.feedback_mail).split(";"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Icons are too small", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareAndPolicyOpenTheirPagesResetAsksFirstAndAboutShowsTheVersion() {
        SettingSLC settings = open();
        settings.findViewById(R.id.action_share).performClick();
        // The shared text ends with the app's package name.
        assertTrue(shadowOf(app).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith(app.getPackageName()));
        settings.findViewById(R.id.set_policy).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());

        NavigationView drawer = settings.findViewById(R.id.nav_view);
        // performIdentifierAction fires the drawer's menu item the same way a tap would, without
        // opening the drawer.
        drawer.getMenu().performIdentifierAction(R.id.nav_menu_about, 0);
        // The about dialog's subtitle starts with the version string resource.
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_noti_subtitle).startsWith(app.getString(R.string.version)));

        // Reset asks first: user data is still uncleared while the confirmation dialog is open,
        // and it is cleared only after the positive button.
        settings.findViewById(R.id.set_restart).performClick();
        AlertDialog reset = (AlertDialog) ShadowDialog.getLatestDialog();
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        assertFalse(shadowOf(activityManager).isApplicationUserDataCleared());
        reset.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activityManager).isApplicationUserDataCleared());
        // Reload shows reset_launcher_message in the dialog's standard message view.
        drawer.getMenu().performIdentifierAction(R.id.nav_reload_launcher, 0);
        assertEquals(app.getString(R.string.reset_launcher_message),
                text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void notificationRowExplainsFirstWithoutAccessAndShowsItsState() {
        SettingSLC settings = open();
        TextView subtitle = settings.findViewById(R.id.set_notify_sub_title);
        // Without listener access the subtitle shows the off text.
        assertEquals(app.getString(R.string.icon_badging_desc_off), subtitle.getText().toString());
        // Without access a tap starts nothing; it shows an explanatory dialog first.
        settings.findViewById(R.id.set_notify).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        // Only that dialog's positive button opens the notification listener settings.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // Writing the listener's flattened component name into enabled_notification_listeners is
        // how the test grants access; a freshly opened screen reads it at startup.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NotificationListener.class).flattenToString());
        SettingSLC again = open();
        assertEquals(app.getString(R.string.icon_badging_desc_on), text(again.getWindow().getDecorView(), R.id.set_notify_sub_title));
        // With access the row goes straight to the listener settings, with no dialog in between.
        again.findViewById(R.id.set_notify).performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void rearrangeSwitchStoresTheSettingAndAsksTheHomeScreenToRearrange() {
        SettingSLC settings = open();
        // The row opens a dialog holding a switch; flipping the switch alone stores the setting
        // and broadcasts REARRANGE_ALL_PAGE, with no confirm step.
        settings.findViewById(R.id.set_rearrange_app).performClick();
        SwitchCompat rearrange = ShadowDialog.getLatestDialog().findViewById(R.id.sw_rearrange);
        rearrange.setChecked(true);
        assertTrue(AppPreferences.getInstance(app).getBoolean(AppPreferences.SettingsKey.IS_AUTO_REARRANGE, false));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> "REARRANGE_ALL_PAGE".equals(i.getAction())));
        // The row's subtitle reuses the icon_badging_desc_on string for its on state.
        assertEquals(app.getString(R.string.icon_badging_desc_on), text(settings.getWindow().getDecorView(), R.id.set_rearrange_sub_title));
    }

    @Test
    public void rowsOpenTheirScreensAndTheWallpaperRowNeedsStorageFirst() {
        SettingSLC settings = open();
        // Without storage access the wallpaper row shows the permission_deny toast and asks for
        // READ_EXTERNAL_STORAGE first.
        settings.findViewById(R.id.set_wallpaper).performClick();
        assertEquals(app.getString(R.string.permission_deny), ShadowToast.getTextOfLatestToast());
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        // Clears the queue of started activities so the loop below reads only what its own clicks
        // start.
        shadowOf(app).clearNextStartedActivities();

        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The two arrays run in parallel: the row id at index i must open the screen class at the
        // same index.
        int[] rows = {R.id.set_wallpaper, R.id.set_touch, R.id.set_iconsize, R.id.set_hidden_app, R.id.set_app_library};
        Class<?>[] screens = {SetBgActivity.class, TouchSetting.class, IconSize.class, HiddenAppList.class, AppLibrarySetting.class};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            // Runs pending main-looper work so each row's start has been recorded before it is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
