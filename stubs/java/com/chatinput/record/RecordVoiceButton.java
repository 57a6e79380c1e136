// Stand-in for com.chatinput.record.RecordVoiceButton of the chatinput library.
package com.chatinput.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import com.chatinput.listener.RecordVoiceListener;
import java.io.File;

/**
 * Press-to-record button (AAC from the mic). While pressed, raw x moved at least getThreshold()
 * px left arms preview, as far right arms cancel; release then previews, cancels or finishes.
 */
public class RecordVoiceButton extends Button {
    /** Threshold in px when the controller has no width; otherwise a third of its width. */
    public static final int DEFAULT_THRESHOLD_PX = 100;
    private static final int NEUTRAL = 0, LEFT = 1, RIGHT = 2;
    private RecordControllerView mController;
    private RecordVoiceListener mListener;
    private MediaRecorder mRecorder;
    private File mFile;
    private float mStartX;
    private int mZone;
    private boolean mTouching, mRecording;
    private long mStartTime, mStopTime;

    public RecordVoiceButton(Context c) { this(c, null); }

    public RecordVoiceButton(Context c, AttributeSet a) { super(c, a); }

    public void setRecordController(RecordControllerView c) { mController = c; }

    public void setRecordVoiceListener(RecordVoiceListener l) { mListener = l; }

    /** Records to dir/name.aac, creating dir. */
    public void setVoiceFilePath(String dir, String name) { new File(dir).mkdirs(); mFile = new File(dir, name + ".aac"); }

    public File getRecordFile() { return mFile; }

    public int getThreshold() {
        int w = mController != null ? mController.getControllerWidth() : 0;
        return w > 0 ? w / 3 : DEFAULT_THRESHOLD_PX;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        RecordControllerView c = mController;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopRecorder();
            mTouching = true;
            mZone = NEUTRAL;
            mStartX = e.getRawX();
            if (mListener != null) mListener.onStartRecord();
            startRecorder();
            if (c != null) c.onStart();
        } else if (!mTouching) {
            return super.onTouchEvent(e);
        } else if (action == MotionEvent.ACTION_MOVE) {
            float dx = e.getRawX() - mStartX;
            int t = getThreshold();
            mZone = dx <= -t ? LEFT : dx >= t ? RIGHT : NEUTRAL;
            if (c == null) return true;
            if (mZone == LEFT) c.onMovedLeft();
            else if (mZone == RIGHT) c.onMovedRight();
            else c.onMoving();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            stopRecorder();
            if (action == MotionEvent.ACTION_CANCEL || mZone == RIGHT) {
                deleteFile();
                if (c != null) c.onRightUpTapped();
                if (mListener != null) mListener.onCancelRecord();
            } else if (mZone == LEFT) {
                if (c != null) c.onLeftUpTapped();
            } else finishRecord();
        }
        return true;
    }

    /** Stops recording and reports the file with its length in whole seconds (truncated). */
    public void finishRecord() {
        stopRecorder();
        if (mListener != null && mFile != null) mListener.onFinishRecord(mFile, (int) ((mStopTime - mStartTime) / 1000));
    }

    /** Stops recording, deletes the file and reports a cancel. */
    public void cancelRecord() {
        stopRecorder();
        deleteFile();
        if (mListener != null) mListener.onCancelRecord();
    }

    private void deleteFile() { if (mFile != null) mFile.delete(); }

    private void startRecorder() {
        mStartTime = mStopTime = SystemClock.elapsedRealtime();
        mRecording = true;
        if (mFile == null) return;
        mRecorder = new MediaRecorder();
        try {
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mRecorder.setOutputFile(mFile.getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception ex) { // no mic or permission: the gesture still runs, without audio
            mRecorder.release();
            mRecorder = null;
        }
    }

    private void stopRecorder() {
        if (!mRecording) return;
        mRecording = false;
        mStopTime = SystemClock.elapsedRealtime();
        if (mRecorder == null) return;
        try {
            mRecorder.stop();
        } catch (RuntimeException ignored) { // stopped too soon: no valid audio
        } finally {
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() { stopRecorder(); super.onDetachedFromWindow(); }
}
