/*
 * Checks the settings sub-screens one by one: icon, icon pack and icon size, music, double-touch,
 * hidden apps and app library. Each test opens a screen through its full lifecycle, clicks by id
 * and reads the effects from started activities, broadcasts, dialogs and the values stored in
 * AppPreferences or AppCategoryResolver. lastBroadcast finds the newest broadcast with a given
 * action, and its null result proves that nothing was sent. Apps installed with DeviceApps are
 * what fill the hidden-app and app-library lists.
 */
package com.telbetia.activitysetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.feature.AccessSlcService;
import com.peltevex.launcherios.R;
import com.telbetia.DeviceApps;
import com.telbetia.activitysetting.appLibrary.AppLibrarySetting;
import com.telbetia.activitysetting.hiddenapp.HiddenAppList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import app.music.MusicAppDialog;
import prefs.AppCategoryResolver;
import prefs.AppPreferences;
import prefs.AppPreferences.SettingsKey;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubScreensTest {
    /**
     * The shared Robolectric application whose shadow records broadcasts and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Advances the main looper clock by the given number of seconds, so delayed work such as a
     * timed finish after OK gets to run.
     */
    private void wait(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Scans the recorded broadcasts from newest to oldest, so a repeated action returns its latest
     * intent; it returns null when no broadcast has that action.
     */
    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) {
                return sent.get(i);
            }
        }
        return null;
    }

    /**
     * A RecyclerView creates its view holders only during layout, so the list is measured and laid
     * out at a fixed 480 x 1600 before the holder is looked up. A position that is not laid out
     * gives a null holder, and the method then fails.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void iconScreenRowsOpenIconSizeAndIconPackAndBackCloses() {
        Icon icon = open(Icon.class);
        icon.findViewById(R.id.set_iconsize).performClick();
        assertEquals(IconSize.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        icon.findViewById(R.id.set_iconpack).performClick();
        assertEquals(IconPackSet.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The back arrow finishes the screen.
        icon.findViewById(R.id.ic_back).performClick();
        assertTrue(icon.isFinishing());
    }

    @Test
    public void iconPackOkStoresAChangedChoiceTellsTheHomeScreenAndGoesHome() {
        IconPackSet pack = open(IconPackSet.class);
        // OK with the choice unchanged sends no ACTION_CHANGE_PACKAGE broadcast.
        pack.findViewById(R.id.okbtn).performClick();
        assertNull(lastBroadcast("ACTION_CHANGE_PACKAGE"));

        // Tapping the slc_pack row checks its radio button and clears the system default one, so
        // the two act as a pair.
        pack.findViewById(R.id.slc_pack).performClick();
        assertTrue(((RadioButton) pack.findViewById(R.id.ckeck_slc_default)).isChecked());
        assertFalse(((RadioButton) pack.findViewById(R.id.ckeck_system_default)).isChecked());
        pack.findViewById(R.id.okbtn).performClick();
        assertTrue(AppPreferences.getInstance(app).getBoolean(SettingsKey.KEY_IS_DEFAULT_SLC_PACK, false));
        // The broadcast carries true in an extra whose key is the same string as the action.
        assertTrue(lastBroadcast("ACTION_CHANGE_PACKAGE").getBooleanExtra("ACTION_CHANGE_PACKAGE", false));
        // Right after OK the screen shows its applying view and stays open; within seven seconds
        // it starts a HOME intent and finishes.
        assertEquals(View.VISIBLE, pack.findViewById(R.id.applying).getVisibility());
        assertFalse(pack.isFinishing());
        wait(7);
        assertTrue(shadowOf(app).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(pack.isFinishing());
    }

    @Test
    public void iconSizeBarScalesThePreviewAndOkStoresAMovedSize() {
        IconSize size = open(IconSize.class);
        ImageView preview = size.findViewById(R.id.image_icon);
        // The preview's starting width is the reference that later sizes are compared against.
        int base = preview.getLayoutParams().width;
        // OK with the bar unmoved sends no ACTION_ICON_SIZE_CHANGE broadcast.
        size.findViewById(R.id.ok_btn).performClick();
        assertNull(lastBroadcast("ACTION_ICON_SIZE_CHANGE"));

        ((SeekBar) size.findViewById(R.id.icon_seekbar)).setProgress(100);
        // Progress 100 scales the preview to 1.5 times its starting width, within one pixel: a
        // base of 100 px becomes 150 px.
        assertEquals((int) (base * 1.5f), preview.getLayoutParams().width, 1);
        size.findViewById(R.id.ok_btn).performClick();
        // OK then stores the bar position, a flag asking for the icon database to be cleared, a
        // positive icon size, and sends the size-change broadcast.
        assertEquals(100, AppPreferences.getInstance(app).getInt(SettingsKey.KEY_ICON_SIZE_SEEKBAR_POS, 50));
        assertTrue(AppPreferences.getInstance(app).getBoolean(SettingsKey.KEY_NEED_UPDATE_ICON_SIZE_CLEAR_DB, false));
        assertTrue(AppPreferences.getInstance(app).getStoredFloat(SettingsKey.KEY_ICON_SIZE) > 0);
        assertTrue(lastBroadcast("ACTION_ICON_SIZE_CHANGE") != null);
        // The screen finishes within three seconds after OK.
        wait(3);
        assertTrue(size.isFinishing());

        // Keeps the size stored for progress 100 so it can be compared after the bar is moved
        // back.
        float stored = AppPreferences.getInstance(app).getStoredFloat(SettingsKey.KEY_ICON_SIZE);
        IconSize reopened = open(IconSize.class);
        // Reopening puts the bar back at the stored position.
        assertEquals(100, ((SeekBar) reopened.findViewById(R.id.icon_seekbar)).getProgress());
        // The saved size shows as it was saved, and the middle position saves the first size.
        assertEquals((int) (base * 1.5f), reopened.findViewById(R.id.image_icon).getLayoutParams().width, 1);
        ((SeekBar) reopened.findViewById(R.id.icon_seekbar)).setProgress(50);
        reopened.findViewById(R.id.ok_btn).performClick();
        // Saving at 50 stores the earlier value divided by 1.5, within 0.01: a stored 150 gives
        // 100.
        assertEquals(stored / 1.5f, AppPreferences.getInstance(app).getStoredFloat(SettingsKey.KEY_ICON_SIZE), 0.01f);
    }

    @Test
    public void musicSettingRowOpensThePlayerChooser() {
        MusicSetting music = open(MusicSetting.class);
        // The choose row opens a MusicAppDialog.
        music.findViewById(R.id.choose_con).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MusicAppDialog);
    }

    @Test
    public void touchSwitchAsksForTheAccessibilityServiceAndFollowsItAndTheSetting() {
        TouchSetting touch = open(TouchSetting.class);
        SwitchCompat toggle = touch.findViewById(R.id.set_touch_btn);
        assertFalse(toggle.isChecked());
        // While the accessibility service is not enabled, switching on is undone at once, the
        // preference stays false and a dialog is shown.
        toggle.setChecked(true);
        assertFalse(toggle.isChecked());
        assertFalse(AppPreferences.getInstance(app).getBoolean(SettingsKey.KEY_SET_DOUBLE_TOUCH, false));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(touch).getNextStartedActivityForResult().intent.getAction());

        // Writing AccessSlcService's flattened component into ENABLED_ACCESSIBILITY_SERVICES is
        // how the test marks the service as enabled.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, AccessSlcService.class).flattenToString());
        // Once the service is enabled the switch stays on and stores true.
        toggle.setChecked(true);
        assertTrue(AppPreferences.getInstance(app).getBoolean(SettingsKey.KEY_SET_DOUBLE_TOUCH, false));
        // A new screen starts from the stored true; switching it off stores false, which the read
        // with a default of true confirms.
        SwitchCompat reopened = open(TouchSetting.class).findViewById(R.id.set_touch_btn);
        assertTrue(reopened.isChecked());
        reopened.setChecked(false);
        assertFalse(AppPreferences.getInstance(app).getBoolean(SettingsKey.KEY_SET_DOUBLE_TOUCH, true));
    }

    @Test
    public void hiddenAppsListSortedAndShowingOneClearsItsFlagAndTellsTheHomeScreen() {
        DeviceApps.install(app, "Zeta", "com.example.zeta");
        DeviceApps.install(app, "Alpha", "com.example.alpha");
        DeviceApps.install(app, "Mid", "com.example.mid");
        // A hidden flag is keyed by the package name followed by IS_HIDDEN; Mid stays unflagged.
        AppPreferences.getInstance(app).putBoolean("com.example.zeta" + SettingsKey.IS_HIDDEN, true);
        AppPreferences.getInstance(app).putBoolean("com.example.alpha" + SettingsKey.IS_HIDDEN, true);
        HiddenAppList hidden = open(HiddenAppList.class);
        RecyclerView list = hidden.findViewById(R.id.hidden_list);
        // Only the two flagged apps are listed.
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        // Rows are sorted by label, so Alpha comes first although it was installed after Zeta.
        assertEquals("Alpha", ((TextView) first.findViewById(R.id.hidden_app_label)).getText().toString());
        // The show button clears the flag, broadcasts ACTION_SHOW_APP_HIDDEN with the package in
        // DATA_HIDDEN, and takes the row out of the list.
        first.findViewById(R.id.hidden_app_show).performClick();
        assertFalse(AppPreferences.getInstance(app).getBoolean("com.example.alpha" + SettingsKey.IS_HIDDEN, true));
        assertEquals("com.example.alpha", lastBroadcast("ACTION_SHOW_APP_HIDDEN").getStringExtra("DATA_HIDDEN"));
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void appLibrarySettingStoresTheChosenGroupWhereTheLibraryReadsIt() {
        DeviceApps.install(app, "Chat Hub", "com.example.chat");
        AppLibrarySetting setting = open(AppLibrarySetting.class);
        View chat = row(setting.findViewById(R.id.app_library_list), 0);
        assertEquals("Chat Hub", ((TextView) chat.findViewById(R.id.app_library_label)).getText().toString());
        chat.performClick();
        // The group chooser is a platform AlertDialog, not the appcompat one.
        android.app.AlertDialog groups = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        String news = app.getString(R.string.lib_news);
        // Finds the position of the lib_news label in the group list; the loop keeps the last
        // match and stays -1 if there is none.
        int index = -1;
        for (int i = 0; i < groups.getListView().getCount(); i++) {
            index = news.equals(groups.getListView().getItemAtPosition(i)) ? i : index;
        }
        // Picking a group stores it where AppCategoryResolver.resolveCategory reads it, and a
        // re-rendered row shows the new group.
        shadowOf(groups).clickOnItem(index);
        assertEquals(news, AppCategoryResolver.resolveCategory(app, "com.example.chat"));
        assertEquals(news, ((TextView) row(setting.findViewById(R.id.app_library_list), 0).findViewById(R.id.app_library_group)).getText().toString());
    }
}
