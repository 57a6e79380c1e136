/*
 * Checks that AlertAnimateUtil picks a slide for bottom alerts and a fade for centred ones, each
 * lasting 300 ms, and has no animation for other gravities.
 */
package com.velrilor.alertview;

import static org.junit.Assert.*;

import android.view.Gravity;
import android.view.animation.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlertAnimateUtilTest {

    @Test
    public void bottomSlidesCenterFadesOtherGravitiesHaveNone() {
        // Each row holds the gravity, whether it is the entering animation (1) or the leaving one
        // (0), and the expected resource.
        int[][] cases = {{Gravity.BOTTOM, 1, R.anim.slide_in_bottom}, {Gravity.BOTTOM, 0, R.anim.slide_out_bottom},
                {Gravity.CENTER, 1, R.anim.fade_in_center}, {Gravity.CENTER, 0, R.anim.fade_out_center}};
        for (int[] c : cases) {
            int res = AlertAnimateUtil.getAnimationResource(c[0], c[1] == 1);
            assertEquals(c[2], res);
            Animation a = AnimationUtils.loadAnimation(RuntimeEnvironment.getApplication(), res);
            assertTrue(c[0] == Gravity.BOTTOM ? a instanceof TranslateAnimation : a instanceof AlphaAnimation);
            assertEquals(300, a.getDuration());
        }
        // -1 means there is no animation for a gravity such as TOP.
        assertEquals(-1, AlertAnimateUtil.getAnimationResource(Gravity.TOP, true));
    }
}
