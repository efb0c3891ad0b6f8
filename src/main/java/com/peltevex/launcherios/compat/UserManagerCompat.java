/*
 * Wraps the system UserManager, taken from the application context, to list the device's user
 * profiles and tell whether a profile is in quiet mode. Each getInstance call builds a new wrapper
 * and keeps no cache.
 */
package com.peltevex.launcherios.compat;

import android.content.Context;
import android.os.UserHandle;
import android.os.UserManager;

import java.util.List;

/**
 * The device's user profiles and whether each is paused.
 */
public class UserManagerCompat {
    private final UserManager userManager;

    private UserManagerCompat(Context context) {
        userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
    }

    public static UserManagerCompat getInstance(Context context) {
        return new UserManagerCompat(context.getApplicationContext());
    }

    public List<UserHandle> getUserProfiles() {
        return userManager.getUserProfiles();
    }

    public boolean isQuietModeEnabled(UserHandle user) {
        return userManager.isQuietModeEnabled(user);
    }
}
