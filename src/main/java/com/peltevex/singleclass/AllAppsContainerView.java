/*
 * Shows the apps of the model's store in a grid of DeviceProfile.NUM_COLUMNS columns over a dark
 * translucent backdrop. The adapter reads only the private shown list, and only refresh fills it:
 * refresh copies the store's apps, sorts them with AppInfoComparator and notifies the adapter.
 * Until refresh is first called the grid is empty.
 */
package com.peltevex.singleclass;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevex.launcherios.searchapps.AppInfoComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The list of every app, in label order, shown in the ALL_APPS state.
 */
public class AllAppsContainerView extends FrameLayout {
    /**
     * A sorted copy, so sorting leaves the order of the store's own list untouched.
     */
    private final List<AppInfo> shown = new ArrayList<>();
    private final RecyclerView list;

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.argb(200, 0, 0, 0));
        list = new RecyclerView(context);
        list.setLayoutManager(new GridLayoutManager(context, DeviceProfile.NUM_COLUMNS));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                BubbleTextView icon = new BubbleTextView(parent.getContext());
                // Each row is cellHeightPx tall, the same as a workspace cell, while the grid sets
                // each column's width.
                icon.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        Launcher.getLauncher(parent.getContext()).getDeviceProfile().cellHeightPx));
                return new RecyclerView.ViewHolder(icon) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((BubbleTextView) holder.itemView).applyFromAppInfo(shown.get(position));
            }

            @Override
            public int getItemCount() {
                return shown.size();
            }
        });
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public AllAppsStore getApps() {
        return LauncherAppState.getInstance(getContext()).getModel().getApps();
    }

    /** Shows the store's apps again, in label order. */
    public void refresh() {
        shown.clear();
        shown.addAll(getApps().getApps());
        // A new comparator on each refresh picks up the locale in force at that moment.
        Collections.sort(shown, new AppInfoComparator(getContext()));
        list.getAdapter().notifyDataSetChanged();
    }
}
