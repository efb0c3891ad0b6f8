/*
 * Drives the launcher activity to its widget page (page 0) and checks the widget list there: edit
 * mode, adding through the sheet, removal after confirmation, drag swaps that persist, and each
 * widget's content read from fake providers after permission grants. Widget order lives in
 * preferences written through AppCategoryResolver, so seedWidgets must run before
 * startOnWidgetPage builds the activity. The choreographer is paused, so frames and animations
 * advance only when settle or waitFor moves the main looper clock. addThroughSheet expects edit
 * mode to be on already, because it taps btn_add and then looks for the opened sheet.
 */
package com.zentelin.leftpage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevex.launcherios.R;
import com.peltevex.singleclass.LauncherState;
import com.telbetia.DeviceApps;
import com.telbetia.DeviceContent;
import com.telbetia.LauncherMusic;
import com.zentelin.bouncy.BouncyRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import prefs.AppCategoryResolver;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetPageTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LauncherMusic launcher;
    private ActivityController<LauncherMusic> controller;

    @Before
    public void setUp() {
        AppCategoryResolver.putString(app, "SHOW_NEVER", "true");
        // Frames wait for the clock: the shaking widgets of edit mode ask for one after another.
        ShadowChoreographer.setPaused(true);
    }

    /** Starts the home screen and turns to the widget page. */
    private RecyclerView startOnWidgetPage() {
        // setup() takes the activity through create, start and resume. The controller is kept so
        // the photo test can pause and resume the same activity.
        controller = Robolectric.buildActivity(LauncherMusic.class).setup();
        launcher = controller.get();
        launcher.getWorkspace().snapToPage(0, 0, true);
        settle();
        // The widget list is looked up inside the left widget view, so the tests get the widget
        // page's list and not another bouncy_rv.
        return launcher.getWorkspace().getLeftWidgetView().findViewById(R.id.bouncy_rv);
    }

    /**
     * Four steps of 300 ms move the paused main looper 1.2 s forward. This lets posted work, page
     * snaps and animations finish before the tests look at views.
     */
    static void settle() {
        for (int i = 0; i < 4; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
    }

    private static LeftPageAdapter adapter(RecyclerView list) {
        return (LeftPageAdapter) list.getAdapter();
    }

    private static View item(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        // Callers therefore settle first, or this throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Stores the widget count and gives each key an index starting at 1, in the order given. For
     * example, three keys give count 3 and indices 1, 2, 3. The list then shows them between
     * position 0 and the last entry, as in {0, 1, 2, 11, 101}.
     */
    private void seedWidgets(String... keys) {
        AppCategoryResolver.putInt(app, "KEY_NUM_ITEM_RV", keys.length);
        for (int i = 0; i < keys.length; i++) {
            AppCategoryResolver.putInt(app, keys[i], i + 1);
        }
    }

    /** Taps the overlay's add button and the sheet's entry at the position. */
    private void addThroughSheet(int position) {
        launcher.findViewById(R.id.btn_add).performClick();
        settle();
        // The sheet is searched among the workspace parent's children. If the add button did not
        // open one, sheet stays null and the next line throws.
        ViewGroup root = (ViewGroup) launcher.getWorkspace().getParent();
        AddWidgetsFullSheet sheet = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof AddWidgetsFullSheet) {
                sheet = (AddWidgetsFullSheet) root.getChildAt(i);
            }
        }
        // The sheet's first child is the list of choices, and its position argument picks which
        // widget to add.
        RecyclerView choices = (RecyclerView) sheet.getChildAt(0);
        choices.findViewHolderForAdapterPosition(position).itemView.performClick();
        settle();
    }

    @Test
    public void searchFieldTapShowsAllApps() {
        startOnWidgetPage();
        launcher.findViewById(R.id.search_btn_page).performClick();
        assertEquals(LauncherState.ALL_APPS, launcher.getStateManager().getState());
    }

    @Test
    public void editModeAddsAWidgetBeforeTheEditButtonOnceAndDoneEndsIt() {
        RecyclerView list = startOnWidgetPage();
        // A fresh page holds two entries, and the last one carries the edit button clicked next.
        assertArrayEquals(new int[]{0, 101}, adapter(list).itemTypes);
        item(list, 1).findViewById(R.id.edit_widget_btn).performClick();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.btn_done).getVisibility());
        addThroughSheet(0);
        // The added widget's type goes in before the last entry, which keeps the edit button at
        // the end.
        assertArrayEquals(new int[]{0, 1, 101}, adapter(list).itemTypes);

        // The edit button has moved to position 2 after the add. Clicking it again starts the
        // shaking animation and shows the remove icon on the widget.
        item(list, 2).findViewById(R.id.edit_widget_btn).performClick();
        settle();
        assertNotNull(item(list, 1).getAnimation());
        assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.uninstall_icon).getVisibility());
        addThroughSheet(0);
        // Choosing a widget that is already on the page only shows a toast, and the list stays the
        // same.
        assertEquals(app.getString(R.string.already_showed), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new int[]{0, 1, 101}, adapter(list).itemTypes);

        item(list, 2).findViewById(R.id.edit_widget_btn).performClick();
        settle();
        launcher.findViewById(R.id.btn_done).performClick();
        settle();
        // Done clears the animation and hides the remove icon and btn_done. Settling first lets
        // those shrink animations run to their end.
        assertNull(item(list, 1).getAnimation());
        assertEquals(View.GONE, item(list, 1).findViewById(R.id.uninstall_icon).getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.btn_done).getVisibility());

        // Editing again while the buttons still shrink away keeps them shown.
        View edit = item(list, 2).findViewById(R.id.edit_widget_btn);
        edit.performClick();
        settle();
        // Done is clicked and edit follows with no settle between them, so edit lands while the
        // hide animation is still running.
        launcher.findViewById(R.id.btn_done).performClick();
        edit.performClick();
        settle();
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.btn_done).getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.btn_add).getVisibility());
    }

    @Test
    public void removeAsksFirstThenLaterWidgetsMoveUp() {
        seedWidgets("KEY_INDEX_OF_BATERRY_RV", "KEY_INDEX_OF_PHOTO_RV", "KEY_INDEX_OF_PREDICAPP_RV");
        RecyclerView list = startOnWidgetPage();
        // With three seeded widgets, the edit button sits at position 4.
        item(list, 4).findViewById(R.id.edit_widget_btn).performClick();
        settle();
        item(list, 1).findViewById(R.id.uninstall_icon).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Tapping the remove icon only opens the dialog, and the list is unchanged until the
        // positive button is pressed.
        assertArrayEquals(new int[]{0, 1, 2, 11, 101}, adapter(list).itemTypes);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertArrayEquals(new int[]{0, 2, 11, 101}, adapter(list).itemTypes);
        // The removed widget's key leaves the count. Each later widget's stored index drops by
        // one, so photo goes from 2 to 1 and predicapp from 3 to 2.
        assertEquals(2, AppCategoryResolver.getInt(app, "KEY_NUM_ITEM_RV"));
        assertEquals(1, AppCategoryResolver.getInt(app, "KEY_INDEX_OF_PHOTO_RV"));
        assertEquals(2, AppCategoryResolver.getInt(app, "KEY_INDEX_OF_PREDICAPP_RV"));
    }

    @Test
    public void draggedWidgetsSwapKeepTheEndsAndStayAfterRestart() {
        seedWidgets("KEY_INDEX_OF_BATERRY_RV", "KEY_INDEX_OF_PHOTO_RV", "KEY_INDEX_OF_PREDICAPP_RV");
        RecyclerView list = startOnWidgetPage();
        BouncyRecyclerView bouncy = (BouncyRecyclerView) list;
        // Starting from {0, 1, 2, 11, 101}, swapping positions 1 and 2 gives {0, 2, 1, 11, 101}.
        bouncy.getDragCallback().onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(2));
        // A swap across a grid row, over the widget between.
        bouncy.getDragCallback().onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(3));
        // These two calls try to swap with the last entry and with position 0. The asserted order
        // is unchanged by them, so both ends stay fixed.
        bouncy.getDragCallback().onMove(list, list.findViewHolderForAdapterPosition(1), list.findViewHolderForAdapterPosition(4));
        bouncy.getDragCallback().onMove(list, list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertArrayEquals(new int[]{0, 11, 1, 2, 101}, adapter(list).itemTypes);
        settle();
        // After settling, each bound holder's view type matches the adapter's type, so the swapped
        // rows were rebound to the right views.
        for (int i = 0; i < 5; i++) {
            assertEquals(adapter(list).getItemViewType(i), list.findViewHolderForAdapterPosition(i).getItemViewType());
        }

        // A new activity reads the order back from preferences, so the swaps must already have
        // been saved.
        RecyclerView restarted = startOnWidgetPage();
        assertArrayEquals(new int[]{0, 11, 1, 2, 101}, adapter(restarted).itemTypes);
    }

    @Test
    public void batteryWidgetShowsTheLevelInRedBelowTenPercent() {
        // The sticky broadcast is read when the widget binds. Level 9 of scale 100 shows "9%" and,
        // being below ten percent, sets the progress color to 0xFFFF0000.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 9).putExtra(BatteryManager.EXTRA_SCALE, 100));
        seedWidgets("KEY_INDEX_OF_BATERRY_RV");
        RecyclerView list = startOnWidgetPage();
        BaterryView battery = (BaterryView) item(list, 1);
        assertEquals("9%", ((TextView) battery.findViewById(R.id.widget_battery_text)).getText().toString());
        assertEquals(0xFFFF0000, battery.progressPaint.getColor());

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 150).putExtra(BatteryManager.EXTRA_SCALE, 200));
        // updateBattery reads the new sticky broadcast. Level 150 of scale 200 works out to 150 ×
        // 100 / 200 = 75, so the text reads "75%" and the color changes.
        battery.updateBattery(false);
        assertEquals("75%", ((TextView) battery.findViewById(R.id.widget_battery_text)).getText().toString());
        assertEquals(0xFF00FF00, battery.progressPaint.getColor());
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Lets the widgets' background loads finish and their results reach the screen. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Runs at most 100 rounds. Each round sleeps 30 ms of real time, so background threads can
        // finish, and then advances the looper 50 ms, so their posted results are applied. The
        // assertion fails if the condition still does not hold after that.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void listScrolledOnTheWidgetPageBlursTheStripUnderTheSearchBar() {
        DeviceApps.install(app, "Alpha", "com.example.alpha");
        seedWidgets("KEY_INDEX_OF_BATERRY_RV", "KEY_INDEX_OF_PHOTO_RV", "KEY_INDEX_OF_CALENDAR_RV");
        // The activity is built without the snap to page 0, so the first scroll happens before the
        // widget page is shown.
        launcher = Robolectric.buildActivity(LauncherMusic.class).setup().get();
        settle();
        RecyclerView list = launcher.findViewById(R.id.bouncy_rv);
        View strip = launcher.findViewById(R.id.blur_view_below_search);
        list.scrollBy(0, 60);
        // Before the snap, the same scroll leaves the strip gone. It shows only once page 0 is
        // displayed and the list has scrolled.
        assertEquals(View.GONE, strip.getVisibility());
        launcher.getWorkspace().snapToPage(0, 0, true);
        settle();
        list.scrollBy(0, 60);
        assertEquals(View.VISIBLE, strip.getVisibility());
    }

    @Test
    public void calendarShowsANoticeUntilPermittedThenTodayAndItsFirstTwoEvents() throws Exception {
        String[] columns = {CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.EVENT_COLOR,
                CalendarContract.Instances.TITLE, CalendarContract.Instances.DTSTART, CalendarContract.Instances.DTEND,
                CalendarContract.Instances.ALL_DAY};
        // Event times are offsets from the current time, so all three events fall today unless the
        // test runs close to midnight.
        long now = System.currentTimeMillis();
        // serve makes the fake provider answer queries on this authority with these columns and
        // rows. The provider is kept so setRows can replace the rows later.
        DeviceContent calendarProvider = DeviceContent.serve(CalendarContract.AUTHORITY, columns,
                new Object[]{1, 0, "Standup", now, now + 900_000, 0},
                new Object[]{2, 0, "Lunch", now + 3_600_000, now + 5_400_000, 0},
                new Object[]{3, 0, "Gym", now + 7_200_000, now + 9_000_000, 0});
        seedWidgets("KEY_INDEX_OF_CALENDAR_RV");
        RecyclerView list = startOnWidgetPage();
        CalendarWidgetView calendar = (CalendarWidgetView) item(list, 1);
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.permission_deni).getVisibility());
        calendar.performClick();
        // Tapping the widget while the notice shows asks for READ_CALENDAR first.
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(launcher).getLastRequestedPermission().requestedPermissions[0]);

        // Granted, then back to the widget page from an app page.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        // Leaving for page 1 and coming back to page 0 is what makes the widget load again after
        // the grant.
        launcher.getWorkspace().snapToPage(1, 0, true);
        launcher.getWorkspace().snapToPage(0, 0, true);
        settle();
        // The view is fetched again at position 1 because the page change may have rebound it.
        CalendarWidgetView shownCalendar = (CalendarWidgetView) item(list, 1);
        // Waiting for the second event covers the background load. Only the first two events are
        // shown, and Gym is never checked.
        waitFor(() -> text(shownCalendar, R.id.event2).equals("Lunch"));
        assertEquals("Standup", text(shownCalendar, R.id.event1));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH)), text(shownCalendar, R.id.day_of_month));
        // The weekday is expected in the default locale, as a full name, in upper case.
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()).toUpperCase(), text(shownCalendar, R.id.day_of_week));
        assertEquals(View.GONE, shownCalendar.findViewById(R.id.permission_deni).getVisibility());

        // setRows with no rows leaves the calendar empty. The first line then shows the no_event
        // string, and the second line is hidden.
        calendarProvider.setRows();
        shownCalendar.refresh();
        waitFor(() -> text(shownCalendar, R.id.event1).equals(app.getString(R.string.no_event)));
        assertEquals(View.GONE, shownCalendar.findViewById(R.id.event2).getVisibility());

        // West of UTC, today's all-day event (from UTC midnight of today's date) shows, and
        // yesterday's doesn't.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            // today is UTC midnight of New York's current date. Holiday spans that day in UTC, and
            // Yesterday ends exactly at it. In New York, UTC midnight falls on the evening before,
            // so Holiday counts as today and Yesterday does not only if all-day bounds are read as
            // UTC dates.
            long today = LocalDate.now(ZoneId.of("America/New_York")).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            calendarProvider.setRows(new Object[]{4, 0, "Yesterday", today - 86_400_000, today, 1},
                    new Object[]{5, 0, "Holiday", today, today + 86_400_000, 1});
            shownCalendar.refresh();
            waitFor(() -> text(shownCalendar, R.id.event1).equals("Holiday"));
            assertEquals(View.GONE, shownCalendar.findViewById(R.id.event2).getVisibility());
        } finally {
            // The default zone is restored in finally so that later tests run in the original zone
            // even if an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void favoriteContactsShowTheStarredOnesWithANumberAndATapDials() {
        String[] columns = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                ContactsContract.Contacts.HAS_PHONE_NUMBER, ContactsContract.Contacts.PHOTO_URI, ContactsContract.Contacts.STARRED};
        // Ann is starred and has a number, Bob has a number but is not starred, and Cid is starred
        // but has no phone number. Only Ann should be listed.
        DeviceContent.serve(ContactsContract.AUTHORITY, columns,
                new Object[]{1, "Ann", "555-0101", "+15550101", "1", null, 1},
                new Object[]{2, "Bob", "555-0102", "+15550102", "1", null, 0},
                new Object[]{3, "Cid", null, null, "0", null, 1});
        seedWidgets("KEY_INDEX_OF_FAVORIT_CONTACT_RV");
        RecyclerView list = startOnWidgetPage();
        FavoriteContactView contacts = (FavoriteContactView) item(list, 1);
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.permission_deni).getVisibility());

        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.CALL_PHONE);
        // The widget does not react to the grant on its own, so refresh reloads it and settle lets
        // the result reach the list.
        contacts.refresh();
        settle();
        RecyclerView starred = contacts.findViewById(R.id.rv_favorite_contact);
        assertEquals(1, starred.getAdapter().getItemCount());
        View ann = starred.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ann", text(ann, R.id.name_contact));
        ann.performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent uses the NUMBER column as written, not the normalized number.
        assertEquals("tel:555-0101", dial.getDataString());
    }

    @Test
    public void photoShowsANoticeWithoutPermissionThenOnResumeALibraryImageTurnedByItsExif() throws Exception {
        File jpeg = new File(app.getCacheDir(), "photo.jpg");
        // The test writes a 40 × 20 JPEG and tags it as rotated 90 degrees in its EXIF data.
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The gallery provider starts with no rows. The picture is added only after the permission
        // request, which shows the later load picks up new rows.
        DeviceContent gallery = DeviceContent.serve(MediaStore.AUTHORITY, new String[]{MediaStore.Images.Media.DATA});
        seedWidgets("KEY_INDEX_OF_PHOTO_RV");
        RecyclerView list = startOnWidgetPage();
        PhotoView photo = item(list, 1).findViewById(R.id.photo_v);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.permission_deni).getVisibility());
        photo.performClick();
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        // The tap requests READ_EXTERNAL_STORAGE first among the permissions it asks for.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked[0]);

        // A picture is taken meanwhile; the permission is granted and the home screen resumes.
        gallery.setRows(new Object[]{jpeg.getPath()});
        shadowOf(app).grantPermissions(asked);
        // The result is delivered between pause and resume, the order the platform uses while a
        // permission dialog covers the activity. The image is then loaded on resume.
        controller.pause();
        launcher.onRequestPermissionsResult(101, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        settle();
        PhotoView shown = item(list, 1).findViewById(R.id.photo_v);
        waitFor(() -> ((ImageView) shown.findViewById(R.id.img_view)).getDrawable() != null);
        assertEquals(View.GONE, shown.findViewById(R.id.permission_deni).getVisibility());
        // Reads the widget's private bitmap field. A size of 20 wide by 40 high, against the 40 ×
        // 20 source, shows that the EXIF rotation was applied.
        Bitmap bitmap = ReflectionHelpers.getField(shown, "bitmap");
        assertEquals(20, bitmap.getWidth());
        assertEquals(40, bitmap.getHeight());
    }

    @Test
    public void predictedAppsShowTheMostLaunchedAsLabelLessIconsThatLaunch() {
        DeviceApps.install(app, "Alpha", "com.example.alpha");
        DeviceApps.install(app, "Beta", "com.example.beta");
        seedWidgets("KEY_INDEX_OF_PREDICAPP_RV");
        launcher = Robolectric.buildActivity(LauncherMusic.class).setup().get();
        settle();
        // Tapping the cell at (1, 0) on app page 1 launches an app. Its intent is taken off the
        // queue, so the assertion below sees only the widget's launch.
        launcher.getWorkspace().getAppPage(1).getChildAt(1, 0).performClick();
        shadowOf(app).getNextStartedActivity();
        // startOnWidgetPage builds a second activity and replaces launcher and controller.
        RecyclerView list = startOnWidgetPage();
        RecyclerView predicted = item(list, 1).findViewById(R.id.rv_predicapp);
        // Only the one app launched above is predicted.
        assertEquals(1, predicted.getAdapter().getItemCount());
        // The item's first child is the icon TextView that the test taps.
        TextView icon = (TextView) ((ViewGroup) predicted.findViewHolderForAdapterPosition(0).itemView).getChildAt(0);
        icon.performClick();
        // The predicted icon launches Beta's package, so the cell tapped earlier held Beta.
        assertEquals("com.example.beta", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
    }
}
