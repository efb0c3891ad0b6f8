/*
 * Holds one group's apps and title. Item 0 is the title and item i is app i - 1, so there is
 * always one more item than there are apps. openCategory copies the apps, rebinds, fades the
 * launcher's blur in and shows the list; close hides the list and fades the blur out, keeping the
 * last group until the next open.
 */
package com.zentelin.librarypage;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevex.singleclass.AppInfo;
import com.peltevex.singleclass.BubbleTextView;
import com.telbetia.LauncherMusic;

import java.util.ArrayList;
import java.util.List;

/**
 * One library group opened in full over the blurred home screen: its title across the first row,
 * then its apps, five to a row. Touching the backdrop closes it.
 */
public class LibraryPageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int COLUMNS = 5;
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_APP = 1;
    private final LauncherMusic launcher;
    private final RecyclerView recyclerView;
    private final List<AppInfo> apps = new ArrayList<>();
    private String title = "";

    public LibraryPageAdapter(LauncherMusic launcher, RecyclerView recyclerView) {
        this.launcher = launcher;
        this.recyclerView = recyclerView;
    }

    /** The title spans the whole first row; each app takes one column. */
    public int getSpanSize(int position) {
        // With 7 apps, the title fills the first row and the apps take rows of 5 and 2.
        return position == 0 ? COLUMNS : 1;
    }

    public void openCategory(List<AppInfo> groupApps, String groupTitle) {
        apps.clear();
        // The apps are copied into this adapter's own list, so later changes to the caller's list
        // don't show here.
        apps.addAll(groupApps);
        title = groupTitle;
        notifyDataSetChanged();
        launcher.fadeInBlur();
        recyclerView.setVisibility(View.VISIBLE);
    }

    public void close() {
        recyclerView.setVisibility(View.GONE);
        launcher.fadeOutBlur();
    }


    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TITLE : TYPE_APP;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view;
        if (viewType == TYPE_TITLE) {
            view = new TextView(parent.getContext());
            view.setTextColor(Color.WHITE);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            view.setGravity(Gravity.CENTER);
            // Padding is in raw pixels, not dp.
            view.setPadding(0, 24, 0, 24);
        } else {
            view = new BubbleTextView(parent.getContext());
        }
        // App cells are as tall as a workspace cell in the launcher's device profile; the title
        // wraps its text.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                viewType == TYPE_TITLE ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : launcher.getDeviceProfile().cellHeightPx));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // App positions are shifted back by one to skip the title row.
        if (position == 0) {
            ((TextView) holder.itemView).setText(title);
        } else {
            ((BubbleTextView) holder.itemView).applyFromAppInfo(apps.get(position - 1));
        }
    }

    @Override
    public int getItemCount() {
        // Never empty: the title row exists even for a group with no apps.
        return apps.size() + 1;
    }
}
