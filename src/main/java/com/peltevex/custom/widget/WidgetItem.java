package com.peltevex.custom.widget;

import android.appwidget.AppWidgetProviderInfo;
import android.content.pm.PackageManager;

/**
 * An app widget the device offers: its provider and label.
 */
public class WidgetItem {
    public final AppWidgetProviderInfo info;
    public final String label;

    public WidgetItem(AppWidgetProviderInfo info, PackageManager pm) {
        this.info = info;
        this.label = info.loadLabel(pm);
    }
}
