/*
 * Shows a list of apps as icons with their labels hidden, one BubbleTextView per AppInfo. setItems
 * swaps in a new list and rebinds all rows. Each bind fills the icon from the app at that position
 * and attaches the shared listener from IconClickListeners.
 */
package com.zentelin.leftpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.peltevex.launcherios.R;
import com.peltevex.singleclass.AppInfo;
import com.peltevex.singleclass.BubbleTextView;
import listeners.IconClickListeners;

import java.util.ArrayList;
import java.util.List;

public class LibraryZoomAdapter extends RecyclerView.Adapter<LibraryZoomAdapter.LibraryBaseHolder> {
    /**
     * setItems replaces this reference without copying; each bind reads the current list by
     * position.
     */
    public List<AppInfo> items = new ArrayList<>();
    Context context;
    private RelativeLayout container;

    class LibraryBaseHolder extends RecyclerView.ViewHolder {

        public LibraryBaseHolder(View itemView) {
            super(itemView);

        }

    }

    class LibraryItemHolder extends LibraryBaseHolder implements OnClickListener {
        public BubbleTextView bubbleText;

        public LibraryItemHolder(View itemView) {
            super(itemView);
            bubbleText = itemView.findViewById(R.id.bubble_text);
            bubbleText.setTextVisibility(false);

        }

        @Override
        public void onClick(View view) {


        }
    }

    public LibraryZoomAdapter(Context context, RelativeLayout container) {
        this.context = context;
        this.container = container;

    }



    @Override
    public void onBindViewHolder(LibraryBaseHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only LibraryItemHolder rows, whatever
        // the view type.
        LibraryItemHolder libraryItemHolder = (LibraryItemHolder) holder;
        libraryItemHolder.bubbleText.applyFromAppInfo(items.get(position));
        libraryItemHolder.bubbleText.setOnClickListener(IconClickListeners.listener);
        // The label is hidden again after applyFromAppInfo fills the view on each bind.
        libraryItemHolder.bubbleText.setTextVisibility(false);
    }

    @Override
    public LibraryBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lib_zoom, parent, false);
        return new LibraryItemHolder(view);
    }


    @Override
    public int getItemCount() {
        // After setItems(null) the adapter reports zero rows instead of failing here.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<AppInfo> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
