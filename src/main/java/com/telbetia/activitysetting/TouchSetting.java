/*
 * Shows one switch that turns a double-touch setting on or off, stored as a boolean preference.
 * Below Android P the feature depends on this app being an active device administrator through
 * AdminReceiver. From P on it depends on the AccessSlcService accessibility service being enabled.
 * onCreate shows the switch as on only when both that permission and the preference are set. It
 * then attaches the listener that requests the permission and writes the preference.
 */
package com.telbetia.activitysetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.feature.AccessSlcService;
import com.feature.AdminReceiver;
import com.peltevex.launcherios.R;

import ads.ActivityInitializer;

import o2.AccessibilityChecker;

import prefs.AppPreferences;
import prefs.AppPreferences.SettingsKey;

/**
 * Touch setting layout
 */
@SuppressLint("Registered")
public class TouchSetting extends Activity {
    final int fixedId = 2320;

    SwitchCompat touchSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setContentView(R.layout.touch_setting);

        ActivityInitializer initializer = new ActivityInitializer();
        initializer.onActivity(TouchSetting.this);
        touchSwitch = this.findViewById(R.id.set_touch_btn);
        
        // The same version split is used again in the listener, so the initial state and the
        // request path match on each Android version.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            DevicePolicyManager mDevicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName mCompName = new ComponentName(TouchSetting.this, AdminReceiver.class);
    
            // A null DevicePolicyManager counts as not active, so the switch starts off.
            if (mDevicePolicyManager != null && (mDevicePolicyManager.isAdminActive(mCompName))
                    && AppPreferences.getInstance(TouchSetting.this).getBoolean(SettingsKey.KEY_SET_DOUBLE_TOUCH, false)) {
                touchSwitch.setChecked(true);
            } else {
                touchSwitch.setChecked(false);
            }
    
        } else {
            if (AccessibilityChecker.isServiceEnabled(getApplicationContext(), AccessSlcService.class)
                    && AppPreferences.getInstance(TouchSetting.this).getBoolean(SettingsKey.KEY_SET_DOUBLE_TOUCH, false)) {
                touchSwitch.setChecked(true);
            } else {
                touchSwitch.setChecked(false);
            }
        }
        // The listener is attached after the initial setChecked calls, so restoring the state does
        // not trigger a permission request or a preference write.
        touchSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(getApplicationContext(), AdminReceiver.class));
                        // Request code 2005; the preference is written as true right after this
                        // call, before the admin screen returns.
                        startActivityForResult(intent, 2005);
                    } else {
                        // When the service is already enabled, no dialog is shown and the code
                        // falls through to store true.
                        if (!AccessibilityChecker.isServiceEnabled(getApplicationContext(), AccessSlcService.class)) {
                            new AlertDialog.Builder(TouchSetting.this, R.style.DialogTheme).
                            setTitle(getApplicationContext().getResources().getString(R.string.access_title)).
                            setMessage(getApplicationContext().getResources().getString(R.string.access_mess1)+
                                    getApplicationContext().getResources().getString(R.string.app_name)+ getApplicationContext().getResources().getString(R.string.access_mess2)).
                            setPositiveButton(android.R.string.ok,(dialog, which)->{
                                // Runs from the dialog's OK button and opens the system
                                // accessibility settings; the switch has already been turned off
                                // by then.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivityForResult(intent, 1111);
                            }).setNegativeButton(android.R.string.cancel,(dialog, which)-> {
                                dialog.dismiss();
                            }).show();
                            // Turning the switch back off re-enters this listener with isChecked
                            // false, which stores false; the return then skips the true write
                            // below.
                            touchSwitch.setChecked(false);
                            return;
                        }
                    }
                    AppPreferences.getInstance(getApplicationContext()).putBoolean(SettingsKey.KEY_SET_DOUBLE_TOUCH, true);
                }else{
                    // This branch only clears the preference; it does not touch the admin or
                    // accessibility permission.
                    AppPreferences.getInstance(getApplicationContext()).putBoolean(SettingsKey.KEY_SET_DOUBLE_TOUCH, false);
                }
            }
        });
        ImageView icBackBtn = this.findViewById(R.id.ic_back);

        icBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
