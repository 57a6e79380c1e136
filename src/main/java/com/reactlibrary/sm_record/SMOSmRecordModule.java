/*
 * Shows a full-screen voice-recording overlay over the current activity and reports the result
 * once through a JavaScript callback. record first checks runtime permissions. If any is missing
 * it asks for them and re-enters through onRequestPermissionsResult; otherwise it inflates the
 * overlay on the UI thread and wires its buttons and controller to this object. The controller's
 * gesture callbacks drive the chronometer and hint text. A left release opens a preview panel
 * whose play button loads, pauses and resumes the recording in one shared MediaPlayer. Outside
 * touch, cancel, send, recorder finish and recorder cancel each reset the player, remove the
 * overlay and answer the stored callback, which is then cleared.
 */
package com.reactlibrary.sm_record;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chatinput.listener.RecordVoiceListener;
import com.chatinput.record.ProgressButton;
import com.chatinput.record.RecordControllerView;
import com.chatinput.record.RecordVoiceButton;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as its own click, record-controller and permission listener, so all overlay state lives in
 * these fields and is reused across record calls.
 */
public class SMOSmRecordModule extends ReactContextBaseJavaModule implements View.OnClickListener,
        RecordControllerView.OnRecordActionListener, PermissionListener {
    /**
     * Request code that ties a permission result back to record; onRequestPermissionsResult
     * ignores other codes.
     */
    private static final int RECORD_PERMISSION = 1020;
    private final ReactApplicationContext reactContext;
    private Button mSendAudioBtn;
    private Button mCancelSendAudioBtn;
    /**
     * True while preview audio is running.
     */
    private boolean mPlaying = false;
    private LinearLayout mPreviewPlayLl;
    private ProgressButton mPreviewPlayBtn;
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private FileInputStream mFIS;
    private FileDescriptor mFD;
    /**
     * Milliseconds from recording start to the left release, measured from the chronometer base.
     */
    private long mRecordTime;
    private TextView mRecordHintTv;
    private Chronometer mChronometer;
    /**
     * Path reported on success; onStartRecord builds it from the voice folder and a timestamp.
     */
    private String mFilePath;
    private RecordVoiceButton mRecordVoiceBtn;
    private RecordControllerView mRecordControllerView;
    private LinearLayout mRecordContentLl;
    /**
     * True only after a pause, meaning the player still holds the loaded recording, so the next
     * play tap resumes instead of reloading.
     */
    private boolean mSetData;
    private RelativeLayout mRecordVoiceRl;
    /**
     * Static, so every instance of the module shares it; each record call sets it from
     * getCurrentActivity.
     */
    private static Activity mCurrentActivity;
    private ViewGroup decorView;
    private View contentview;
    /**
     * Pending JavaScript callback, kept with mParams so a permission grant can replay record; it
     * is cleared after its one invocation.
     */
    private Callback mCallBack;
    private ReadableMap mParams;

    public SMOSmRecordModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Starts on the ring stream; playVoice switches to the music stream before each load.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled, so MediaPlayer goes on to call its
                // completion listener if one is set.
                return false;
            }
        });
    }

    @Override
    public String getName() {
        return "SMOSmRecord";
    }

    @ReactMethod
    public void record(ReadableMap params,Callback callback) {
        mCallBack = callback;
        mParams = params;
        mCurrentActivity = getCurrentActivity();
        if (mCurrentActivity == null) {
            callbackWithNull("activity destroy");
            return;
        }
        // On Android 6.0 and later, if either permission is missing (checkPermission returns true
        // when not granted), both are requested and this call ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (checkPermission(Manifest.permission.RECORD_AUDIO)
                || checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            // The cast requires the host activity to implement PermissionAwareActivity; otherwise
            // it throws ClassCastException.
            PermissionAwareActivity activity = (PermissionAwareActivity) mCurrentActivity;
            String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            activity.requestPermissions(permissions, RECORD_PERMISSION, this);
            return;
        }
        // View work has to run on the UI thread, and this method is called from the React bridge.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                decorView = mCurrentActivity.getWindow().getDecorView().findViewById(android.R.id.content);
                LayoutInflater mInflater = (LayoutInflater) mCurrentActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                // Inflated without attaching so the match-parent FrameLayout params below apply
                // before the explicit addView.
                contentview = mInflater.inflate(R.layout.layout_chatinput_recordvoice, decorView, false);
                contentview.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                decorView.addView(contentview);

                // These lookups go through the activity, so each finds the first view with that id
                // in the window, which is the new overlay when only one is shown.
                mChronometer = mCurrentActivity.findViewById(R.id.aurora_chronometer_recordvoice);
                mRecordVoiceRl = mCurrentActivity.findViewById(R.id.aurora_rl_recordvoice_bg);
                mPreviewPlayLl = mCurrentActivity.findViewById(R.id.aurora_ll_recordvoice_preview_container);
                mPreviewPlayBtn = mCurrentActivity.findViewById(R.id.aurora_pb_recordvoice_play_audio);
                mRecordContentLl = mCurrentActivity.findViewById(R.id.aurora_ll_recordvoice_content_container);
                mRecordControllerView = mCurrentActivity.findViewById(R.id.aurora_rcv_recordvoice_controller);
                mRecordHintTv = mCurrentActivity.findViewById(R.id.aurora_tv_recordvoice_hint);
                mSendAudioBtn = mCurrentActivity.findViewById(R.id.aurora_btn_recordvoice_send);
                mCancelSendAudioBtn = mCurrentActivity.findViewById(R.id.aurora_btn_recordvoice_cancel);
                mRecordVoiceBtn = mCurrentActivity.findViewById(R.id.aurora_rvb_recordvoice_record);
                mRecordVoiceBtn.setRecordController(mRecordControllerView);
                mPreviewPlayBtn.setOnClickListener(SMOSmRecordModule.this);
                mCancelSendAudioBtn.setOnClickListener(SMOSmRecordModule.this);
                mSendAudioBtn.setOnClickListener(SMOSmRecordModule.this);
                mRecordControllerView.setOnControllerListener(SMOSmRecordModule.this);
                final float scale = mCurrentActivity.getResources().getDisplayMetrics().density;
                // Converts 300 dp to pixels with rounding. At density 2.625, 300 × 2.625 = 787.5,
                // and adding 0.5 gives 788.
                int recordViewWidth = (int) (300 * scale + 0.5f);
                mRecordControllerView.setWidth(recordViewWidth);
                // A touch anywhere on the overlay outside the panel cancels the whole flow.
                contentview.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        stopPreview();
                        decorView.removeView(contentview);
                        callbackWithNull("Cancel");
                        return true;
                    }
                });
                // Consuming every touch on the panel keeps it from reaching the overlay's cancel
                // listener above.
                mRecordVoiceRl.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                mRecordVoiceBtn.setRecordVoiceListener(new RecordVoiceListener() {
                    @Override
                    public void onStartRecord() {
                        final File rootDir = reactContext.getFilesDir();
                        String fileDir = rootDir.getAbsolutePath() + "/voice";
                        // The timestamp runs to the second; mFilePath joins the voice folder and
                        // this timestamp with an .aac suffix and is the path reported on success.
                        String timestamp = DateFormat.format("yyyy_MMdd_HHmmss", Calendar.getInstance(Locale.CHINA)) + "";
                        mFilePath = fileDir + "/" + timestamp + ".aac";
                        mRecordVoiceBtn.setVoiceFilePath(fileDir, timestamp);
                    }

                    @Override
                    public void onFinishRecord(final File voiceFile, int duration) {
                        final WritableMap event = Arguments.createMap();
                        event.putString("mediaPath", voiceFile.getAbsolutePath());
                        event.putInt("duration", duration);
                        stopPreview();
                        decorView.removeView(contentview);
                        callbackWithSuccess();
                    }

                    @Override
                    public void onCancelRecord() {
                        stopPreview();
                        decorView.removeView(contentview);
                        callbackWithNull("Cancel");
                    }
                });
            }
        });
    }

    /**
     * Reports failure with a reason. Clearing the callback means only the first of several exits
     * reaches JavaScript, which keeps to the single-use rule of React Native callbacks.
     */
    private void callbackWithNull(String msg) {
        if (mCallBack != null) {
            WritableMap event = Arguments.createMap();
            event.putBoolean("success",false);
            event.putString("error",msg);
            mCallBack.invoke(event);
            mCallBack = null;
        }
    }

    /**
     * Sends mFilePath under voicePath. Like the failure path, it fires at most once per stored
     * callback.
     */
    private void callbackWithSuccess() {
        if (mCallBack != null) {
            WritableMap event = Arguments.createMap();
            event.putBoolean("success",true);
            event.putString("voicePath",mFilePath);
            mCallBack.invoke(event);
            mCallBack = null;
        }
    }

    @Override
    public void onStart() {
        // Setting the base to now makes the chronometer count the recording from 00:00.
        mChronometer.setBase(SystemClock.elapsedRealtime());
        mChronometer.start();
        mChronometer.setVisibility(View.VISIBLE);
        mRecordHintTv.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onMoving() {
        // While the finger moves between the targets, the elapsed time shows instead of a hint.
        mChronometer.setVisibility(View.VISIBLE);
        mRecordHintTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Finger over the left target: a hint replaces the timer and invites preview.
     */
    @Override
    public void onMovedLeft() {
        mChronometer.setVisibility(View.INVISIBLE);
        mRecordHintTv.setVisibility(View.VISIBLE);
        mRecordHintTv.setText(mCurrentActivity.getString(R.string.preview_play_audio_hint));
    }

    /**
     * Finger over the right target: a hint replaces the timer and warns of cancelling.
     */
    @Override
    public void onMovedRight() {
        mChronometer.setVisibility(View.INVISIBLE);
        mRecordHintTv.setVisibility(View.VISIBLE);
        mRecordHintTv.setText(mCurrentActivity.getString(R.string.cancel_record_voice_hint));
    }

    @Override
    public void onRightUpTapped() {
        // Releasing on the right stops the timer and restores the idle hint; the overlay stays
        // open for a new attempt.
        mChronometer.stop();
        mChronometer.setVisibility(View.INVISIBLE);
        mRecordHintTv.setText(mCurrentActivity.getString(R.string.record_voice_hint));
        mRecordHintTv.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLeftUpTapped() {
        mChronometer.stop();
        // Elapsed recording time from the chronometer base. setMax gets whole seconds, so 4,999 ms
        // gives 4.
        mRecordTime = SystemClock.elapsedRealtime() - mChronometer.getBase();
        mPreviewPlayBtn.setMax((int) (mRecordTime / 1000));
        mChronometer.setVisibility(View.VISIBLE);
        mRecordHintTv.setVisibility(View.INVISIBLE);
        // Swaps the record panel for the preview panel with its play, send and cancel controls.
        mPreviewPlayLl.setVisibility(View.VISIBLE);
        mRecordContentLl.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // The play button toggles. When stopped, it resumes a paused load if mSetData is set,
        // otherwise it loads the file. When playing, it pauses and keeps the data.
        if (v.getId() == R.id.aurora_pb_recordvoice_play_audio) {
            if (!mPlaying) {
                if (mSetData) {
                    mPreviewPlayBtn.startPlay();
                    mMediaPlayer.start();
                    mPlaying = true;
                    // Rebuilds the base from the shown mm:ss so the timer continues from where the
                    // pause froze it.
                    mChronometer.setBase(convertStrTimeToLong(mChronometer.getText().toString()));
                    mChronometer.start();
                } else {
                    playVoice();
                }
            } else {
                // Marks the loaded data as resumable for the next tap.
                mSetData = true;
                mMediaPlayer.pause();
                mChronometer.stop();
                mPlaying = false;
                mPreviewPlayBtn.stopPlay();
            }
        } else if (v.getId() == R.id.aurora_btn_recordvoice_cancel) {
            mPreviewPlayLl.setVisibility(View.GONE);
            mRecordContentLl.setVisibility(View.VISIBLE);
            // Discards the recording through the button and resets the timer text, then closes the
            // overlay with a Cancel failure.
            mRecordVoiceBtn.cancelRecord();
            mChronometer.setText("00:00");
            stopPreview();
            decorView.removeView(contentview);
            callbackWithNull("Cancel");
        } else if (v.getId() == R.id.aurora_btn_recordvoice_send) {
            mPreviewPlayLl.setVisibility(View.GONE);
            // Asks the button to finish the recording, then closes the overlay and reports success
            // with mFilePath.
            mRecordVoiceBtn.finishRecord();
            mChronometer.setText("00:00");
            stopPreview();
            decorView.removeView(contentview);
            callbackWithSuccess();
        }
    }

    /**
     * Loads the button's recording into the shared player through a file descriptor and prepares
     * it synchronously. Any failure is printed and swallowed, leaving mPlaying false.
     */
    private void playVoice() {
        try {
            // Returns the player to idle so a new data source can be set after earlier playback or
            // a completed preview.
            mMediaPlayer.reset();
            mFIS = new FileInputStream(mRecordVoiceBtn.getRecordFile());
            mFD = mFIS.getFD();
            mMediaPlayer.setDataSource(mFD);
            // The stream type has to be set before prepare to take effect.
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mChronometer.setBase(SystemClock.elapsedRealtime());
                    mPreviewPlayBtn.startPlay();
                    mChronometer.start();
                    mediaPlayer.start();
                    mPlaying = true;
                }
            });
            // On completion mSetData is cleared, so the next tap reloads the file from the start.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    mediaPlayer.stop();
                    mSetData = false;
                    mChronometer.stop();
                    mPlaying = false;
                    mPreviewPlayBtn.finishPlay();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The descriptor may be closed once setDataSource returns; the player keeps its own
            // reference.
            try {
                if (mFIS != null) {
                    mFIS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Ends the preview with its overlay: the player stops and holds nothing, so the next
     * overlay's first play tap loads its own recording.
     */
    private void stopPreview() {
        mMediaPlayer.reset();
        mPlaying = false;
        mSetData = false;
    }

    /**
     * Public but not a React method. Pausing a player in the wrong state throws, and that error is
     * printed and ignored.
     */
    public void pauseVoice() {
        try {
            mMediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns the chronometer's mm:ss text into a base. For example, 01:05 gives 65,000 ms, so the
     * base becomes now minus 65,000 and counting resumes at 01:05. Text without exactly one colon
     * leaves 0, which restarts at 00:00; non-numeric parts throw NumberFormatException.
     */
    private long convertStrTimeToLong(String strTime) {
        String[] timeArray = strTime.split(":");
        long longTime = 0;
        if (timeArray.length == 2) {
            longTime = Integer.parseInt(timeArray[0]) * 60 * 1000 + Integer.parseInt(timeArray[1]) * 1000;
        }
        return SystemClock.elapsedRealtime() - longTime;
    }

    /**
     * Returns true when the permission is not granted.
     */
    public boolean checkPermission(String permission) {
        int res = ContextCompat.checkSelfPermission(getCurrentActivity(), permission);
        return res != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case RECORD_PERMISSION:
                boolean recordGrant = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        recordGrant = false;
                        break;
                    }
                }
                if (recordGrant) {
                    record(mParams,mCallBack);
                } else {
                    callbackWithNull("Permission error");
                }
                break;
        }
        return true;
    }
}
