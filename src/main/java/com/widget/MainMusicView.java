/*
 * Turns a launcher panel into a now-playing card with playback buttons and a music volume bar. The
 * constructor runs initViews, which inflates the layout, sizes the album card, attaches the press
 * handler to four controls and binds the volume bar. A button release turns into a broadcast whose
 * "type" extra names the action, but only after a debounce, a check that MusicControlService may
 * read notifications, and a check that a player is saved or active. The title, artist and art are
 * read from static fields of MusicControlService whenever updateSong is called.
 */
package com.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import anim.PressInterpolator;
import com.peltevex.launcherios.R;
import com.peltevex.singleclass.Launcher;
import com.peltevex.singleclass.DeviceProfile;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import utils.DimensionUtils;
import app.music.MusicControlService;
import prefs.AppPreferences;
import prefs.AppCategoryResolver;
import utils.DimensionUtils;

public class MainMusicView extends RelativeLayout implements View.OnClickListener {

    CardView cardImage;
    ImageView songImage;
    View nowPlayingView;
    Context context;
    Launcher launcher;
    /**
     * Used by initViews as the default options of the global ImageLoader, so images are scaled to
     * the exact target size and cached both in memory and on disk.
     */
    public DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();
    private Handler handler;
    private ImageView previousButton;
    private ImageView nextButton;
    private ImageView playPauseButton;
    private ImageView nowSleepView;
    private TextView songName;
    private TextView subName;
    SeekBar volumeSeekBar;
    /**
     * One timestamp shared by every control given the press handler, so a release on one button
     * also blocks a release on another within the window.
     */
    private long lastClickTime = 0;

    public MainMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    /**
     * The secure setting holds the enabled listeners as flattened component names, so a substring
     * match on this service's flattened name tells whether access was granted; a null setting
     * counts as not granted.
     */
    private boolean isListenerEnabled() {
        ComponentName cn = new ComponentName(context, MusicControlService.class);
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        return flat != null && flat.contains(cn.flattenToString());
    }

    /**
     * Each call builds a separate listener, so the press fields below belong to one view while
     * lastClickTime is shared by all of them.
     */
    private void attachTouchEffect(View view) {
        final Interpolator interpolator = new PressInterpolator();

        view.setOnTouchListener(new OnTouchListener() {
            private float touchX, touchY;
            long pressTime;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Every press starts MusicControlService, including one that is later
                        // cancelled, debounced or stopped by the checks on release.
                        context.startService(new Intent(context, MusicControlService.class));
                        pressTime = System.currentTimeMillis();
                        touchX = event.getX();
                        touchY = event.getY();
                        // The button grows quickly (70 ms) on press and shrinks back more slowly
                        // (400 ms) on release or cancel.
                        v.animate().scaleX(1.2f).scaleY(1.2f).setDuration(70).setInterpolator(interpolator);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A cancelled press only shrinks the button back; nothing is sent.
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(400).setInterpolator(interpolator);
                        break;
                    case MotionEvent.ACTION_UP:
                        v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(400).setInterpolator(interpolator);
                        // A dropped release does not move lastClickTime: after a release at 500
                        // ms, one at 1000 ms is ignored (500 < 600), but one at 1150 ms passes
                        // because 650 is measured from 500.
                        if (System.currentTimeMillis() - lastClickTime < 600) {
                            return true;
                        }
                        lastClickTime = System.currentTimeMillis();
                        // Without notification access no action is sent; the dialog's OK button
                        // leads to the listener settings and the press is consumed.
                        if (!isListenerEnabled()) {
                            new AlertDialog.Builder(context, R.style.DialogTheme)
                                    .setMessage(getResources().getString(R.string.notification_request_p))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            openListenerSettings();
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();

                            return true;
                        }
                        // The chooser is shown only when no default player package is saved and
                        // the service has no active controller; either one alone lets the action
                        // through.
                        if (AppPreferences.getInstance(context).getString("PACKAGE_MUSIC_DEF").equalsIgnoreCase("") && MusicControlService.activeController == null) {
                            DimensionUtils.chooseMusic(context);
                            return true;
                        }
                        // The "type" extra tells the music service which media action was pressed
                        Intent intent = new Intent();
                        intent.setAction("com.slclc.music.MEDIA_ACTION");
                        // Previous sends 2, next sends 1 and play/pause sends 0; any other id,
                        // such as the sleep view's, returns without a broadcast.
                        switch (v.getId()) {
                            case R.id.previousButton:
                                intent.putExtra("type", 2);
                                break;
                            case R.id.nextButton:
                                intent.putExtra("type", 1);
                                break;
                            case R.id.playPauseButton:
                                intent.putExtra("type", 0);
                                break;
                            case R.id.card_img:
                                intent.putExtra("type", 3);
                                break;
                            default:
                                return true;
                        }
                        context.sendBroadcast(intent);
                        break;
                }
                // Returning true for every event keeps the view's own touch handling from running,
                // so no click listener on these views fires.
                return true;
            }
        });
    }

    /**
     * Reads the current and maximum music volume once; later changes are tracked through the bar,
     * not read back from AudioManager.
     */
    private void setupVolumeControl() {
        final AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        final int current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        final int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        final ImageView muteIcon = nowPlayingView.findViewById(R.id.volume_mute_sv);
        {
            // The icon follows thirds of the maximum: with a maximum of 15, 0 is off, 1 to 5 is
            // low, 6 to 9 is normal and 10 to 15 is max.
            if (current == 0) {
                muteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.set_volume_off));
            } else if (current > 0 && current <= maxVolume / 3) {
                muteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_volume_low));
            } else if (current > maxVolume / 3 && current < (maxVolume / 3) * 2) {
                muteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_volume));
            } else if (current >= (maxVolume / 3) * 2 && current <= maxVolume) {
                muteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_volume_max));
            }
        }
        volumeSeekBar.setMax(maxVolume);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The same bands as the initial icon, then the stream is set with flags 0, so no
                // system volume UI appears for changes made here.
                if (progress == 0) {
                    muteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.set_volume_off));
                } else if (progress > 0 && progress <= maxVolume / 3) {
                    muteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_volume_low));
                } else if (progress > maxVolume / 3 && progress < (maxVolume / 3) * 2) {
                    muteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_volume));
                } else if (progress >= (maxVolume / 3) * 2 && progress <= maxVolume) {
                    muteIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_volume_max));
                }
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Set after the listener is attached, so if this changes the bar's progress the listener
        // runs once and writes the same volume back.
        volumeSeekBar.setProgress(current);

        // The icon toggles through the bar rather than AudioManager, so the icon and the stream
        // update together; unmuting goes to half the maximum, 7 when the maximum is 15.
        muteIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != 0) {
                    volumeSeekBar.setProgress(0);
                } else {
                    volumeSeekBar.setProgress(maxVolume / 2);
                }
            }
        });
    }

    /**
     * Opens the notification listener settings with this service's flattened name under the
     * settings fragment-args keys, both as a direct extra and inside a bundle.
     */
    private void openListenerSettings() {
        ComponentName cn = new ComponentName(context, MusicControlService.class);
        String flat = cn.flattenToString();
        String action = Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS;
        Bundle fragArgs = new Bundle();
        fragArgs.putString(":settings:fragment_args_key", flat);
        // FLAG_ACTIVITY_NEW_TASK is required because the context here need not be an Activity.
        Intent intent = new Intent(action)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(":settings:fragment_args_key", flat)
                .putExtra(":settings:show_fragment_args", fragArgs);
        context.startActivity(intent);
    }

    /** Shows what the music service reports: the title, the artist and the album art when there is one. */
    public void updateSong() {
        songName.setText(MusicControlService.title);
        subName.setText(MusicControlService.artist);
        // With no art the previous image stays, so a track without art keeps showing the last one.
        if (MusicControlService.albumArt != null) {
            songImage.setImageBitmap(MusicControlService.albumArt);
        }
    }

    /**
     * Decodes the bytes stored under "IMAGE_LATEST_SONG" into a bitmap.
     */
    public Bitmap getCurrentImgSong() {
        return DimensionUtils.bytesToBitmap(AppCategoryResolver.readBytes(context, "IMAGE_LATEST_SONG"));
    }

    @Override
    public void onClick(View v) {
        // Only the album card is handled here. A saved player that can no longer be launched
        // opens the chooser, as no saved player does; other failures are caught and logged.
        if (v.getId() == R.id.card_img) {
            try {
                PackageManager packageManager = context.getPackageManager();
                String name = AppPreferences.getInstance(context).getString("PACKAGE_MUSIC_DEF");
                // An empty saved name skips the lookup, and a package with no launch intent also
                // yields null, so both fall through to the chooser.
                Intent i = name.equals("") ? null : packageManager.getLaunchIntentForPackage(name);
                if (i != null) {
                    context.startActivity(i);
                } else {
                    DimensionUtils.chooseMusic(context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    void initViews() {
        launcher = Launcher.getLauncher(context);
        // Inflating with this view as the root attaches the layout to it, so findViewById on this
        // or on nowPlayingView finds the same children.
        nowPlayingView = View.inflate(context, R.layout.activity_now_ssms, this);
        handler = new Handler();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(imageOptions)
                .build();
        // Each new instance initializes the process-wide ImageLoader with the options above.
        ImageLoader.getInstance().init(config);
        songName = findViewById(R.id.song_name);
        subName = findViewById(R.id.sub_name);

        int wVal, hVal;
        // The card is square: half the screen height minus 100 dp, capped at the screen width
        // minus 100 dp, and never below 200 dp. For 1080×2340 px at 3 px per dp, 1170 − 300 = 870
        // is capped to 1080 − 300 = 780, which is above 600, so the card is 780 px.
        wVal = DimensionUtils.getScreenSize(context).y / 2 - DimensionUtils.dpToPx(context, 100);
        hVal = DimensionUtils.getScreenSize(context).x - DimensionUtils.dpToPx(context, 100);
        if (wVal > hVal) {
            wVal = hVal;
        }
        if (wVal < DimensionUtils.dpToPx(context, 200)) {
            wVal = DimensionUtils.dpToPx(context, 200);
        }
        cardImage = findViewById(R.id.card_img);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cardImage.getLayoutParams();
        params.width = wVal;
        params.height = wVal;
        cardImage.setLayoutParams(params);
        cardImage.setOnClickListener(this);
        songImage = findViewById(R.id.img_song);

        playPauseButton = findViewById(R.id.playPauseButton);
        nextButton = findViewById(R.id.nextButton);
        previousButton = findViewById(R.id.previousButton);

        nowSleepView = findViewById(R.id.now_sleep);

        // Only these four views get the press handler; the album card is handled through onClick
        // instead.
        attachTouchEffect(nowSleepView);
        attachTouchEffect(playPauseButton);
        attachTouchEffect(nextButton);
        attachTouchEffect(previousButton);
        volumeSeekBar = nowPlayingView.findViewById(R.id.volume_seekbar_sv);
        setupVolumeControl();

        ConstraintLayout mainLayout = nowPlayingView.findViewById(R.id.main_layout);

        // The main layout takes the launcher's device width and its height plus 500 px.
        DeviceProfile grid = launcher.getDeviceProfile();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
        lp.width = grid.widthPx;
        lp.height = grid.heightPx + 500;
        mainLayout.setLayoutParams(lp);

    }

}
