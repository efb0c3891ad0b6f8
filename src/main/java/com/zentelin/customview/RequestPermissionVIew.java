/*
 * Inflates a layout of three status labels and four buttons, and routes each button's click, by
 * view id, to the matching request method of the SettingSLC given to setActivity. The status
 * setters only change a label's text and colour; checking the permissions and calling the setters
 * is left to the caller.
 */
package com.zentelin.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltevex.launcherios.R;
import com.telbetia.SettingSLC;

/**
 * The settings screen's permission panel: one row each for storage, contacts and calendar with
 * its state and a button asking for it, and one button asking for all.
 */
public class RequestPermissionVIew extends LinearLayout implements View.OnClickListener {
    /**
     * Null until setActivity is called, and each button click calls into it, so it must be set
     * before the panel can be clicked.
     */
    private SettingSLC activity;
    private TextView storageStatus;
    private TextView contactStatus;
    private TextView calendarStatus;

    public RequestPermissionVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this view itself, so the ids below are looked up among its
        // own children.
        inflate(context, R.layout.request_permission_view, this);
        storageStatus = findViewById(R.id.per_storage_status);
        contactStatus = findViewById(R.id.per_contact_status);
        calendarStatus = findViewById(R.id.per_calendar_status);
        findViewById(R.id.per_storage_btn).setOnClickListener(this);
        findViewById(R.id.per_contact_btn).setOnClickListener(this);
        findViewById(R.id.per_calendar_btn).setOnClickListener(this);
        findViewById(R.id.per_all_btn).setOnClickListener(this);
    }

    public void setActivity(SettingSLC activity) {
        this.activity = activity;
    }

    public void setPerStorageStatus(boolean granted) {
        showStatus(storageStatus, granted);
    }

    public void setPerContactStatus(boolean granted) {
        showStatus(contactStatus, granted);
    }

    public void setPerCalStatus(boolean granted) {
        showStatus(calendarStatus, granted);
    }

    private void showStatus(TextView status, boolean granted) {
        status.setText(granted ? R.string.permission_granted : R.string.permission_missing);
        // Granted shows in dark green (rgb 0, 140, 60); missing shows in red.
        status.setTextColor(granted ? Color.rgb(0, 140, 60) : Color.RED);
    }

    @Override
    public void onClick(View v) {
        // A click from any other view matches no id and does nothing.
        int id = v.getId();
        if (id == R.id.per_storage_btn) {
            activity.requestStoragePermission();
        } else if (id == R.id.per_contact_btn) {
            activity.requestContactsPermissions();
        } else if (id == R.id.per_calendar_btn) {
            activity.requestCalendarPermissions();
        } else if (id == R.id.per_all_btn) {
            activity.requestAllPermissions();
        }
    }
}
