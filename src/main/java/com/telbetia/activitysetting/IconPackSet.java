/*
 * Lets the user pick between two icon pack options, stored as one boolean preference, and apply
 * the choice. onResume reads the stored value into the two radio buttons and isSlcPackSelected,
 * and the row clicks only move the checks. The OK button compares the checks with that stored
 * value. On a change it saves the value, broadcasts it, shows a spinning overlay, and after seven
 * seconds sends the user to the home screen and finishes. onCreate must run before onResume
 * because refreshPackChecks uses the radio buttons found there.
 */
package com.telbetia.activitysetting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltevex.launcherios.R;

import ads.ActivityInitializer;

import prefs.AppPreferences;
import prefs.AppPreferences.SettingsKey;

/**
 * Icon pack setting layout
 */
@SuppressLint("Registered")
public class IconPackSet extends Activity implements View.OnClickListener {
    final int fixedId = 2320;
    RadioButton slcPackRadio;
    RadioButton systemPackRadio;
    /**
     * Snapshot of the stored preference taken by refreshPackChecks; the OK handler uses it to tell
     * whether the user changed anything.
     */
    boolean isSlcPackSelected;
    TextView okButton;
    ImageView loadImage;
    RelativeLayout applyingLayout;

    private void refreshPackChecks() {
        // A missing preference reads as false, so the system pack radio starts checked on first
        // use.
        boolean storedValue = AppPreferences.getInstance(IconPackSet.this).getBoolean(SettingsKey.KEY_IS_DEFAULT_SLC_PACK, false);
        if (storedValue) {

            isSlcPackSelected = true;
            slcPackRadio.setChecked(true);
            systemPackRadio.setChecked(false);
        } else {
            isSlcPackSelected = false;
            slcPackRadio.setChecked(false);
            systemPackRadio.setChecked(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The radios are kept mutually exclusive by hand: each row click checks one and
            // unchecks the other.
            case R.id.slc_pack:
                slcPackRadio.setChecked(true);
                systemPackRadio.setChecked(false);
                break;

            case R.id.system_pack:
                slcPackRadio.setChecked(false);
                systemPackRadio.setChecked(true);
                break;

            case R.id.okbtn:
                // selection not changed
                if (isSlcPackSelected && slcPackRadio.isChecked() || !isSlcPackSelected && !slcPackRadio.isChecked()) {
                    return;
                }
                if (slcPackRadio.isChecked()) {
                    AppPreferences.getInstance(IconPackSet.this).putBoolean(SettingsKey.KEY_IS_DEFAULT_SLC_PACK, true);
                } else {
                    AppPreferences.getInstance(IconPackSet.this).putBoolean(SettingsKey.KEY_IS_DEFAULT_SLC_PACK, false);
                }

                Intent intent = new Intent();
                intent.setAction("ACTION_CHANGE_PACKAGE");
                // The extra carries the new choice: true when the first pack radio is checked,
                // false for the system pack.
                intent.putExtra("ACTION_CHANGE_PACKAGE", slcPackRadio.isChecked());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getApplicationContext().sendBroadcast(intent);
                // The overlay and spinner fields are assigned in onResume, so this path needs
                // onResume to have run first.
                applyingLayout.setVisibility(View.VISIBLE);
                Animation rotateAnimation = AnimationUtils.loadAnimation(this,
                        R.anim.rotate_indefinitely);
                loadImage.startAnimation(rotateAnimation);
                Handler loadHandler = new Handler();
                // The delay is seven seconds in milliseconds, and the screen stays on the applying
                // overlay until then.
                long delayMillis = 7000;
                // Runs on the main thread after the delay
                loadHandler.postDelayed(new Runnable() {

                    public void run() {
                        loadImage.clearAnimation();
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(startMain);
                        finish();
                    }
                }, delayMillis);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_set_icon_pack);

        ActivityInitializer initializer = new ActivityInitializer();
        initializer.onActivity(IconPackSet.this);

        RelativeLayout slcPackRL = this.findViewById(R.id.slc_pack);
        slcPackRL.setOnClickListener(this);
        RelativeLayout systemPackRL = this.findViewById(R.id.system_pack);
        systemPackRL.setOnClickListener(this);

        slcPackRadio = this.findViewById(R.id.ckeck_slc_default);
        systemPackRadio = this.findViewById(R.id.ckeck_system_default);
        okButton = this.findViewById(R.id.okbtn);
        okButton.setOnClickListener(this);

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
        refreshPackChecks();
        // These views are found here rather than in onCreate, then reset, so returning to the
        // screen clears any spinner and overlay left from an earlier apply.
        loadImage = this.findViewById(R.id.load_img);
        loadImage.clearAnimation();
        applyingLayout = this.findViewById(R.id.applying);
        applyingLayout.setVisibility(View.GONE);
    }
}
