/*
 * Created only through show, which builds the sheet and hands it to the launcher to display. It is
 * a dimmed backdrop with a two-column widget list pinned to the bottom. Clicking the backdrop, or
 * picking a widget, removes the sheet from its parent.
 */
package com.zentelin.leftpage;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevex.singleclass.Launcher;

/**
 * The sheet listing the widget types of the widget page; choosing one adds it to the page.
 * A tap outside the list closes it.
 */
public class AddWidgetsFullSheet extends FrameLayout implements WidgetAdapter.WidgetSelectListener {
    private final Launcher launcher;

    private AddWidgetsFullSheet(Launcher launcher) {
        super(launcher);
        this.launcher = launcher;
        // Black at alpha 120 of 255 dims what lies beneath.
        setBackgroundColor(Color.argb(120, 0, 0, 0));
        RecyclerView list = new RecyclerView(launcher);
        list.setBackgroundColor(Color.WHITE);
        list.setLayoutManager(new GridLayoutManager(launcher, 2));
        list.setAdapter(new WidgetAdapter(launcher, this));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(list, params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    public static AddWidgetsFullSheet show(Launcher launcher, boolean animate) {
        AddWidgetsFullSheet sheet = new AddWidgetsFullSheet(launcher);
        launcher.showSheet(sheet, animate);
        return sheet;
    }

    /**
     * Must be called while the sheet has a parent.
     */
    public void close() {
        ((ViewGroup) getParent()).removeView(this);
    }

    @Override
    public void onWidgetSelected(Drawable icon, String label, int id) {
        close();
        // Ids of 0 or below only close the sheet; a positive id becomes the widget page's page
        // index.
        if (id > 0) {
            launcher.getWorkspace().getLeftWidgetView().setPageIndex(id);
        }
    }
}
