/*
 * Registers fake installed apps with Robolectric's package manager and launcher-apps service so
 * that the code under test finds them as launchable. install builds one package with a single
 * exported, enabled activity named after the package. It lists that activity in LauncherApps for
 * the current user and resolves a package-scoped MAIN/LAUNCHER intent to it. installPlayer calls
 * install first and then reads the installed activity back for the music-player intent, so that
 * order is required. addOwnLauncherEntry and install both end in addLauncherActivity, the only
 * place in this class where LauncherApps entries are made.
 */
package com.telbetia;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.IncrementalStatesInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.LauncherActivityInfoInternal;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Process;
import android.provider.MediaStore;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Installs launchable apps on the simulated device, as the system's app list shows them. */
public final class DeviceApps {
    private DeviceApps() {
    }

    /** Installs a package whose launcher activity has the label, and returns that activity. */
    public static ComponentName install(Context context, String label, String packageName) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        app.enabled = true;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        // The activity name is derived from the package: com.example.app0 gives
        // com.example.app0.MainActivity, and the returned ComponentName repeats it.
        activity.name = packageName + ".MainActivity";
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = app;
        activity.exported = true;
        activity.enabled = true;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        info.activities = new ActivityInfo[]{activity};
        // The package has to be installed here before installPlayer can look its activity up by
        // component.
        shadowOf(context.getPackageManager()).installPackage(info);
        addLauncherActivity(context, activity);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = activity;
        // setPackage scopes this resolution to the one package, so each installed app answers the
        // launch-intent query for its own package.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
        return new ComponentName(packageName, activity.name);
    }

    /** Installs an app whose activity answers the system's "music player" intent. */
    public static void installPlayer(Context context, String label, String packageName) throws Exception {
        ComponentName component = install(context, label, packageName);
        ResolveInfo player = new ResolveInfo();
        // getActivityInfo throws NameNotFoundException unless the package is installed, which
        // install has just done.
        player.activityInfo = context.getPackageManager().getActivityInfo(component, 0);
        player.nonLocalizedLabel = label;
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER), player);
    }

    /** Lists the app's own SettingSLC as launchable, as its manifest declares it. */
    public static void addOwnLauncherEntry(Context context) throws Exception {
        ComponentName own = new ComponentName(context, SettingSLC.class);
        // Reads the activity as the app's manifest declares it; nothing is installed here, the
        // activity is only listed for the launcher.
        ActivityInfo activity = context.getPackageManager().getActivityInfo(own, 0);
        addLauncherActivity(context, activity);
    }

    private static void addLauncherActivity(Context context, ActivityInfo activity) {
        // Both this entry and the listing below use the current process's user handle, so the
        // entry and the user it is listed under agree.
        LauncherActivityInfoInternal internal = new LauncherActivityInfoInternal(activity,
                new IncrementalStatesInfo(false, 1f, 0L), Process.myUserHandle());
        LauncherActivityInfo launcherInfo = ReflectionHelpers.callConstructor(LauncherActivityInfo.class,
                ClassParameter.from(Context.class, context),
                ClassParameter.from(LauncherActivityInfoInternal.class, internal));
        LauncherApps launcherApps = (LauncherApps) context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        shadowOf(launcherApps).addActivity(Process.myUserHandle(), launcherInfo);
    }
}
