/*
 * Maps a dialog gravity to the slide or fade animation resource used when the dialog enters or
 * leaves.
 */
package com.velrilor.alertview;

import android.view.Gravity;

public class AlertAnimateUtil {

    private static final int INVALID = -1;

    /**
     * Only the exact BOTTOM or CENTER values match, so combined gravity flags or any other value
     * return INVALID (-1).
     */
    static int getAnimationResource(int gravity, boolean isInAnimation) {
        int res = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                res = isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
                break;
            case Gravity.CENTER:
                res = isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;
                break;
            default:
                break;
        }
        return res;
    }

}
