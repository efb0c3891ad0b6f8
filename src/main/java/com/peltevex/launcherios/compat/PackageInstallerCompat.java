package com.peltevex.launcherios.compat;

import android.content.Context;
import android.content.pm.PackageInstaller;

/**
 * The system's package installer, whose sessions tell which apps are being installed.
 */
public class PackageInstallerCompat {
    private final PackageInstaller installer;

    private PackageInstallerCompat(Context context) {
        installer = context.getPackageManager().getPackageInstaller();
    }

    public static PackageInstallerCompat getInstance(Context context) {
        return new PackageInstallerCompat(context.getApplicationContext());
    }

    /** Whether the package is being installed right now. */
    public boolean isInstalling(String packageName) {
        for (PackageInstaller.SessionInfo session : installer.getAllSessions()) {
            if (packageName.equals(session.getAppPackageName())) {
                return true;
            }
        }
        return false;
    }
}
