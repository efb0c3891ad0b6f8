/*
 * Compares apps by trimmed label with a Collator for the first locale of the current
 * configuration, so case and accents follow that language's sorting rules. Apps with equal labels
 * fall back to ComponentName order, which gives a fixed order between them.
 */
package com.peltevex.launcherios.searchapps;

import android.content.Context;

import com.peltevex.singleclass.AppInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders apps by label as the user's language sorts it, then by component.
 */
public class AppInfoComparator implements Comparator<AppInfo> {
    private final Collator collator;

    public AppInfoComparator(Context context) {
        collator = Collator.getInstance(context.getResources().getConfiguration().getLocales().get(0));
    }

    @Override
    public int compare(AppInfo a, AppInfo b) {
        int result = collator.compare(String.valueOf(a.title).trim(), String.valueOf(b.title).trim());
        return result != 0 ? result : a.componentName.compareTo(b.componentName);
    }
}
