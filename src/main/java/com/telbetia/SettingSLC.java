/*
 * Runs the launcher's settings screen. onCreate wires the header buttons, the setting rows and the
 * floating button to the single onClick router, and onResume attaches the drawer menu to
 * onNavigationItemSelected. onResume also rechecks the six runtime permissions and
 * notification-listener access, and refreshes the coloured status subtitles. A click either opens
 * another settings activity through the full-screen ad helper, starts a system or share intent, or
 * builds a dialog kept in the shared dialog field. Permission requests use fixed request codes,
 * and their results come back through updatePermissionStatus into the permission panel.
 */
package com.telbetia;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.zentelin.customview.RequestPermissionVIew;
import com.telbetia.activitysetting.IconSize;
import com.telbetia.activitysetting.TouchSetting;
import com.telbetia.activitysetting.appLibrary.AppLibrarySetting;
import com.telbetia.activitysetting.hiddenapp.HiddenAppList;
import com.telbetia.background.SetBgActivity;
import com.peltevex.launcherios.R;
import com.peltevex.launcherios.notification.NotificationListener;

import java.util.ArrayList;
import java.util.List;

import feedback.FeedbackView;
import rating.RateDialog;
import ads.ActivityInitializer;
import ads.FullScreenAds;
import ads.NativeAds;
import prefs.AppPreferences;
import prefs.AppCategoryResolver;
import utils.DimensionUtils;

/**
 * Implements both listener interfaces itself, so every row, header button and drawer item reports
 * back to this one activity.
 */
public class SettingSLC extends Activity implements View.OnClickListener,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Holds whichever AppCompatDialog was built last: about, notification access or
     * auto-rearrange. The notification dialog's buttons read this field when clicked, so it must
     * be assigned before show().
     */
    private AppCompatDialog dialog;
    /**
     * Set to the application context in onCreate, not to the activity. Starting an activity from
     * it needs FLAG_ACTIVITY_NEW_TASK, which openNotificationSettings adds.
     */
    private Context context;
    /**
     * Built lazily on the first storage denial and reused on later denials, so the same Toast
     * instance is shown each time.
     */
    private Toast toast;

    private AppCompatImageView shareButton, likeButton, emailButton;
    private RelativeLayout wallpaperRow, notifyRow, restartRow, policyRow, rateRow, feedbackRow, touchRow, rearrangeRow, appLibraryRow,
            hiddenAppRow, iconSizeRow;
    private TextView notifySubtitle, rearrangeSubtitle;
    private FloatingActionButton floatingButton;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private AppCompatImageView navigationButton;
    /**
     * Permission panel, faded in by showPermissionView while any of the six permissions is missing
     * and faded out once all are granted.
     */
    private RequestPermissionVIew permissionView;
    /**
     * Created in onCreate, but loadAd is only called from onResume, and only when
     * hasAllPermissions is true.
     */
    private FullScreenAds adLoader;
    /**
     * Given this activity on every onResume, inside the block that catches BadTokenException.
     */
    private ActivityInitializer sessionHelper = new ActivityInitializer();

    /**
     * Rebuilt from the application context on every onResume and used by the rows that open other
     * settings activities. It stays null until the first onResume has finished.
     */
    private FullScreenAds navigator;

    /**
     * The secure setting is a colon-separated list of flattened component names, so a substring
     * match on this listener's flattened name means it is enabled. A null setting, meaning no
     * listener was ever enabled, yields false.
     */
    private boolean isNotificationListenerEnabled() {
        ComponentName cn = new ComponentName(this, NotificationListener.class);
        String flat = Settings.Secure.getString(this.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    /**
     * Builds the system notification-listener settings intent and starts it from the application
     * context.
     */
    private void openNotificationSettings() {
        ComponentName cn = new ComponentName(context, NotificationListener.class);

        Bundle showFragmentArgs = new Bundle();
        // The flattened component name is sent under the same key twice: directly as an extra, and
        // nested in the bundle passed as the show-fragment-args extra.
        showFragmentArgs.putString(":settings:fragment_args_key", cn.flattenToString());

        Intent settignPage = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(":settings:fragment_args_key", cn.flattenToString())
                .putExtra(":settings:show_fragment_args", showFragmentArgs);

        context.startActivity(settignPage);
    }

    /**
     * Only the four codes used by the request methods trigger a refresh: 1000 storage, 1001
     * calendar, 1002 contacts and 1993 all. grantResults is never read; the state is read again
     * with checkSelfPermission instead. Any other code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String permissions[], final int[] grantResults) {

        // Request codes used by the permission requests of this screen
        if (requestCode == 1993
                || requestCode == 1002
                || requestCode == 1001
                || requestCode == 1000) {

            try {
                updatePermissionStatus();
            } catch (Exception ex) {
                // A failure while updating the panel closes the screen.
                finish();
            }
        }
    }

    /**
     * Fades the panel to transparent over 500 ms and then sets it to GONE. GONE is also set on
     * cancel, so an interrupted fade still removes the panel. showPermissionView can then start a
     * fresh fade because its visibility check sees a non-visible view.
     */
    private void hidePermissionView() {
        permissionView.animate()
                .alpha(0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        super.onAnimationEnd(animation);
                        permissionView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(final Animator animation) {
                        super.onAnimationCancel(animation);
                        permissionView.setVisibility(View.GONE);
                    }
                });
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * v is the FeedbackView captured by the OK lambda, so the typed text is read at click time.
     * The recipient string is split on ';', so a two-entry string becomes a two-element address
     * array. Errors are only printed, and the dialog is dismissed whether sending worked or not.
     */
    private void sendFeedback(View v, DialogInterface dialog, int which) {
        try {
            EditText fbContent = v.findViewById(R.id.feedback_content);
            sendEmail(getString(R.string.feedback_mail).split(";"), getString(R.string.feedback_subject) + " Launcher Music ", getString(R.string.feedback_title), fbContent.getText().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }

    /**
     * OK handler of the reset dialog. It asks ActivityManager to erase all of this app's user
     * data. The dialog is not dismissed here.
     */
    private void clearAppData(DialogInterface dialog, int which) {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        am.clearApplicationUserData();
    }

    private static void dismissDialogCancel(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Shares a plain-text store-page URL built from the package name. The parameter supplies only
     * that package name; the intent is started from this activity.
     */
    private void shareApp(Activity context) {
        final Intent i = new Intent(Intent.ACTION_SEND);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id="
                        + context.getPackageName());
        startActivity(i);
    }

    /**
     * Shows the version and developer lines in a dialog stored in the shared field. The version
     * text is a fixed string appended to the localized label.
     */
    private void showAboutDialog() {
        View extraView = getLayoutInflater().inflate(R.layout.slc_dialog_about, null);

        TextView dialogSubtitle = extraView.findViewById(R.id.dialog_noti_subtitle);
        dialogSubtitle.setText(context.getString(R.string.version) + " : 1.01.03.23.1");

        TextView dialogSubtitle2 = extraView.findViewById(R.id.dialog_noti_subtitle2);
        dialogSubtitle2.setText(context.getString(R.string.develop_by) + " : " + context.getString(R.string.develop_name));

        dialog = new AppCompatDialog(this, R.style.DialogTheme);
        dialog.setContentView(extraView);
        dialog.show();
    }

    /**
     * Only acts when the panel is not already visible, so repeated onResume calls don't restart
     * the fade. Alpha is reset to 0 before VISIBLE so the 200 ms fade-in starts from transparent.
     */
    private void showPermissionView() {
        if (permissionView.getVisibility() != View.VISIBLE) {
            permissionView.setAlpha(0f);
            permissionView.setVisibility(View.VISIBLE);

            permissionView.animate()
                    .alpha(1f)
                    .setDuration(200);
        }
    }

    /**
     * Reached from both the restart row and the drawer's reload item. OK wipes app data through
     * clearAppData, and Cancel just dismisses.
     */
    private void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this, R.style.DialogTheme);
        builder.setMessage(
                getResources().getString(R.string.reset_launcher_message))
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> clearAppData(dialog, which))
                .setNegativeButton(android.R.string.cancel,
                        (dialog, which) -> dismissDialogCancel(dialog, which)).show();
    }

    /**
     * Checks the same six permissions as requestAllPermissions and updatePermissionStatus. It
     * returns true only if every one is granted; a single denial, for example CALL_PHONE alone,
     * makes it false. onResume uses the result to choose between loading the ad and showing the
     * panel.
     */
    public boolean hasAllPermissions() {
        int readStoragePer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int readContactPer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.READ_CONTACTS);
        int writeContactPer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.WRITE_CONTACTS);
        int callPhonePer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.CALL_PHONE);
        int readCalendarPer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.READ_CALENDAR);
        int writeCalendarPer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.WRITE_CALENDAR);
        boolean isAllPermissionOk = true;
        if (readStoragePer != PackageManager.PERMISSION_GRANTED) {
            isAllPermissionOk = false;
        }
        if (readContactPer != PackageManager.PERMISSION_GRANTED) {
            isAllPermissionOk = false;
        }
        if (writeContactPer != PackageManager.PERMISSION_GRANTED) {
            isAllPermissionOk = false;
        }
        if (callPhonePer != PackageManager.PERMISSION_GRANTED) {
            isAllPermissionOk = false;
        }
        if (readCalendarPer != PackageManager.PERMISSION_GRANTED) {
            isAllPermissionOk = false;
        }
        if (writeCalendarPer != PackageManager.PERMISSION_GRANTED) {
            isAllPermissionOk = false;
        }
        return isAllPermissionOk;
    }

    /**
     * Cancelable rating dialog for the like button, the rate row and the floating button. Any
     * exception while building or showing it is printed and swallowed.
     */
    public void showRateDialog() {
        try {
            // The threshold 4.0 and the callback go to RateDialog. The callback adds no
            // behaviour of its own.
            new RateDialog.Builder(new ContextThemeWrapper(this, R.style.DialogTheme))
                    .setThreshold(4.0f).setListener(new NoOpCallback())
                    .setCancelable(true).build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same dialog with setCancelable(false), used by onBackPressed on even counts so the user has
     * to act inside it.
     */
    public void showRateDialogNonCancelable() {
        try {
            new RateDialog.Builder(new ContextThemeWrapper(this, R.style.DialogTheme))
                    .setThreshold(4.0f).setListener(new NoOpCallback())
                    .setCancelable(false).build().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the send intent in a chooser titled with title, so the user picks the mail app. The
     * address array goes in EXTRA_EMAIL as given.
     */
    public void sendEmail(String[] emailAddresses, String subject, String title, String body) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/email");
        intent.putExtra(android.content.Intent.EXTRA_EMAIL,
                emailAddresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(intent, title));
    }

    /**
     * The positive button passes the same FeedbackView into sendFeedback; the negative button only
     * dismisses. Errors while building the dialog are printed.
     */
    public void showFeedbackDialog() {
        try {
            View v = new FeedbackView(this);

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this, R.style.DialogTheme).setIcon(R.mipmap.ic_launcher).setTitle(R.string.feedback_subject)
                    .setView(v);
            builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> dismissDialog(dialog, which));
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> sendFeedback(v, dialog, which));
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the policy page in whatever app handles ACTION_VIEW. If no app can handle it, the
     * exception is printed and nothing happens.
     */
    public void openPrivacyPolicy() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://docs.example/launcher/privacy-policy"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the three drawer items; any other id falls through to default. The drawer is closed
     * and true is returned for every item, including unknown ones.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.nav_menu_about:
                showAboutDialog();
                break;

            case R.id.nav_menu_policy:
                openPrivacyPolicy();
                break;

            case R.id.nav_reload_launcher:
                showResetDialog();
                break;

            default:
                break;
        }
        drawerLayout.closeDrawer(navigationView);
        return true;
    }

    // Empty callback handed to the rating dialog.
    class NoOpCallback implements RateDialog.Builder.Listener {
    }

    /**
     * Unless the stored never-show flag equals "true" (case-insensitive), each back press
     * increments and stores lunch_count. Even counts show the non-cancelable rating dialog and
     * keep the screen open. For example, a stored 3 becomes 4, the dialog appears and the activity
     * stays; the next press makes 5 and the activity closes.
     */
    @Override
    public void onBackPressed() {
        String isNeverShowRate = AppCategoryResolver.getString(this,
                RateDialog.SHOW_NEVER);

        if (!(isNeverShowRate.equalsIgnoreCase("true"))) {

            int countLunch = AppCategoryResolver.getInt(this,
                    "lunch_count");
            // A negative stored count is treated as 0 before incrementing.
            if (countLunch < 0) {
                countLunch = 0;
            }
            countLunch++;
            AppCategoryResolver.putInt(this, "lunch_count", countLunch);
            if ((countLunch % 2) == 0) {
                showRateDialogNonCancelable();
                return;
            }
        }
        super.onBackPressed();
    }


    /**
     * Routes every registered view by id. Cases that end in return either stay on this screen or
     * hand off to a dialog; the others end with break. An id not listed does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_like:
            case R.id.set_rate:
            case R.id.floating_button:
                showRateDialog();
                return;

            case R.id.set_wallpaper:
                // requestStoragePermission both checks and, when the permission is missing, starts
                // the system request. This tap is then dropped with a toast, so the wallpaper
                // screen opens only on a later tap after the permission is granted.
                if (!requestStoragePermission()) {

                    if (toast == null) {
                        toast = Toast.makeText(
                                this,
                                getResources().getString(R.string.permission_deny),
                                Toast.LENGTH_SHORT);
                    }
                    toast.show();
                    return;
                }
                // Hands the target activity class to the full-screen ad helper's showOrStart;
                // navigator was built in onResume.
                navigator.showOrStart(this, SetBgActivity.class);
                break;

            case R.id.action_share:
                shareApp(this);
                break;

            case R.id.set_notify:
                // Without listener access, an explanation dialog is shown first and its positive
                // button leads to the settings page. With access already granted, the settings
                // page opens directly.
                if (!isNotificationListenerEnabled()) {
                    View extraView = getLayoutInflater().inflate(
                            R.layout.slc_dialog_notification_access, null);

                    TextView dialogSubtitle = extraView.findViewById(R.id.dialog_noti_subtitle);
                    // The message string takes the app name as its format argument.
                    dialogSubtitle.setText(context.getString(R.string.msg_missing_notification_access,
                            context.getString(R.string.derived_app_name)));

                    TextView dialogNegative = extraView.findViewById(R.id.dialog_negative);
                    dialogNegative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The shared `dialog` field is replaced each time a new dialog is
                            // built, so the closed one is dismissed, not only hidden.
                            dialog.dismiss();
                        }
                    });

                    TextView dialogPositive = extraView.findViewById(R.id.dialog_positive);
                    dialogPositive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is dismissed before the settings activity is started.
                            dialog.dismiss();
                            openNotificationSettings();
                        }
                    });

                    // The field is assigned here, before show(), because the two button listeners
                    // above read it only when tapped.
                    dialog = new AppCompatDialog(this, R.style.DialogTheme);
                    dialog.setContentView(extraView);
                    dialog.show();
                    return;
                }
                openNotificationSettings();
                break;

            case R.id.set_restart:
                showResetDialog();
                return;

            case R.id.action_email:
            case R.id.set_feedback:
                showFeedbackDialog();
                break;

            case R.id.set_policy:
                openPrivacyPolicy();
                break;

            case R.id.set_touch:
                navigator.showOrStart(this, TouchSetting.class);
                break;

            case R.id.set_iconsize:
                navigator.showOrStart(this, IconSize.class);
                break;

            case R.id.set_rearrange_app:
                // The auto-rearrange switch lives in a dialog rather than a separate activity. Its
                // changes update the row subtitle behind the dialog right away.
                View rearrange_item = getLayoutInflater().inflate(R.layout.auto_rearrange_setting, null);

                SwitchCompat arrangeButton = rearrange_item.findViewById(R.id.sw_rearrange);
                // The stored state is applied before the listener is attached, so loading it
                // writes nothing back and sends no broadcast.
                arrangeButton.setChecked(AppPreferences.getInstance(this).getBoolean(AppPreferences.SettingsKey.IS_AUTO_REARRANGE, false));
                arrangeButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                        AppPreferences prefs = AppPreferences.getInstance(getApplicationContext());
                        if (isChecked) {
                            // Turning the switch on stores true, marks the subtitle green and
                            // broadcasts REARRANGE_ALL_PAGE. Turning it off only stores false and
                            // marks the subtitle red, with no broadcast.
                            prefs.putBoolean(AppPreferences.SettingsKey.IS_AUTO_REARRANGE, true);
                            rearrangeSubtitle.setText(getResources().getString(R.string.icon_badging_desc_on));
                            rearrangeSubtitle.setTextColor(Color.GREEN);
                            Intent broadCastIntent = new Intent();
                            broadCastIntent.setAction("REARRANGE_ALL_PAGE");
                            broadCastIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getApplicationContext().sendBroadcast(broadCastIntent);
                        } else {
                            prefs.putBoolean(AppPreferences.SettingsKey.IS_AUTO_REARRANGE, false);
                            rearrangeSubtitle.setText(getResources().getString(R.string.icon_badging_desc_off));
                            rearrangeSubtitle.setTextColor(Color.RED);
                        }
                    }
                });
                dialog = new AppCompatDialog(this, R.style.DialogTheme);
                dialog.setContentView(rearrange_item);
                dialog.show();
                break;

            case R.id.set_hidden_app:
                navigator.showOrStart(this, HiddenAppList.class);
                break;

            case R.id.set_app_library:
                navigator.showOrStart(this, AppLibrarySetting.class);
                break;

        }
    }

    /**
     * Builds the view references and listeners once. Permission, notification and ad state are
     * left to onResume, which runs after this and again on every return to the screen.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the window lay out beyond the screen's normal insets.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.activity_main);

        final ConstraintLayout contentView = findViewById(R.id.container);

        // Get the root views
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        navigationButton = findViewById(R.id.action_navigation);
        // Toggles the drawer: closes it if open, otherwise opens it.
        navigationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (drawerLayout.isDrawerOpen(navigationView)) {
                    drawerLayout.closeDrawer(navigationView);
                } else {
                    drawerLayout.openDrawer(navigationView);
                }
            }
        });

        // Shrink and shift the content along with the sliding drawer
        drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerSlide(final View drawerView, final float slideOffset) {
                // slideOffset runs from 0 (closed) to 1 (open), and the content shrinks by up to
                // 30% around its centre. With a 300 px drawer and 1000 px content, fully open
                // gives a scale of 0.7 and a translation of 300 - 0.3*1000/2 = 150. The scaled
                // left edge then sits at 150 + 150 = 300, exactly at the drawer's edge. At offset
                // 0.5 the same sum gives 75 + 75 = 150, half the drawer width.
                float slideX = drawerView.getWidth() * slideOffset;
                float scaleX = 0.3f * slideOffset;
                contentView.setTranslationX(slideX - scaleX * contentView.getWidth() / 2);
                contentView.setScaleX(1 - scaleX);
                contentView.setScaleY(1 - scaleX);
            }
        });

        context = getApplicationContext();

        shareButton = findViewById(R.id.action_share);
        likeButton = findViewById(R.id.action_like);
        emailButton = findViewById(R.id.action_email);

        shareButton.setOnClickListener(this);
        likeButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);

        wallpaperRow = findViewById(R.id.set_wallpaper);
        notifyRow = findViewById(R.id.set_notify);
        notifySubtitle = findViewById(R.id.set_notify_sub_title);

        restartRow = findViewById(R.id.set_restart);
        policyRow = findViewById(R.id.set_policy);
        rateRow = findViewById(R.id.set_rate);
        feedbackRow = findViewById(R.id.set_feedback);
        touchRow = findViewById(R.id.set_touch);

        hiddenAppRow = findViewById(R.id.set_hidden_app);

        rearrangeRow = findViewById(R.id.set_rearrange_app);
        rearrangeSubtitle = findViewById(R.id.set_rearrange_sub_title);
        appLibraryRow = findViewById(R.id.set_app_library);

        wallpaperRow.setOnClickListener(this);
        notifyRow.setOnClickListener(this);
        restartRow.setOnClickListener(this);
        policyRow.setOnClickListener(this);
        rateRow.setOnClickListener(this);
        feedbackRow.setOnClickListener(this);
        touchRow.setOnClickListener(this);
        hiddenAppRow.setOnClickListener(this);
        rearrangeRow.setOnClickListener(this);
        appLibraryRow.setOnClickListener(this);


        iconSizeRow = findViewById(R.id.set_iconsize);
        iconSizeRow.setOnClickListener(this);

        // Only constructed here; onResume triggers loading.
        adLoader = new FullScreenAds(this);

        TemplateView templateAds = findViewById(R.id.my_template);
        // The native ad helper is bound to the template view and not kept in a field.
        new NativeAds(this, templateAds);

        permissionView = findViewById(R.id.request_permission_layout);
        // The panel receives this activity, which it needs before its own buttons can act on this
        // screen.
        permissionView.setActivity(this);
        floatingButton = findViewById(R.id.floating_button);
        floatingButton.setOnClickListener(this);
    }

    /**
     * Runs on every return to the screen, including after the permission dialog or system settings
     * close. The drawer listener is set here rather than in onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DimensionUtils.init(context);
        navigationView.setNavigationItemSelectedListener(this);
        // With all six permissions granted, the panel fades out and the full-screen ad loads.
        // Otherwise the panel's three status flags are refreshed and the panel fades in.
        if (hasAllPermissions()) {
            try {
                hidePermissionView();
                adLoader.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            updatePermissionStatus();
            showPermissionView();
        }
        // The block below catches only BadTokenException; any other exception from it propagates.
        try {
            sessionHelper.onActivity(this);

            // Green "on" or red "off" subtitle, recomputed on each resume so a change made in
            // system settings shows up on return.
            if (isNotificationListenerEnabled()) {
                notifySubtitle.setText(getResources().getString(R.string.icon_badging_desc_on));
                notifySubtitle.setTextColor(Color.GREEN);
            } else {
                notifySubtitle.setText(getResources().getString(R.string.icon_badging_desc_off));
                notifySubtitle.setTextColor(Color.RED);
            }
            AppPreferences prefs =  AppPreferences.getInstance(this);
            // The rearrange subtitle is reset from the stored flag. The flag defaults to false, so
            // it shows red "off" until the user enables it.
            boolean isAutoRearrange = prefs.getBoolean(AppPreferences.SettingsKey.IS_AUTO_REARRANGE, false);
            if (!isAutoRearrange) {
                rearrangeSubtitle.setText(getResources().getString(R.string.icon_badging_desc_off));
                rearrangeSubtitle.setTextColor(Color.RED);
            } else {
                rearrangeSubtitle.setText(getResources().getString(R.string.icon_badging_desc_on));
                rearrangeSubtitle.setTextColor(Color.GREEN);
            }

        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
        // Recreated after each resume, so it is null until the first onResume finishes.
        navigator = new FullScreenAds(getApplicationContext());
    }

    // Requests READ_CALENDAR and WRITE_CALENDAR permission.
    public boolean requestCalendarPermissions() {
        // Returns true only when both calendar permissions are already granted. Otherwise it
        // requests just the missing ones under code 1001 and returns false without waiting; the
        // answer arrives in onRequestPermissionsResult.
        int res1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CALENDAR);
        int res2 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CALENDAR);
        List<String> permissions = new ArrayList<>();
        boolean done = true;
        if (res1 != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_CALENDAR);
            done = false;
        }
        if (res2 != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_CALENDAR);
            done = false;
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
                    1001);
        }
        return done;
    }

    // Requests READ_CONTACTS, WRITE_CONTACTS and CALL_PHONE permission.
    public boolean requestContactsPermissions() {
        // Same pattern for the three contact and phone permissions under code 1002. For example,
        // only CALL_PHONE missing requests a one-element array and returns false.
        int returnVal1 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS);
        int returnVal2 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_CONTACTS);
        int returnVal3 = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE);
        List<String> permissions = new ArrayList<>();
        boolean done = true;
        if (returnVal1 != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_CONTACTS);
            done = false;
        }
        if (returnVal2 != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_CONTACTS);
            done = false;
        }
        if (returnVal3 != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CALL_PHONE);
            done = false;
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]),
                    1002);
        }
        return done;
    }


    // Requests READ_EXTERNAL_STORAGE, READ_CONTACTS, WRITE_CONTACTS, CALL_PHONE, READ_CALENDAR and WRITE_CALENDAR permission, all at once.
    public boolean requestAllPermissions() {
        // Requests whichever of the six permissions are missing, together under code 1993. It
        // returns true only when none were missing, in which case no request is made.
        int readStoragePer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int readContactPer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.READ_CONTACTS);
        int writeContactPer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.WRITE_CONTACTS);
        int callPhonePer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.CALL_PHONE);
        int readCalendarPer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.READ_CALENDAR);
        int writeCalendarPer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.WRITE_CALENDAR);
        List<String> permissions = new ArrayList<>();
        boolean done = true;
        if (readStoragePer != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);

            done = false;
        }
        if (readContactPer != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_CONTACTS);

            done = false;
        }
        if (writeContactPer != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.WRITE_CONTACTS);

            done = false;
        }
        if (callPhonePer != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CALL_PHONE);
            done = false;
        }
        if (readCalendarPer != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_CALENDAR);
            done = false;
        }

        if (writeCalendarPer != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_CALENDAR);
            done = false;
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this,
                    permissions.toArray(new String[permissions.size()]),
                    1993);
        }
        return done;

    }

    // Requests READ_EXTERNAL_STORAGE permission.
    public boolean requestStoragePermission() {
        // Called by the wallpaper row. false means the request was just started, not that it was
        // denied, so the caller has to wait for a later tap.
        int returnVal = ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<>();
        boolean done = true;
        if (returnVal != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            done = false;
        }
        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(
                    this,
                    permissions.toArray(new String[permissions.size()]),
                    1000);
        }
        return done;

    }


    /**
     * Reads the six permissions and sets the panel's three group flags. Storage reflects one
     * permission; contacts needs read, write and CALL_PHONE all granted; calendar needs both read
     * and write. For example, contacts granted but CALL_PHONE denied marks the contact group
     * false.
     */
    public void updatePermissionStatus() {
        int readStoragePer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int readContactPer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.READ_CONTACTS);
        int writeContactPer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.WRITE_CONTACTS);
        int callPhonePer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.CALL_PHONE);

        int readCalPer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.READ_CALENDAR);
        int writeCalPer = ContextCompat.checkSelfPermission(SettingSLC.this, android.Manifest.permission.WRITE_CALENDAR);

        if (readStoragePer != PackageManager.PERMISSION_GRANTED) {
            permissionView.setPerStorageStatus(false);
        } else {
            permissionView.setPerStorageStatus(true);

        }
        if ((readContactPer == PackageManager.PERMISSION_GRANTED)
                && (writeContactPer == PackageManager.PERMISSION_GRANTED)
                && (callPhonePer == PackageManager.PERMISSION_GRANTED)) {
            permissionView.setPerContactStatus(true);
        } else {
            permissionView.setPerContactStatus(false);

        }

        if ((readCalPer == PackageManager.PERMISSION_GRANTED)
                && (writeCalPer == PackageManager.PERMISSION_GRANTED)) {
            permissionView.setPerCalStatus(true);
        } else {
            permissionView.setPerCalStatus(false);

        }
    }
}
