package com.peltevex.launcherios.compat;

import android.content.Context;

/**
 * Access to the system's package installer, alongside the app list and user profiles.
 */
public class PackageInstallerCompat {
    private PackageInstallerCompat() {
    }

    public static PackageInstallerCompat getInstance(Context context) {
        return new PackageInstallerCompat();
    }
}
