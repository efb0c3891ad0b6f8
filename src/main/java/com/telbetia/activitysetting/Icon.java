/*
 * Shows the icon settings screen and routes its two rows to their own screens. A click on the size
 * row starts IconSize, and a click on the pack row starts IconPackSet, both through the single
 * onClick below. The back image only finishes this activity.
 */
package com.telbetia.activitysetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltevex.launcherios.R;

import ads.ActivityInitializer;

/**
 * Setting icon layout
 */
public class Icon extends Activity implements View.OnClickListener {
    final int fixedId = 2320;

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Unknown ids return before the flag is added, so intent is never null past the switch.
        switch (v.getId()) {
            case R.id.set_iconsize:
                intent = new Intent(Icon.this, IconSize.class);
                break;
            case R.id.set_iconpack:
                intent = new Intent(Icon.this, IconPackSet.class);
                break;
            default:
                return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.icon_setting);

        ActivityInitializer initializer = new ActivityInitializer();
        initializer.onActivity(Icon.this);

        // The activity itself is the listener for both rows, and onClick tells them apart by view
        // id.
        RelativeLayout applyStyle = this.findViewById(R.id.set_iconpack);
        applyStyle.setOnClickListener(this);

        RelativeLayout setIconSize = this.findViewById(R.id.set_iconsize);
        setIconSize.setOnClickListener(this);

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
