/*
 * Hosts the React Native component "RNVelrilor" and, after the first creation in the process,
 * overlays a full-screen welcome image on the content view for 3 seconds. Configuration changes
 * and key presses are rebroadcast as intents with the actions "onConfigurationChanged" and
 * "onKeyCodeChanged" for any registered receiver, while the default handling still runs.
 */
package ixmetro.rchealth.app;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {
    private ViewGroup frame;
    private ImageView mWelcomeView;
    /**
     * Static, so it survives activity recreation within the process. It becomes false only when
     * the 3 s timer fires, so an activity recreated before then shows the image again.
     */
    public static boolean isFirst = true;

    @Override
    protected String getMainComponentName() {
        return "RNVelrilor";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFirst){
            mWelcomeView = new ImageView(this);
            mWelcomeView.setImageResource(R.drawable.welcomepic);
            mWelcomeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            frame = getWindow().getDecorView().findViewById(android.R.id.content);
            if (frame != null){
                frame.addView(mWelcomeView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                // The Handler is bound to the looper of the thread running onCreate, so the
                // removal runs on the UI thread 3000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        frame.removeView(mWelcomeView);
                        mWelcomeView = null;
                        isFirst = false;
                    }
                },3000);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Intent intent = new Intent("onConfigurationChanged");
        intent.putExtra("newConfig", newConfig);
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intent intent = new Intent("onKeyCodeChanged");
        intent.putExtra("keydown", true);
        intent.putExtra("keyCode", keyCode);
        // The "KeyEvent" extra is a boolean, not the event object; it is true only for the first,
        // non-repeated event of a held key.
        intent.putExtra("KeyEvent", event.getRepeatCount() == 0);

        sendBroadcast(intent);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Intent intent = new Intent("onKeyCodeChanged");
        // Key-up uses the same action as key-down. Receivers tell them apart by the keyup or
        // keydown extra, each of which is only ever sent as true.
        intent.putExtra("keyup", true);
        intent.putExtra("keyCode", keyCode);
        intent.putExtra("KeyEvent", event.getRepeatCount() == 0);
        sendBroadcast(intent);
        return super.onKeyUp(keyCode, event);
    }
}
