/*
 * Checks what MainActivity does at launch and while running. At launch it lays a welcome picture
 * over the content for about three seconds and registers its native modules and the BarChartView
 * manager. While running it sends configuration and key events out again as app broadcasts. The
 * first test steps the main looper by hand to pin down when the picture goes.
 */
package ixmetro.rchealth.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.uimanager.UIManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsFromTheManifestShowsTheWelcomePictureForThreeSeconds() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        // isFirst is static; setting it before launch makes this run take the welcome-picture
        // path, and it is expected to be false afterwards.
        MainActivity.isFirst = true;
        MainActivity activity = JsSide.launch().get();

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The picture is the last child added over the content view.
        View top = content.getChildAt(content.getChildCount() - 1);
        assertEquals(R.drawable.welcomepic, shadowOf(((ImageView) top).getDrawable()).getCreatedFromResId());
        // At 2900 ms the picture is still on top and at 3100 ms it is gone, so its removal falls
        // between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(top, content.getChildAt(content.getChildCount() - 1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(top.getParent() != null);
        assertFalse(MainActivity.isFirst);

        // Each of these names must resolve to a registered native module.
        for (String name : new String[]{"ApiModule", "LoadingModule", "SmcManager", "UtilsModule",
                "SMOSmRecord", "SMOSmRongim"}) {
            assertNotNull(name, JsSide.catalyst().getNativeModule(name));
        }
        assertNotNull(JsSide.context().getNativeModule(UIManagerModule.class).getViewManager("BarChartView"));
    }

    @Test
    public void rebroadcastsConfigurationChangesAndKeys() {
        MainActivity activity = JsSide.launch().get();
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        activity.onConfigurationChanged(config);
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // An up event with repeat count 2, built with the longer KeyEvent constructor.
        activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP, 2));

        // Broadcasts are expected in call order: configuration, then key down, then key up.
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents();
        assertEquals("onConfigurationChanged", sent.get(0).getAction());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE,
                ((Configuration) sent.get(0).getParcelableExtra("newConfig")).orientation);
        assertTrue(sent.get(1).getBooleanExtra("keydown", false));
        assertEquals(KeyEvent.KEYCODE_VOLUME_UP, sent.get(1).getIntExtra("keyCode", 0));
        // The KeyEvent extra is true for the down broadcast and false for the up one.
        assertTrue(sent.get(1).getBooleanExtra("KeyEvent", false));
        assertTrue(sent.get(2).getBooleanExtra("keyup", false));
        assertFalse(sent.get(2).getBooleanExtra("KeyEvent", true));
    }
}
