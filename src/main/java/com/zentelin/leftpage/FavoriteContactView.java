/*
 * Shows favorite contacts in a four-column grid backed by FavoriteContactAdapter, or a permission
 * notice while read contacts, write contacts or call permission is missing. onFinishInflate
 * creates the adapter and grid and binds the notice and empty-state views; refresh reloads
 * contacts through the adapter only when all three permissions are granted. A click requests
 * whichever permissions the check just found missing and does nothing once all are granted.
 */
package com.zentelin.leftpage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telbetia.LauncherMusic;
import com.peltevex.launcherios.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteContactView extends RelativeLayout implements View.OnClickListener {
    private RecyclerView recyclerView;
    private FavoriteContactAdapter adapter;
    private TextView permissionDenied;
    private TextView noFavoritesView;
    private Context context;
    /**
     * Filled by checkContactPermissions and read by requestContactPermissions.
     */
    List<String> missingPermissions = new ArrayList<>();
    public FavoriteContactView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * All three permissions must be granted. missingPermissions is cleared, then the denied ones
     * are appended to it.
     */
    private boolean checkContactPermissions(){
        missingPermissions.clear();
        int readPermCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS);
        int writePermCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_CONTACTS);
        int callPermCheck = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE);

        boolean hasAllPermissions = true;

        if (readPermCheck != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.READ_CONTACTS);
            hasAllPermissions = false;
        }

        if (writePermCheck != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.WRITE_CONTACTS);
            hasAllPermissions = false;
        }
        if (callPermCheck != PackageManager.PERMISSION_GRANTED) {
            missingPermissions.add(Manifest.permission.CALL_PHONE);
            hasAllPermissions = false;
        }
        return hasAllPermissions;
    }
    private void requestContactPermissions() {
        if (!missingPermissions.isEmpty()) {
            // The launcher activity makes the request and receives the result, under request code
            // 100.
            ActivityCompat.requestPermissions(LauncherMusic.getInstance(), missingPermissions.toArray(new String[missingPermissions.size()]), 100);
        }
    }

    public void refresh(){
        if (checkContactPermissions()) {
            // The adapter reloads and is handed the empty-state view; this needs onFinishInflate
            // to have run, since adapter and views are set there.
            adapter.refreshContacts(noFavoritesView);
            permissionDenied.setVisibility(GONE);
        } else {
            // When any permission is denied the adapter is not refreshed, so the grid keeps
            // whatever it showed before.
            permissionDenied.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // With all permissions granted a click does nothing; otherwise the fresh check leaves only
        // the denied ones for the request.
        if (checkContactPermissions()) return;
        requestContactPermissions();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.rv_favorite_contact);
        adapter = new FavoriteContactAdapter(context, this);
        // Four columns, and every item spans one cell, so each row holds four contacts.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), 4);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setAdapter(adapter);
        permissionDenied = findViewById(R.id.permission_deni);
        setOnClickListener(this);
        noFavoritesView= findViewById(R.id.no_fav_contact);
    }
}
