// Stand-in for com.chatinput.record.RecordControllerView of the chatinput library.
package com.chatinput.record;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** Shows the gesture state as text and forwards it to the OnRecordActionListener. */
public class RecordControllerView extends TextView {
    public static final int STATE_IDLE = 0, STATE_MOVING = 1, STATE_LEFT = 2, STATE_RIGHT = 3;

    public interface OnRecordActionListener {
        void onStart();
        void onMoving();
        void onMovedLeft();
        void onMovedRight();
        void onRightUpTapped();
        void onLeftUpTapped();
    }

    private OnRecordActionListener mListener;
    private int mWidth, mState;

    public RecordControllerView(Context c) { this(c, null); }

    public RecordControllerView(Context c, AttributeSet a) { super(c, a); setGravity(Gravity.CENTER); }

    public void setOnControllerListener(OnRecordActionListener l) { mListener = l; }

    /** Exact width in px; a third of it is the record button's move threshold. */
    @Override
    public void setWidth(int px) { mWidth = px; super.setWidth(px); }

    public int getControllerWidth() { return mWidth > 0 ? mWidth : getWidth(); }

    public int getState() { return mState; }

    private boolean set(int s, String text) { mState = s; setText(text); return mListener != null; }

    public void onStart() { if (set(STATE_MOVING, "< preview    cancel >")) mListener.onStart(); }

    public void onMoving() { if (set(STATE_MOVING, "< preview    cancel >")) mListener.onMoving(); }

    public void onMovedLeft() { if (set(STATE_LEFT, "[ preview ]    cancel")) mListener.onMovedLeft(); }

    public void onMovedRight() { if (set(STATE_RIGHT, "preview    [ cancel ]")) mListener.onMovedRight(); }

    public void onLeftUpTapped() { if (set(STATE_IDLE, "")) mListener.onLeftUpTapped(); }

    public void onRightUpTapped() { if (set(STATE_IDLE, "")) mListener.onRightUpTapped(); }
}
