/*
 * Feeds a grid of wallpaper thumbnails from an array of drawable ids. Each getView call sizes a
 * cell from the screen width and loads its image with Glide. It sets the download marker from a
 * per-position preference and shows a check mark on the position stored under POS_IMG_CHOOSE. A
 * cell click hands the position and that cell's marker views to the ItemClickListener, so the
 * caller can change them directly.
 */
package com.telbetia.background;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.peltevex.launcherios.R;

import utils.DimensionUtils;

import prefs.AppPreferences;

public class BackgroundAdapter extends BaseAdapter {
    private ItemClickListener clickListener;
    private final int[] drawableIds;
    private Context context;
    /**
     * Positions up to and including this value never show download markers. For example, with 2,
     * positions 0, 1 and 2 are treated as bundled.
     */
    int bundledCount;

    BackgroundAdapter(Context context, int[] drawableIds, ItemClickListener clickListener, int bundledCount) {
        super();
        this.drawableIds = drawableIds;
        this.context = context;
        this.clickListener = clickListener;
        this.bundledCount = bundledCount;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call inflates a new cell.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View gridView = inflater.inflate(R.layout.grid_skin_item, null);

        // Height is a third of the screen width less 40dp, times 1.7. On a 1080 px screen at
        // density 3, 40dp is 120 px: (1080 − 120) / 3 = 320, and 320 × 1.7 = 544 px. It is applied
        // to both the image and the center container.
        int width = (int) ((DimensionUtils.getScreenSize(context).x - DimensionUtils.dpToPx(context, 40.0f)) / 3 * 1.7f);

        ImageView imageView = gridView.findViewById(R.id.grid_item_image);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = width;
        imageView.setLayoutParams(layoutParams);

        View centerContainer = gridView.findViewById(R.id.center_container);
        RelativeLayout.LayoutParams containerParams = (RelativeLayout.LayoutParams) centerContainer.getLayoutParams();
        containerParams.height = width;
        centerContainer.setLayoutParams(containerParams);

        Glide.with(context)
                .load(drawableIds[position])
                .into(imageView);

        final TextView downloadingView = gridView.findViewById(R.id.downloading);
        final ImageView notDownloadView = gridView.findViewById(R.id.not_download);
        // The key is the img_download_name string followed by the position, the same key
        // SetBgActivity checks before downloading.
        boolean downloaded = position > bundledCount
                && AppPreferences.getInstance(context).getBoolean(context.getResources().getString(R.string.img_download_name) + position, false);
        if (downloaded) {
            notDownloadView.setVisibility(View.GONE);
        } else {
            // For bundled positions the not-downloaded icon keeps the visibility set in the
            // layout.
            if (position > bundledCount) {
                notDownloadView.setVisibility(View.VISIBLE);
            }
        }
        // Each item keeps its own check mark for its click handler.
        final ImageView chosenMark = gridView.findViewById(R.id.has_choose);
        // The default of -1 matches no position, so no cell is marked until a choice is saved.
        if (position == AppPreferences.getInstance(context).getInt("POS_IMG_CHOOSE", -1)) {
            chosenMark.setVisibility(View.VISIBLE);
        } else {
            chosenMark.setVisibility(View.GONE);
        }

        gridView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(position, notDownloadView, chosenMark, downloadingView);
                }
            }
        });
        return gridView;
    }

    /**
     * Receives the clicked position along with that cell's not-downloaded icon, check mark and
     * downloading label.
     */
    public interface ItemClickListener {
        void onItemClick(int position, ImageView notDownload, ImageView chosen, TextView downloading);
    }
}
