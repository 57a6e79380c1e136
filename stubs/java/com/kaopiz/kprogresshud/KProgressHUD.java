// Stand-in for com.kaopiz.kprogresshud.KProgressHUD of the KProgressHUD library.
package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.*;
import android.os.*;
import android.view.*;
import android.widget.*;

/** Dialog with a white spinner and label on a dark rounded panel. */
public class KProgressHUD {
    /**
     * Has only one style, while KProgressHUD also has determinate pie, annular and bar styles.
     */
    public enum Style { SPIN_INDETERMINATE }

    private final Dialog mDialog;
    private final TextView mLabel;
    private final Handler mHandler;
    private int mGraceTime;
    private boolean mPending;
    private final Runnable mShow = new Runnable() {
        @Override
        public void run() { mPending = false; mDialog.show(); }
    };

    private KProgressHUD(Context c) {
        int dp = Math.round(c.getResources().getDisplayMetrics().density);
        LinearLayout panel = new LinearLayout(c);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(20 * dp, 20 * dp, 20 * dp, 20 * dp);
        panel.setMinimumWidth(100 * dp);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6202020);
        bg.setCornerRadius(10 * dp);
        panel.setBackground(bg);
        ProgressBar spinner = new ProgressBar(c);
        spinner.setIndeterminate(true);
        spinner.setIndeterminateTintList(ColorStateList.valueOf(0xFFFFFFFF));
        panel.addView(spinner);
        mLabel = new TextView(c);
        mLabel.setTextColor(0xFFFFFFFF);
        mLabel.setPadding(0, 10 * dp, 0, 0);
        mLabel.setVisibility(View.GONE);
        panel.addView(mLabel);
        mDialog = new Dialog(c); // needs a looper thread, as does the grace-time handler
        mHandler = new Handler(Looper.myLooper());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(panel);
        mDialog.setCanceledOnTouchOutside(false);
        Window w = mDialog.getWindow();
        w.setBackgroundDrawable(new ColorDrawable(0));
        w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public static KProgressHUD create(Context context) { return new KProgressHUD(context); }

    /**
     * Ignored here, because the spinner is always a plain ProgressBar.
     */
    public KProgressHUD setStyle(Style style) { return this; }

    /**
     * Ignored here, while KProgressHUD scales the spin speed by it.
     */
    public KProgressHUD setAnimationSpeed(int scale) { return this; }

    public KProgressHUD setDimAmount(float amount) { mDialog.getWindow().setDimAmount(amount); return this; }

    /** show() waits this many ms on the creating thread's looper; an earlier dismiss() cancels. */
    public KProgressHUD setGraceTime(int ms) { mGraceTime = ms; return this; }

    public KProgressHUD setCancellable(boolean b) { mDialog.setCancelable(b); return this; }

    public KProgressHUD setLabel(String label) {
        mLabel.setText(label);
        mLabel.setVisibility(label == null || label.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    /** True only while the dialog is on screen, not during the grace time. */
    public boolean isShowing() { return mDialog.isShowing(); }

    public KProgressHUD show() {
        if (isShowing() || mPending) return this;
        if (mGraceTime <= 0) mDialog.show();
        else { mPending = true; mHandler.postDelayed(mShow, mGraceTime); }
        return this;
    }

    public void dismiss() {
        mPending = false;
        mHandler.removeCallbacks(mShow);
        if (mDialog.isShowing()) mDialog.dismiss();
    }
}
