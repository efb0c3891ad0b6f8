/*
 * Follows one of the system's active media sessions and publishes its now-playing state in static
 * fields, plus an update broadcast that carries no data. onStartCommand calls startTracking, which
 * registers sessionsListener, picks a controller with selectActiveController and attaches
 * controllerCallback; both listeners refresh through updateState. updateState derives playing from
 * the controller and copies art, title, artist and album from the latest metadata, with fallbacks.
 * commandReceiver, registered in onCreate, turns media action broadcasts into button presses on
 * the controller. With no controller, it falls back to AudioManager keys and to launching the
 * player stored under PACKAGE_MUSIC_DEF.
 */
package app.music;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;

import com.peltevex.launcherios.notification.NotificationListener;

import java.util.List;

import prefs.AppPreferences;

public class MusicControlService extends NotificationListener {
    /**
     * These are static, so they outlive each service instance and can be read by any code in the
     * process; onDestroy resets only activeController and started.
     */
    public static MediaController activeController = null;
    /**
     * Starting values; updateState ends with these same literals when metadata lacks a title or
     * artist, and album falls back to the empty string.
     */
    public static String title = "Soglacho";
    public static Bitmap albumArt;
    public static String artist = "Music";
    public static String album = "";
    /**
     * Becomes true only when startTracking gets past session access without a SecurityException.
     */
    public static boolean playing = false;
    public static boolean started = false;
    private MediaSessionManager sessionManager;
    private ComponentName componentName;
    private MediaMetadata metadata;

    /**
     * Both notification callbacks override the inherited methods with empty bodies and no super
     * call, so posted and removed notifications are ignored here.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered here rather than in onStartCommand so it is added once per service instance
        // and matches the unregister in onDestroy.
        // Only this app's own commands reach it, as with the launcher's action receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(commandReceiver, new IntentFilter("com.slclc.music.MEDIA_ACTION"), RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(commandReceiver, new IntentFilter("com.slclc.music.MEDIA_ACTION"), getPackageName() + ".permission.INTERNAL_BROADCAST", null);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Runs on every start request, so each request queries the sessions again. START_STICKY
        // asks the system to recreate the service after it is killed, calling this again with a
        // null intent, which is never read.
        startTracking();
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered to match its single registration in onCreate. The static
        // controller and started are then cleared, so a later instance starts fresh.
        unregisterReceiver(commandReceiver);
        if (activeController != null) {
            activeController.unregisterCallback(controllerCallback);
        }
        activeController = null;
        started = false;
        if (sessionManager != null) {
            sessionManager.removeOnActiveSessionsChangedListener(sessionsListener);
        }
    }

    private void startTracking() {
        try {
            // getActiveSessions with a listener component requires that component to be an enabled
            // notification listener. Without that access these calls throw SecurityException,
            // which is caught below and leaves started unchanged.
            sessionManager = (MediaSessionManager) getSystemService(Context.MEDIA_SESSION_SERVICE);
            componentName = new ComponentName(getApplicationContext(), MusicControlService.class);
            sessionManager.addOnActiveSessionsChangedListener(sessionsListener, componentName);
            // The old controller's callback is detached before a new one is chosen, so a replaced
            // session stops triggering updateState.
            if (activeController != null) {
                activeController.unregisterCallback(controllerCallback);
            }
            activeController = selectActiveController(sessionManager.getActiveSessions(componentName));
            if (activeController != null) {
                activeController.registerCallback(controllerCallback);
                // Metadata is read now because the callback reports only later changes; this lets
                // updateState publish the current song at once.
                metadata = activeController.getMetadata();
                updateState();
            } else {
                // With no session to follow, a play/pause press goes out as ACTION_MEDIA_BUTTON
                // broadcasts. Any session a player creates in response arrives through
                // sessionsListener.
                Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A whole press: key down, then key up, each in its own broadcast.
                i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                sendBroadcast(i);
                i.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                sendBroadcast(i);
            }
            started = true;
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Acts only while no controller is tracked. An empty stored package does nothing, and any
     * failure, such as a null launch intent for a removed package, is caught and printed.
     */
    private void launchDefaultPlayer() {
        PackageManager manager = getApplicationContext().getPackageManager();
        Intent i = null;
        if (activeController == null) {
            String packageName = AppPreferences.getInstance(getApplicationContext()).getString("PACKAGE_MUSIC_DEF");
            try {
                if (!packageName.equals("")) {
                    i = manager.getLaunchIntentForPackage(packageName);
                    startActivity(i);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Picks in three passes: the first controller in STATE_PLAYING; otherwise the first one with a
     * playback state whose package matches the stored default, ignoring case; otherwise element 0.
     * For example, [A paused, B playing] with A as default gives B, [A paused and default, B with
     * no state] gives A, and an empty list gives null.
     */
    private MediaController selectActiveController(List<MediaController> mediaControllers) {
        // First, select a media controller that is actively playing
        for (int i = 0; i < mediaControllers.size(); i++) {
            MediaController controller = mediaControllers.get(i);
            if (controller != null) {
                PlaybackState playbackState = controller.getPlaybackState();

                if (playbackState != null) {
                    if (playbackState.getState() == PlaybackState.STATE_PLAYING) {
                        return controller;
                    }
                }
            }
        }

        // Then one belonging to the user's default player
        for (int i = 0; i < mediaControllers.size(); i++) {
            MediaController controller = mediaControllers.get(i);
            if (controller != null) {
                PlaybackState playbackState = controller.getPlaybackState();

                if (playbackState != null) {
                    // equalsIgnoreCase returns false for a null argument, so an unset preference
                    // simply skips this pass.
                    if (controller.getPackageName().equalsIgnoreCase(AppPreferences.getInstance(getApplicationContext()).getString("PACKAGE_MUSIC_DEF"))) {
                        return controller;
                    }
                }
            }
        }

        if (mediaControllers.size() > 0) {
            return mediaControllers.get(0);
        }
        return null;
    }

    MediaSessionManager.OnActiveSessionsChangedListener sessionsListener = new MediaSessionManager.OnActiveSessionsChangedListener() {
        @Override
        public void onActiveSessionsChanged(List<MediaController> controllers) {
            // The previous controller's callback goes before a controller is chosen again.
            if (activeController != null) {
                activeController.unregisterCallback(controllerCallback);
            }
            activeController = selectActiveController(controllers);
            // When no controller remains, updateState is not called, so the static fields keep the
            // last published song and playing flag.
            if (activeController == null) {
                return;
            }
            activeController.registerCallback(controllerCallback);
            metadata = activeController.getMetadata();
            updateState();
        }
    };
    /**
     * Only changes to playback, metadata, session destruction and session events reach
     * updateState; the other overrides just call super.
     */
    MediaController.Callback controllerCallback = new MediaController.Callback() {
        @Override
        public void onPlaybackStateChanged(PlaybackState state) {
            super.onPlaybackStateChanged(state);
            // updateState recomputes playing from the controller's current state, so this value is
            // replaced right away.
            playing = (state.getState() == PlaybackState.STATE_PLAYING);
            updateState();
        }

        @Override
        public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
            super.onAudioInfoChanged(info);
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);
        }

        @Override
        public void onMetadataChanged(MediaMetadata metadata) {
            super.onMetadataChanged(metadata);
            // The new metadata is stored before updateState reads it; a null value makes
            // updateState skip copying the fields.
            MusicControlService.this.metadata = metadata;
            updateState();
        }

        @Override
        public void onQueueChanged(List<MediaSession.QueueItem> queue) {
            super.onQueueChanged(queue);
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) {
            super.onQueueTitleChanged(title);
        }

        @Override
        public void onSessionDestroyed() {
            super.onSessionDestroyed();
            // With activeController null, updateState computes playing as false, and
            // commandReceiver retries startTracking on the next command.
            activeController = null;
            // Clearing metadata makes updateState keep the last title, artist and art, and only
            // send the stopped state.
            MusicControlService.this.metadata = null;
            updateState();
        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {
            super.onSessionEvent(event, extras);
            updateState();
        }
    };

    private void sendPlayPause() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
    }

    /**
     * Sends one full press of keyCode through AudioManager, which hands it to whatever session the
     * system routes media keys to. This path is used only when no controller is tracked.
     */
    private void sendMediaKey(int keyCode) {
        AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private void sendNext() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_NEXT);
    }

    private void sendPrevious() {
        sendMediaKey(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
    }

    public void updateState() {
        playing = (activeController != null && activeController.getPlaybackState() != null)
                && (activeController.getPlaybackState().getState() == PlaybackState.STATE_PLAYING);
        if (metadata == null) {
            // The fields keep their last values, but the playing flag is still sent out.
            getApplicationContext().sendBroadcast(new Intent("com.slclc.music.MEDIA_UPDATE"));
            return;
        }
        // Art comes from the first of ART, ALBUM_ART and DISPLAY_ICON that holds a bitmap; if none
        // does, albumArt becomes null rather than keeping the previous song's art.
        albumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
        if (albumArt == null) {
            albumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
        }
        if (albumArt == null) {
            albumArt = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
        }
        // Artist tries ARTIST, then ALBUM_ARTIST, AUTHOR, DISPLAY_SUBTITLE, WRITER and COMPOSER,
        // then the default. For example, metadata holding only the display subtitle "Live" yields
        // the artist "Live".
        artist = metadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
        title = metadata.getString(MediaMetadata.METADATA_KEY_TITLE);
        if (title == null) {
            title = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
        }
        album = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM);
        if (artist == null) {
            artist = metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
        }
        if (artist == null) {
            artist = metadata.getString(MediaMetadata.METADATA_KEY_AUTHOR);
        }
        if (artist == null) {
            artist = metadata.getString(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE);
        }
        if (artist == null) {
            artist = metadata.getString(MediaMetadata.METADATA_KEY_WRITER);
        }
        if (artist == null) {
            artist = metadata.getString(MediaMetadata.METADATA_KEY_COMPOSER);
        }
        if (artist == null) {
            artist = "Music";
        }
        if (title == null) {
            title = "Soglacho";
        }

        if (album == null) {
            album = "";
        }
        // The intent names no component or package and carries no extras, so receivers must read
        // the static fields.
        Intent updateIntent = new Intent();
        updateIntent.setAction("com.slclc.music.MEDIA_UPDATE");
        updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().sendBroadcast(updateIntent);
    }

    // "type" extra: 0 play/pause, 1 next, 2 previous, 3 open player, 4 reconnect to sessions
    BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type becomes -1, which matches no case, but the no-controller path below
            // still schedules the delayed launch.
            int commandType = intent.getIntExtra("type", -1);
            // Tracking is retried first, and that retry itself sends a play/pause broadcast if it
            // still finds no session. This branch always returns, so the command is not passed to
            // a controller that the retry has just found.
            if (activeController == null) {
                startTracking();
                if (activeController == null) {
                    // Types 0 to 2 go through AudioManager, type 3 opens the stored player, and
                    // type 4 or -1 does nothing here.
                    switch (commandType) {
                        case 0:
                            sendPlayPause();
                            break;
                        case 1:
                            sendNext();
                            break;
                        case 2:
                            sendPrevious();
                            break;
                        case 3:
                            launchDefaultPlayer();
                            break;
                    }

                    // After 2000 ms the stored player is opened if a controller still has not
                    // appeared, whatever the command type was. For example, a next command with no
                    // session sends play/pause from startTracking, then next, and two seconds
                    // later the launch.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            launchDefaultPlayer();
                        }
                    }, 2000);
                }
                return;
            }

            // With a controller, each key goes straight to its session as a down/up pair.
            if (activeController != null && commandType == 0) {
                activeController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
                activeController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
            } else if (activeController != null && commandType == 1) {
                activeController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
                activeController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT));
            } else if (activeController != null && commandType == 2) {
                activeController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
                activeController.dispatchMediaButtonEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
            } else if (commandType == 3) {
                PackageManager manager = context.getPackageManager();
                Intent i;
                if (activeController != null) {
                    i = manager.getLaunchIntentForPackage(activeController.getPackageName());
                    // A player with no launch intent opens nothing.
                    if (i != null) {
                        startActivity(i);
                    }
                } else {
                    i = null;
                    String packageName = AppPreferences.getInstance(getApplicationContext()).getString("PACKAGE_MUSIC_DEF");
                    try {
                        if (!packageName.equals("")) {
                            i = manager.getLaunchIntentForPackage(packageName);
                            startActivity(i);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else if (commandType == 4) {
                startTracking();
            }
        }
    };
}
