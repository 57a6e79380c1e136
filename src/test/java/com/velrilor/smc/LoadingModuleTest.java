/*
 * Drives LoadingModule, a loading HUD that runs on its own looper thread, through the same bridge
 * calls JS would make, and reads the outcome off the latest Robolectric dialog. attach finds that
 * thread's Handler by reflection and keeps a shadow of its looper, and idle then steps that looper
 * and the clock so timed shows and closes fire when a test asks. Every test relies on attach
 * having run first, and the failure test calls it again once the thread has been replaced.
 */
package com.velrilor.smc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactApplication;

import ixmetro.rchealth.app.JsSide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LoadingModuleTest {
    private Handler handler;
    private ShadowLooper looper;

    @Before
    public void attach() throws Exception {
        if (handler == null) { // called again after a restart: only takes the new thread's handler
            JsSide.launch();
        }
        Field field = LoadingModule.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        // The module creates its handler on its own thread after launch, so this polls the field
        // every 5 ms and fails after 400 tries, about 2 s.
        for (int i = 0; (handler = (Handler) field.get(JsSide.catalyst().getNativeModule("LoadingModule"))) == null; i++) {
            assertTrue(i < 400);
            Thread.sleep(5);
        }
        looper = shadowOf(handler.getLooper());
        idle(200); // INIT creates the HUD
    }

    /** The module's looper thread runs on its own: let it finish what is due, move the clock, again. */
    private void idle(long ms) {
        // The first idle runs what is already due, and the second runs what the clock move made
        // due, such as a close scheduled 200 ms ahead.
        looper.idle();
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + ms);
        looper.idle();
    }

    private void call(String method, Object... args) throws Exception {
        JsSide.catalyst().invoke("LoadingModule", method, args);
    }

    /**
     * Takes the second child of the HUD's panel as the label, so a dismissed HUD gives e.g.
     * "closed Saving", and a hidden text view gives an empty label.
     */
    private static String label() {
        Dialog hud = ShadowDialog.getLatestDialog();
        ViewGroup panel = (ViewGroup) ((ViewGroup) hud.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) panel.getChildAt(1);
        return (hud.isShowing() ? "" : "closed ") + (text.getVisibility() == View.VISIBLE ? text.getText() : "");
    }

    @Test
    public void showLoadingShowsTheLabelAndClosesAfter30s() throws Exception {
        long sent = SystemClock.uptimeMillis();
        call("showLoading", "Loading data");
        looper.idle();
        // before the 200 ms grace time ends nothing spins, so the last thing queued is the close
        assertEquals(sent + 30_000, looper.getLastScheduledTaskTime().toMillis());
        idle(200);
        assertEquals("Loading data", label());
        idle(30_000);
        assertEquals("closed Loading data", label());
    }

    @Test
    public void openLoadingRelabelsAndCancelsThe30sClose() throws Exception {
        call("showLoading", "Loading");
        idle(200);
        // Sent 200 ms into the first show; 31 s later the HUD still shows, so the first show's 30
        // s close no longer fires.
        call("openLoading", "Saving");
        idle(31_000);
        assertEquals("Saving", label());
    }

    @Test
    public void dismissLoadingClosesAndDropsAShowSentJustBefore() throws Exception {
        call("openLoading", "Saving");
        idle(200);
        // Pausing queues showLoading and dismissLoading back to back; the HUD ends closed with the
        // earlier label, so the queued show never took effect.
        looper.pause();
        call("showLoading", "Loading");
        call("dismissLoading");
        looper.unPause();
        idle(31_000);
        assertEquals("closed Saving", label());
    }

    @Test
    public void destroyingTheInstanceDismisses() throws Exception {
        call("openLoading", "Saving");
        idle(200);
        ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost().clear();
        handler.getLooper().getThread().join(5000);
        assertEquals("closed Saving", label());
    }

    @Test
    public void aFailedShowClosesTheHudAndRestartsTheThreadWithANewOne() throws Exception {
        call("openLoading", "Saving");
        idle(200);
        Dialog old = ShadowDialog.getLatestDialog();
        ShadowPausedLooper.setIgnoreUncaughtExceptions(true); // as on a device: the caught crash leaves the queue usable
        // A null label makes the show fail on the module thread; join has no timeout, so this
        // blocks until that thread ends.
        call("showLoading", new Object[]{null});
        handler.getLooper().getThread().join();
        ShadowPausedLooper.setIgnoreUncaughtExceptions(false);
        assertFalse(old.isShowing());
        // Runs attach again without a launch, picking up the handler the module holds after the
        // restart.
        attach();
        call("showLoading", "Again");
        idle(200);
        assertEquals("Again", label());
    }
}
