/*
 * Builds a bottom sheet that lists the device's installed app widget providers, one text row each,
 * over a dimmed backdrop. show gathers every provider from AppWidgetManager, hands the list to the
 * launcher's onWidgetsUpdated, then builds the sheet and asks the launcher to display it. A row
 * closes the sheet and then calls addAppWidget with its provider; a tap on the backdrop only
 * closes it.
 */
package com.peltevex.custom.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.peltevex.singleclass.Launcher;

import java.util.ArrayList;

/**
 * The sheet listing the device's app widgets; choosing one places it on the current app page.
 * A tap outside the list closes it.
 */
public class WidgetsFullSheet extends FrameLayout {
    private final Launcher launcher;

    /**
     * Private, so sheets are only made through show, which fetches the widget list first.
     */
    private WidgetsFullSheet(Launcher launcher, ArrayList<WidgetItem> widgets) {
        super(launcher);
        this.launcher = launcher;
        // Black at alpha 120 of 255 dims the screen behind the list.
        setBackgroundColor(Color.argb(120, 0, 0, 0));
        LinearLayout list = new LinearLayout(launcher);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        for (final WidgetItem item : widgets) {
            TextView row = new TextView(launcher);
            row.setText(item.label);
            row.setTextColor(Color.BLACK);
            row.setPadding(40, 30, 40, 30);
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet is removed before the launcher starts adding the widget.
                    close();
                    WidgetsFullSheet.this.launcher.addAppWidget(item.info);
                }
            });
            list.addView(row);
        }
        ScrollView scroll = new ScrollView(launcher);
        scroll.addView(list);
        // With WRAP_CONTENT at the bottom, a short list leaves the backdrop above it exposed,
        // where a tap reaches the listener set below.
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public static WidgetsFullSheet show(Launcher launcher, boolean animate) {
        ArrayList<WidgetItem> widgets = new ArrayList<>();
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(launcher).getInstalledProviders()) {
            widgets.add(new WidgetItem(info, launcher.getPackageManager()));
        }
        launcher.onWidgetsUpdated(widgets);
        WidgetsFullSheet sheet = new WidgetsFullSheet(launcher, widgets);
        launcher.showSheet(sheet, animate);
        return sheet;
    }

    /**
     * This needs the sheet to be attached; it removes itself from whatever parent showSheet put it
     * in.
     */
    public void close() {
        ((ViewGroup) getParent()).removeView(this);
    }
}
