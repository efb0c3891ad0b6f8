/*
 * Shows the music settings screen with two actions. The back image finishes the activity, and a
 * click on the choose row passes this activity to DimensionUtils.chooseMusic.
 */
package com.telbetia.activitysetting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltevex.launcherios.R;

import ads.ActivityInitializer;

import utils.DimensionUtils;

public class MusicSetting extends Activity {
    final int fixedId = 2320;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_setting);

        ActivityInitializer initializer = new ActivityInitializer();
        initializer.onActivity(MusicSetting.this);
        ImageView icBackBtn = this.findViewById(R.id.ic_back);

        icBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                
                finish();
            }
        });


        RelativeLayout chooseCon = this.findViewById(R.id.choose_con);
        chooseCon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Passes the activity itself rather than the application context.
                DimensionUtils.chooseMusic(MusicSetting.this);

            }
        });
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

}
