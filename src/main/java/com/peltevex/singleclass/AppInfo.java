package com.peltevex.singleclass;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;

import java.util.Objects;

/**
 * A launchable activity of an installed app: its label, component, profile and icon.
 */
public class AppInfo extends ItemInfo {
    public ComponentName componentName;
    public Bitmap iconBitmap;
    /** The icon as the system gives it, before the launcher's own tile is applied. */
    public Drawable systemIcon;

    public AppInfo(LauncherActivityInfo info, UserHandle user, boolean quietModeEnabled) {
        this.title = info.getLabel();
        this.componentName = info.getComponentName();
        this.user = user;
        Drawable icon;
        try {
            icon = info.getIcon(0);
        } catch (RuntimeException e) {
            icon = null;
        }
        this.systemIcon = icon;
    }

    /** A copy of the app as a workspace item that is not placed yet. */
    public AppInfo(AppInfo app) {
        this.title = app.title;
        this.componentName = app.componentName;
        this.user = app.user;
        this.systemIcon = app.systemIcon;
        this.iconBitmap = app.iconBitmap;
    }

    public Intent getIntent() {
        return Intent.makeMainActivity(componentName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
    }

    /** The key the launcher stores the app's place and launch count under. */
    public String getKey() {
        return componentName.flattenToShortString() + "#" + user.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppInfo)) {
            return false;
        }
        AppInfo other = (AppInfo) o;
        return componentName.equals(other.componentName) && Objects.equals(user, other.user);
    }

    @Override
    public int hashCode() {
        return componentName.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(title);
    }
}
