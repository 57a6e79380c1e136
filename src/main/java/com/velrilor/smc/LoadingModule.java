/*
 * Exposes a React Native module that shows and hides a single spinner HUD from JavaScript, with
 * all HUD work done on a dedicated looper thread. The constructor starts MyHandlerThread, which
 * creates mHandler and posts INIT; INIT retries every 200 ms until a current activity exists to
 * build the HUD. showLoading, openLoading and dismissLoading only post messages to that handler,
 * and the two show calls do nothing until both mHandler and mHud exist. showLoading also schedules
 * an automatic dismiss after 30 seconds, which openLoading cancels without rescheduling.
 * dismissLoading drops pending shows before dismissing.
 */
package com.velrilor.smc;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.kaopiz.kprogresshud.KProgressHUD;

public class LoadingModule extends ReactContextBaseJavaModule {

    /**
     * Created and used on the looper thread; the React methods only test it for null before
     * posting.
     */
    private KProgressHUD mHud = null;

    private final static String TAG = "LoadingModule";
    /**
     * handleMessage switches only on what. arg1 carries SHOW_DIALOG or SHOW_DIALOG2 to mark which
     * method posted, but it is not read there.
     */
    private final static int DISMISS_DIALOG = 100;
    private final static int SHOW_DIALOG = 101;
    private final static int INIT = 102;
    private final static int SHOW_DIALOG2 = 103;

    /**
     * Assigned by MyHandlerThread once its looper is prepared. It is null briefly after
     * construction, and again after a looper crash until the replacement thread sets it.
     */
    private Handler mHandler = null;

    @Override
    public String getName() {
        return TAG;
    }

    @ReactMethod
    public void showLoading(String msg)
    {
		// A current activity is required here, even though the HUD is bound to the activity that
		// was current when INIT ran.
		Activity activity = getCurrentActivity();

        if (activity != null) {
            if (mHud != null) {
                if(mHandler != null) {
                    Message message = new Message();
                    message.what=SHOW_DIALOG;
                    message.arg1=SHOW_DIALOG;
                    message.obj=msg;
                    // 移除提前关闭进度条的message
                    mHandler.removeMessages(DISMISS_DIALOG);
                    // 进度条最长显示30秒，发送一条延时关闭的Message
                    mHandler.sendEmptyMessageDelayed(DISMISS_DIALOG, 30 * 1000);
                    // The show is queued after the delayed dismiss, so a showLoading within 30 s
                    // of the previous one restarts the timeout. For example, calls at 0 s and 20 s
                    // leave the HUD up until 50 s unless it is dismissed.
                    mHandler.sendMessage(message);
                }
            }
        }
    }


    @ReactMethod
    public void openLoading(String msg)
    {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            if (mHud != null) {
                if(mHandler != null) {
                    Message message = new Message();
                    message.what=SHOW_DIALOG;
                    message.arg1=SHOW_DIALOG2;
                    message.obj=msg;
                    // 移除提前关闭进度条的message
                    mHandler.removeMessages(DISMISS_DIALOG);
                    // No delayed dismiss is posted, so a HUD opened here stays until
                    // dismissLoading; any timeout from an earlier showLoading has just been
                    // removed.
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    @ReactMethod
    public void dismissLoading()
    {
        // Only the handler is needed; if mHud is still null, the DISMISS_DIALOG case does nothing.
        if (mHandler != null) {
            // 移除之前所有的显示dialog，和关闭dialog的操作
            mHandler.removeMessages(DISMISS_DIALOG);
            mHandler.removeMessages(SHOW_DIALOG);
            // 手动关闭dialog
            mHandler.sendEmptyMessage(DISMISS_DIALOG);
        }
    }

    @Override
    public void onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy();
        // The HUD is dismissed, then the looper thread ends once that is done.
        dismissLoading();
        if (mHandler != null) {
            // quitSafely lets messages that are already due, including the dismiss just queued,
            // run before the loop ends.
            mHandler.getLooper().quitSafely();
        }
    }

    public LoadingModule(ReactApplicationContext reactContext) {
        super(reactContext);

        // Each module instance starts its own looper thread, and the constructor returns before
        // mHandler exists.
        MyHandlerThread thread = new MyHandlerThread();
        thread.start();
    }

    public class MyHandlerThread extends Thread
    {
        @Override
        public void run()
        {
            Looper.prepare();
            // HUD calls run on this background looper rather than the main thread; Looper.myLooper
            // is the one just prepared.
            mHandler = new Handler(Looper.myLooper())
            {
                @Override
                public void handleMessage(Message msg)
                {
                    super.handleMessage(msg);
                    switch(msg.what)
                    {
                        case DISMISS_DIALOG:
                            if(mHud != null)
                                mHud.dismiss();
                            break;
                        case SHOW_DIALOG:
                            if(mHud != null) {
                                // The label is updated on every show, even when the HUD is already
                                // visible, so a second call only changes the text.
                                mHud.setLabel(msg.obj.toString());
                                if (!mHud.isShowing()) {
                                    mHud.show();
                                }
                            }
                            break;
                        case INIT:
                            // While there is no current activity, INIT is posted again 200 ms
                            // later, so construction keeps polling until one appears. Once the HUD
                            // exists, further INIT messages are ignored.
                            if(null == mHud){
                                if (getCurrentActivity() != null) {
                                    // A 200 ms grace time means a HUD dismissed within that time
                                    // after show never appears. setCancellable(false) keeps back
                                    // presses from closing it.
                                    mHud = KProgressHUD
                                            .create(getCurrentActivity())
                                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                            .setAnimationSpeed(1)
                                            .setDimAmount(0.5f)
                                            .setGraceTime(200)
                                            .setCancellable(false);
                                } else {
                                    // 刚开始，这个activity还没有创建
                                    mHandler.sendEmptyMessageDelayed(INIT, 200);
                                }
                            }
                            break;
                        default:break;
                    }

                }
            };
            // The first INIT attempt is delayed by 200 ms.
            mHandler.sendEmptyMessageDelayed(INIT, 200);

            try {
                // Any exception from a handler ends the loop. The HUD is dismissed, handler and HUD
                // are cleared, and a new thread rebuilds both; messages still queued on the old
                // looper are lost.
                Looper.loop();
            } catch (Exception ex) {
                ex.printStackTrace();

                if (mHud != null) {
                    mHud.dismiss();
                }
                mHandler = null;
                mHud = null;

                // The replacement thread posts a fresh INIT, so the HUD is rebuilt against
                // whatever activity is current at that point.
                MyHandlerThread thread = new MyHandlerThread();
                thread.start();
            }
        }
    }
}
