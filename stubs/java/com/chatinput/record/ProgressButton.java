// Stand-in for com.chatinput.record.ProgressButton of the chatinput library.
package com.chatinput.record;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

/** Play/pause button whose text shows seconds played of max, advancing while playing. */
public class ProgressButton extends Button {
    private int mMax;
    private long mDone, mStart;
    private boolean mPlaying;
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() { update(); if (mPlaying) postDelayed(this, 200); }
    };

    public ProgressButton(Context c) { this(c, null); }

    public ProgressButton(Context c, AttributeSet a) { super(c, a); update(); }

    /** Clip length in seconds. */
    public void setMax(int max) { mMax = max; update(); }

    public int getMax() { return mMax; }

    public boolean isPlaying() { return mPlaying; }

    /** Milliseconds played (capped at max seconds when max > 0). */
    public long getProgress() {
        long p = mDone + (mPlaying ? SystemClock.uptimeMillis() - mStart : 0);
        return mMax > 0 ? Math.min(p, mMax * 1000L) : p;
    }

    public void startPlay() {
        if (mPlaying) return;
        mPlaying = true;
        mStart = SystemClock.uptimeMillis();
        removeCallbacks(mTick);
        mTick.run();
    }

    /** Pauses, keeping the progress. */
    public void stopPlay() { if (mPlaying) mDone = getProgress(); halt(); }

    /** Playback done: stops and resets the progress to 0. */
    public void finishPlay() { mDone = 0; halt(); }

    private void halt() { mPlaying = false; removeCallbacks(mTick); update(); }

    private void update() { setText((mPlaying ? "Pause " : "Play ") + getProgress() / 1000 + "/" + mMax + " s"); }
}
