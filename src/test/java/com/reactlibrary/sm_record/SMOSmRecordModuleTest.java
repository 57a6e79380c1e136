/*
 * Drives the voice recording module through the same bridge calls JS makes, then checks both the
 * on-screen overlay and the single callback answer. Each test launches the app with JsSide, calls
 * "record" on SMOSmRecord, and touches the overlay's record button. It then advances the main
 * looper clock with idle so that timers and delayed tasks run. The activity is kept in a field
 * because open, previewAfter and view all read it, and open launches the app only on first use.
 */
package com.reactlibrary.sm_record;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import com.chatinput.record.ProgressButton;
import com.chatinput.record.RecordVoiceButton;
import com.facebook.react.bridge.JSCall;
import com.facebook.react.bridge.ReadableMap;
import com.reactlibrary.sm_rongim.SMOSmRongimModule;

import ixmetro.rchealth.app.JsSide;
import ixmetro.rchealth.app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SMOSmRecordModuleTest {
    private final String[] both = {RECORD_AUDIO, WRITE_EXTERNAL_STORAGE};
    private Activity activity;
    /**
     * Set by the media player create listener, so checks read the state of whichever player the
     * module made last.
     */
    private ShadowMediaPlayer player;

    @Test
    public void asksForBothPermissionsThenGoesOnOrFails() throws Exception {
        ActivityController<MainActivity> app = JsSide.launch();
        activity = app.get();
        // Only the audio permission is granted up front, so the module still has to request
        // storage.
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
        JsSide.catalyst().invoke("SMOSmRecord", "record", (Object) null);
        assertArrayEquals(both, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Denying storage in the answer must fail the call with a permission error.
        answerPermissions(-1);
        assertEquals("Permission error", answer().getString("error"));

        // A second call after the refusal asks again; granting both permissions before the answer
        // lets recording go on.
        JsSide.catalyst().invoke("SMOSmRecord", "record", (Object) null);
        shadowOf(activity.getApplication()).grantPermissions(both);
        answerPermissions(0);
        idle(100);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The overlay is added as the last child of the content view and covers it completely.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        assertEquals(R.id.aurora_rl_recordvoice_bg, ((ViewGroup) overlay).getChildAt(0).getId());
        assertEquals(content.getWidth(), overlay.getWidth());
        assertEquals(content.getHeight(), overlay.getHeight());
        assertTrue(view(R.id.aurora_rvb_recordvoice_record).isShown());
        assertTrue(view(R.id.aurora_tv_recordvoice_hint).isShown());
        assertEquals(View.INVISIBLE, view(R.id.aurora_chronometer_recordvoice).getVisibility());

        // Once the activity is destroyed, the module answers with an error instead of opening the
        // overlay.
        app.pause().stop().destroy();
        JsSide.catalyst().invoke("SMOSmRecord", "record", (Object) null);
        assertEquals("activity destroy", answer().getString("error"));
    }

    @Test
    public void rongimPackageRegistersItsModule() {
        JsSide.launch();
        assertTrue(JsSide.catalyst().getNativeModule("SMOSmRongim") instanceof SMOSmRongimModule);
    }

    @Test
    public void pressAndReleaseRecordsAndAnswersOnce() throws Exception {
        View overlay = open();
        View button = view(R.id.aurora_rvb_recordvoice_record);
        touch(button, MotionEvent.ACTION_DOWN, 300);
        assertTrue(view(R.id.aurora_chronometer_recordvoice).isShown());
        assertFalse(view(R.id.aurora_tv_recordvoice_hint).isShown());
        idle(1500);
        // Releasing after 1.5 seconds at the same x as the press sends the recording, rather than
        // cancelling or previewing.
        touch(button, MotionEvent.ACTION_UP, 300);
        ReadableMap result = answer();
        assertTrue(result.getBoolean("success"));
        String path = result.getString("voicePath");
        // The file goes into a voice folder under the app's files directory, with a name made only
        // of digits and underscores and an .aac extension.
        assertTrue(path, path.matches(activity.getFilesDir() + "/voice/[0-9_]+\\.aac"));
        assertNull(overlay.getParent());
    }

    @Test
    public void slideLeftPreviewsPlaysPausesResumesAndSends() throws Exception {
        // Each player the module creates replaces the stored shadow, so later checks see the
        // newest one.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player = shadow);
        View overlay = open();
        // After 4.7 seconds of recording, the play button's maximum, counted in whole seconds, is
        // 4.
        File file = previewAfter(4700);
        assertEquals(View.VISIBLE, view(R.id.aurora_ll_recordvoice_preview_container).getVisibility());
        assertEquals(View.GONE, view(R.id.aurora_ll_recordvoice_content_container).getVisibility());
        ProgressButton play = (ProgressButton) view(R.id.aurora_pb_recordvoice_play_audio);
        assertEquals(4, play.getMax());

        // Robolectric keys file-descriptor data sources by this transform's result. Reading the
        // file's bytes makes the key the text that previewAfter wrote, which is the file's own
        // path, so the media info below matches.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            try {
                return new String(new FileInputStream(fd).readAllBytes());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        // A ten-second clip with no preparation delay, long enough to keep playing through the
        // whole sequence.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new MediaInfo(10000, 0));
        Chronometer timer = (Chronometer) view(R.id.aurora_chronometer_recordvoice);
        play.performClick();
        idle(2500);
        assertEquals(State.STARTED, player.getState());
        assertTrue(play.isPlaying());
        assertEquals("00:02", timer.getText().toString());
        // Pausing for 3 seconds leaves the player paused and the timer frozen at 00:02.
        play.performClick();
        idle(3000);
        assertEquals(State.PAUSED, player.getState());
        assertFalse(play.isPlaying());
        assertEquals("00:02", timer.getText().toString());
        play.performClick();
        idle(1500);
        assertEquals(State.STARTED, player.getState());
        assertEquals("00:03", timer.getText().toString());
        // Resuming for 1.5 seconds brings the position to 2500 plus 1500, that is 4000 ms, and the
        // timer to 00:03.
        assertEquals(4000, player.getCurrentPositionRaw());

        // Sending from the preview answers with the previewed file and resets the player to idle.
        view(R.id.aurora_btn_recordvoice_send).performClick();
        ReadableMap result = answer();
        assertTrue(result.getBoolean("success"));
        assertEquals(file.getPath(), result.getString("voicePath"));
        assertNull(overlay.getParent());
        assertEquals(State.IDLE, player.getState());

        // A second session: this recording's file is overwritten with "B", so its data source key
        // differs from the first one.
        open();
        Files.write(previewAfter(1000).toPath(), "B".getBytes());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("B"), new MediaInfo(10000, 0));
        view(R.id.aurora_pb_recordvoice_play_audio).performClick();
        idle(100);
        assertEquals(State.STARTED, player.getState());
        assertEquals(DataSource.toDataSource("B"), player.getDataSource());
    }

    @Test
    public void cancelsByButtonSlideRightAndTouchOutside() throws Exception {
        open();
        File file = previewAfter(1000);
        // Cancelling from the preview answers Cancel and deletes the recorded file.
        view(R.id.aurora_btn_recordvoice_cancel).performClick();
        ReadableMap result = answer();
        assertFalse(result.getBoolean("success"));
        assertEquals("Cancel", result.getString("error"));
        assertFalse(file.exists());

        View overlay = open();
        View button = view(R.id.aurora_rvb_recordvoice_record);
        // Pressing at x 0 and moving to x 400 is a slide to the right, which shows the cancel
        // hint; releasing after it cancels.
        touch(button, MotionEvent.ACTION_DOWN, 0);
        touch(button, MotionEvent.ACTION_MOVE, 400);
        assertEquals(activity.getString(R.string.cancel_record_voice_hint),
                ((TextView) view(R.id.aurora_tv_recordvoice_hint)).getText().toString());
        touch(button, MotionEvent.ACTION_UP, 400);
        assertEquals("Cancel", answer().getString("error"));
        assertNull(overlay.getParent());

        overlay = open();
        View panel = view(R.id.aurora_rl_recordvoice_bg);
        // The panel's left and top are in the overlay's coordinates, so this touch lands just
        // inside the panel and must not dismiss anything.
        touch(overlay, MotionEvent.ACTION_DOWN, panel.getLeft() + 1, panel.getTop() + 1);
        touch(overlay, MotionEvent.ACTION_UP, panel.getLeft() + 1, panel.getTop() + 1);
        assertNotNull(overlay.getParent());
        // A touch at (10, 10), which is outside the panel in this layout, cancels and removes the
        // overlay.
        touch(overlay, MotionEvent.ACTION_DOWN, 10, 10);
        touch(overlay, MotionEvent.ACTION_UP, 10, 10);
        assertEquals("Cancel", answer().getString("error"));
        assertNull(overlay.getParent());
    }

    /** The system's answer to the permission request: RECORD_AUDIO granted, the other as given. */
    private void answerPermissions(int storage) {
        // The permission request arrives as an activity started for result, so the answer must
        // reply to its intent.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // 0 is PackageManager.PERMISSION_GRANTED and -1 is PERMISSION_DENIED, listed in the same
        // order as both.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, both)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{0, storage}));
    }

    /** Launches with both permissions and opens the overlay. */
    private View open() throws Exception {
        if (activity == null) {
            activity = JsSide.launch().get();
            shadowOf(activity.getApplication()).grantPermissions(both);
        }
        JsSide.catalyst().invoke("SMOSmRecord", "record", (Object) null);
        idle(100);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    /** Holds the record button for ms (the mic writing the file), then slides left and releases. */
    private File previewAfter(long ms) throws IOException {
        RecordVoiceButton button = (RecordVoiceButton) view(R.id.aurora_rvb_recordvoice_record);
        // The press at x 500 starts recording. Writing the file's own path into it gives the media
        // player test known content to key on.
        touch(button, MotionEvent.ACTION_DOWN, 500);
        File file = button.getRecordFile();
        Files.write(file.toPath(), file.getPath().getBytes());
        idle(ms);
        // Moving to x 100 is a 400-pixel slide to the left, which switches the hint to the preview
        // prompt.
        touch(button, MotionEvent.ACTION_MOVE, 100);
        assertEquals(activity.getString(R.string.preview_play_audio_hint),
                ((TextView) view(R.id.aurora_tv_recordvoice_hint)).getText().toString());
        touch(button, MotionEvent.ACTION_UP, 100);
        return file;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private static void touch(View v, int action, float x) {
        touch(v, action, x, 10);
    }

    private static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due, which is how
        // recording timers and delayed posts move forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The record callback's answer; no second one follows. */
    private static ReadableMap answer() throws Exception {
        JSCall call = JsSide.next("Callback", "SMOSmRecord.record");
        idle(100);
        // Drains every further JS call after a short idle; an extra Callback would mean the module
        // answered twice.
        for (JSCall c; (c = JsSide.catalyst().nextJSCall(0)) != null; ) {
            assertNotEquals("Callback", c.module);
        }
        return (ReadableMap) call.args[0];
    }
}
