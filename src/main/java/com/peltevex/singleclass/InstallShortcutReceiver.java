/*
 * Wraps a list of apps so they can be handed on as workspace items; each get call builds a new
 * list holding a new AppInfo made from each app, in order.
 */
package com.peltevex.singleclass;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns apps into workspace items waiting for a place.
 */
public class InstallShortcutReceiver {
    public static class PendingInstallItems {
        private final List<AppInfo> apps;

        public PendingInstallItems(Context context, List<AppInfo> apps) {
            this.apps = apps;
        }

        public List<ItemInfo> get() {
            List<ItemInfo> items = new ArrayList<>();
            for (AppInfo app : apps) {
                items.add(new AppInfo(app));
            }
            return items;
        }
    }
}
