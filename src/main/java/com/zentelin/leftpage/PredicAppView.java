/*
 * Hosts a four-column grid of predicted apps inside a RelativeLayout inflated from XML.
 * onFinishInflate looks up the RecyclerView and attaches a LibraryZoomAdapter and the grid layout
 * manager. refreshPredictedApps then fetches the launcher's current predicted apps and hands them
 * to that adapter, so it must only be called once inflation has finished.
 */
package com.zentelin.leftpage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevex.launcherios.R;
import com.peltevex.singleclass.AppInfo;
import com.peltevex.singleclass.Launcher;

import java.util.List;

public class PredicAppView extends RelativeLayout {

    private RecyclerView recyclerView;
    private LibraryZoomAdapter predictedAdapter ;

    private Context context ;

    public PredicAppView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
    }
    /**
     * Depends on predictedAdapter, which is only created in onFinishInflate.
     */
    public void refreshPredictedApps(){
        List<AppInfo> list = Launcher.getLauncher(context).getAppsView().getApps().getPredictedApps();
        predictedAdapter.setItems(list);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.recyclerView = this.findViewById(R.id.rv_predicapp);
        this.predictedAdapter = new LibraryZoomAdapter(this.context, this);
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 4);
        // Every item takes one span, so four apps fill each grid row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 1;
            }
        });
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.predictedAdapter);
    }
}
