/*
 * Hosts the left launcher page: a search field that opens the all-apps state, a cell layout for
 * widgets, and a bouncy two-column list driven by LeftPageAdapter, with a blur strip under the
 * search bar. onFinishInflate binds these views, sizes the blur strip, then calls updateLayout to
 * size and place the page from the device profile. Scrolling the list while the workspace is on
 * page 0 starts the blur, and stopBlurSearchBar ends it and scrolls back to the top. Callers mark
 * the app list stale with setRefreshPending, and refreshAppsIfPending passes that on to the
 * adapter.
 */
package com.zentelin.leftpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;

import com.zentelin.bouncy.BouncyRecyclerView;
import com.peltevex.launcherios.R;
import com.peltevex.singleclass.CellLayout;
import com.peltevex.singleclass.Launcher;
import com.peltevex.singleclass.DeviceProfile;
import com.widget.RealtimeBlurView;

import utils.DimensionUtils;

public class LeftWidgetView extends ConstraintLayout implements View.OnClickListener {
    private EditText searchButton;
    CellLayout cellLayout;
    private BouncyRecyclerView appRecycler;
    private LeftPageAdapter appAdapter;
    /**
     * Set by updateLayout to the page's vertical offset and returned by getTopMargin.
     */
    private int topMargin=0;
    Launcher launcher;
    RealtimeBlurView blurView;
    private boolean refreshPending =false;
    /**
     * Guards startBlurSearchBar, so repeated scroll callbacks start the blur only once until
     * stopBlurSearchBar clears it.
     */
    private boolean blurActive =false;


    public LeftWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LeftWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        launcher= Launcher.getLauncher(context);
    }

    private void updateLayout(){

        DeviceProfile profile = launcher.getDeviceProfile();
        ViewGroup.LayoutParams param = getLayoutParams();
        // The page is made as tall as the full device height from the profile.
        param.height = profile.heightPx;
        setLayoutParams(param);
        final int offset = DimensionUtils.dpToPx(launcher, 50.0F);
        // 50 dp is converted to pixels and taken off the profile's top offset, e.g. a top offset
        // of 120 px and 150 px for 50 dp give -30, moving the page 30 px up.
        topMargin=profile.topOffsetPx - offset;
        setY(topMargin);
    }

    public void refreshApps(){
        appAdapter.exitEditMode();
    }

    public void setRefreshPending(boolean refresh){
        refreshPending=refresh;
    }
    public void openAddWidgets(){
        AddWidgetsFullSheet.show(launcher, true);
    }

    public void startBlurSearchBar(){
        Log.d("slc_blur","startBlurSeachBar");
        if (!blurActive){
            blurActive=true;
            blurView.setVisibility(View.VISIBLE);
            blurView.startBlur();

        }
    }

    public void stopBlurSearchBar(){
        Log.d("slc_blur","stopBlurSeachBar");
        // Clearing the flag lets the next scroll on page 0 start the blur again.
        blurActive=false;
        // The list returns to its first item, the full-width row, as the blur ends.
        appRecycler.scrollToPosition(0);
        blurView.stopBlur();
        blurView.setVisibility(View.GONE);
    }
    @SuppressLint("NotifyDataSetChanged")
    public void refreshAppsIfPending(boolean isForce){
        // A pending or forced refresh tells the adapter to refresh, and clears the pending flag.
        if (refreshPending || isForce) {
            appAdapter.setNeedsRefresh(true);
            refreshPending =false;
        }
    }
    public void setPageIndex(int index){
        // The index is handed to the adapter's addWidget.
        appAdapter.addWidget(index);
    }
    public CellLayout getLayout(){
        return cellLayout;
    }
    public int getTopMargin(){
        return topMargin;
    }
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_btn_page){// show search all app
            // Tapping the search field moves the launcher to the all-apps state.
            launcher.getStateManager().animateToAllAppState();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false means this view never takes touches from its children; the list and
        // widgets handle them.
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cellLayout= findViewById(R.id.cell_widget);
        searchButton= findViewById(R.id.search_btn_page);
        searchButton.setOnClickListener(this);
        appRecycler= findViewById(R.id.bouncy_rv);
        appAdapter= new LeftPageAdapter(launcher, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The first item spans both columns; every other item's span comes from the
                // adapter.
                if (position == 0){
                    return 2;
                }
                return appAdapter.getSpanSize(position);
            }
        });
        this.appRecycler.setLayoutManager(gridLayoutManager);
        this.appRecycler.setAdapter(appAdapter);
        this.appRecycler.setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The blur starts only while the workspace shows page 0.
                if (launcher.getWorkspace().getCurrentPage() == 0 ){
                    startBlurSearchBar();
                }

            }
        });
        blurView= findViewById(R.id.blur_view_below_search);
        LayoutParams params = (LayoutParams)blurView.getLayoutParams();
        // The blur strip is as tall as the search field plus the search bar's top margin and the
        // blur margin.
        params.height= launcher.getResources().getDimensionPixelSize(R.dimen.all_apps_library_search_bar_field_height)
                + launcher.getResources().getDimensionPixelSize(R.dimen.search_bar_margin_top) + launcher.getResources().getDimensionPixelSize(R.dimen.blur_margin_search);
        blurView.setLayoutParams(params);
        blurView.setBlurRadius(40.0f);
        blurView.setDownsampleFactor(2.0f);
        // The blur starts stopped; startBlurSearchBar shows it and starts it.
        blurView.stopBlur();

        // Runs last, with the launcher from the constructor, to size and position the page.
        updateLayout();
    }
}
