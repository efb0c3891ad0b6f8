package app.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.peltevex.launcherios.R;
import com.telbetia.DeviceApps;
import com.telbetia.LauncherMusic;
import com.widget.MainMusicView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaSessionManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import prefs.AppCategoryResolver;
import prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The media keys that reached the player's session. */
    private final List<Integer> keys = new ArrayList<>();

    /** A player's session as the device lists it; its session end keeps the media keys sent to it. */
    private MediaController addSession(String packageName, String title, String artist, int state) {
        ISessionController binder = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("hashCode")) {
                        return System.identityHashCode(proxy);
                    }
                    if (method.getName().equals("equals")) {
                        return proxy == args[0];
                    }
                    if (method.getName().equals("sendMediaButton") && ((KeyEvent) args[1]).getAction() == KeyEvent.ACTION_DOWN) {
                        keys.add(((KeyEvent) args[1]).getKeyCode());
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        MediaController session = new MediaController(app, new MediaSession.Token(Process.myUid(), binder));
        shadowOf(session).setPackageName(packageName);
        shadowOf(session).setPlaybackState(new PlaybackState.Builder().setState(state, 0, 1f).build());
        shadowOf(session).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, title)
                .putString(MediaMetadata.METADATA_KEY_ARTIST, artist).build());
        shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE)).addController(session);
        return session;
    }

    @Before
    public void setUp() {
        AppCategoryResolver.putString(app, "SHOW_NEVER", "true");
    }

    private void sendAction(int type) {
        app.sendBroadcast(new Intent("com.slclc.music.MEDIA_ACTION").putExtra("type", type));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void allowNotificationAccess() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MusicControlService.class).flattenToString());
    }

    /** Taps a panel button; the panel takes one tap each 600 ms of real time. */
    private static void tap(View view) throws InterruptedException {
        Thread.sleep(650);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    @Test
    public void serviceFollowsThePlayingSessionAndSendsEachCommandToIt() throws Exception {
        DeviceApps.install(app, "Player Two", "com.example.two");
        addSession("com.example.one", "Paused Song", "Someone", PlaybackState.STATE_PAUSED);
        addSession("com.example.two", "Song A", "Band A", PlaybackState.STATE_PLAYING);
        ServiceController<MusicControlService> service = Robolectric.buildService(MusicControlService.class).create().startCommand(0, 1);
        assertEquals("Song A", MusicControlService.title);
        assertEquals("Band A", MusicControlService.artist);
        assertTrue(MusicControlService.playing);
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.slclc.music.MEDIA_UPDATE".equals(i.getAction())));

        sendAction(0);
        sendAction(1);
        sendAction(2);
        assertEquals(List.of(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, KeyEvent.KEYCODE_MEDIA_NEXT, KeyEvent.KEYCODE_MEDIA_PREVIOUS), keys);
        sendAction(3);
        assertEquals("com.example.two", shadowOf(app).getNextStartedActivity().getPackage());
        service.destroy();
    }

    @Test
    public void serviceTakesOnlyTheAppsOwnCommandsAndClosesEvenIfNeverStarted() {
        ServiceController<MusicControlService> service = Robolectric.buildService(MusicControlService.class).create();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(receiver -> receiver.intentFilter.hasAction("com.slclc.music.MEDIA_ACTION")
                && (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
        service.destroy();
    }

    @Test
    public void serviceLeavesAReplacedSessionAndAPlayerWithoutLauncherActivityOpensNothing() {
        MediaController first = addSession("com.example.one", "Song A", "Band A", PlaybackState.STATE_PLAYING);
        ServiceController<MusicControlService> service = Robolectric.buildService(MusicControlService.class).create().startCommand(0, 1);
        ShadowMediaSessionManager sessions = shadowOf((MediaSessionManager) app.getSystemService(Context.MEDIA_SESSION_SERVICE));
        sessions.clearControllers();
        MediaController second = addSession("com.example.two", "Song B", "Band B", PlaybackState.STATE_PAUSED);
        assertEquals("Song B", MusicControlService.title);
        shadowOf(first).executeOnMetadataChanged(new MediaMetadata.Builder().putString(MediaMetadata.METADATA_KEY_TITLE, "Old Song").build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song B", MusicControlService.title);

        sendAction(3);
        assertNull(shadowOf(app).getNextStartedActivity());
        service.destroy();
        assertTrue(shadowOf(second).getCallbacks().isEmpty());
    }

    @Test
    public void serviceWithoutASessionSendsMediaKeys() {
        Robolectric.buildService(MusicControlService.class).create().startCommand(0, 1);
        sendAction(1);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, shadowOf(audio).getDispatchedMediaKeyEvents().get(0).getKeyCode());
    }

    @Test
    public void panelShowsTheSongAndItsButtonsAskAccessChooseAPlayerOrCommandTheService() throws Exception {
        DeviceApps.install(app, "Alpha", "com.example.alpha");
        LauncherMusic launcher = Robolectric.buildActivity(LauncherMusic.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View workspace = launcher.getWorkspace();
        long now = SystemClock.uptimeMillis();
        float x = workspace.getWidth() - 5;
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 40, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x, 140, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x, 260, 0));
        MainMusicView panel = launcher.findViewById(R.id.music_view);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.bg_music_dim).getVisibility());

        MusicControlService.title = "Song B";
        MusicControlService.artist = "Band B";
        app.sendBroadcast(new Intent("com.slclc.music.MEDIA_UPDATE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Song B", ((TextView) panel.findViewById(R.id.song_name)).getText().toString());
        assertEquals("Band B", ((TextView) panel.findViewById(R.id.sub_name)).getText().toString());

        View play = panel.findViewById(R.id.playPauseButton);
        tap(play);
        AlertDialog access = (AlertDialog) ShadowDialog.getLatestDialog();
        access.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        allowNotificationAccess();
        tap(play);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MusicAppDialog);

        AppPreferences.getInstance(app).putString("PACKAGE_MUSIC_DEF", "com.example.alpha");
        tap(panel.findViewById(R.id.nextButton));
        Intent action = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("com.slclc.music.MEDIA_ACTION", action.getAction());
        assertEquals(1, action.getIntExtra("type", -1));
        panel.findViewById(R.id.card_img).performClick();
        assertEquals("com.example.alpha", shadowOf(app).getNextStartedActivity().getPackage());

        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.GONE, launcher.findViewById(R.id.bg_music_dim).getVisibility());
    }

    @Test
    public void panelVolumeBarSetsTheMusicVolumeAndTheMuteIconMutesOrRestoresHalf() {
        LauncherMusic launcher = Robolectric.buildActivity(LauncherMusic.class).setup().get();
        MainMusicView panel = launcher.findViewById(R.id.music_view);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        SeekBar bar = panel.findViewById(R.id.volume_seekbar_sv);
        View mute = panel.findViewById(R.id.volume_mute_sv);
        bar.setProgress(max);
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_volume_max, shadowOf(((android.widget.ImageView) mute).getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.set_volume_off, shadowOf(((android.widget.ImageView) mute).getDrawable()).getCreatedFromResId());
        mute.performClick();
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void chooserListsThePlayersAndTheChoiceIsSavedAndStarted() throws Exception {
        DeviceApps.installPlayer(app, "Beat Box", "com.example.beat");
        DeviceApps.installPlayer(app, "Tune Up", "com.example.tune");
        LauncherMusic launcher = Robolectric.buildActivity(LauncherMusic.class).setup().get();
        utils.DimensionUtils.chooseMusic(launcher);
        Dialog chooser = ShadowDialog.getLatestDialog();
        RecyclerView list = chooser.findViewById(R.id.recycle_music_app);
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        List<String> labels = new ArrayList<>();
        View tuneUp = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            labels.add(((TextView) row.findViewById(R.id.app_name)).getText().toString());
            tuneUp = labels.get(i).equals("Tune Up") ? row : tuneUp;
        }
        assertTrue(labels.containsAll(List.of("Beat Box", "Tune Up")));
        tuneUp.performClick();
        assertEquals("com.example.tune", AppPreferences.getInstance(app).getString("PACKAGE_MUSIC_DEF"));
        assertEquals("com.example.tune", shadowOf(app).getNextStartedActivity().getPackage());
    }
}
