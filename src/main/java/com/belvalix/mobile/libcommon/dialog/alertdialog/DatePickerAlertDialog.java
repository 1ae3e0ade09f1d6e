package com.belvalix.mobile.libcommon.dialog.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Dialog that frames a picker view (for example the wheels of TimePickerShow) with a title and
 * negative / positive buttons. Call builder() first, then the setters, then show(). Each button
 * runs its listener and then closes the dialog.
 */
public class DatePickerAlertDialog {
    private final Context mContext;
    private Dialog mDialog = null;
    private TextView mTvTitle;
    private FrameLayout mContent;
    private LinearLayout mButtonBar;
    private TextView mBtnNegative;
    private TextView mBtnPositive;
    private View mButtonDivider;
    private boolean mHasNegative = false;
    private boolean mHasPositive = false;

    public DatePickerAlertDialog(Context context) {
        mContext = context;
    }

    private int dp(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Creates the dialog and its frame; the other methods need it.
     */
    public DatePickerAlertDialog builder() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);

        mTvTitle = new TextView(mContext);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTitle.setTextColor(Color.BLACK);
        mTvTitle.setPadding(dp(16), dp(16), dp(16), dp(8));
        mTvTitle.setVisibility(View.GONE);
        root.addView(mTvTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mContent = new FrameLayout(mContext);
        mContent.setPadding(dp(8), dp(8), dp(8), dp(8));
        root.addView(mContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(mContext);
        line.setBackgroundColor(0xFFDDDDDD);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));

        mButtonBar = new LinearLayout(mContext);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mBtnNegative = createButton();
        mButtonDivider = new View(mContext);
        mButtonDivider.setBackgroundColor(0xFFDDDDDD);
        mBtnPositive = createButton();
        mButtonBar.addView(mBtnNegative, new LinearLayout.LayoutParams(0, dp(48), 1));
        mButtonBar.addView(mButtonDivider, new LinearLayout.LayoutParams(Math.max(1, dp(1) / 2),
                ViewGroup.LayoutParams.MATCH_PARENT));
        mButtonBar.addView(mBtnPositive, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(mButtonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        return this;
    }

    private TextView createButton() {
        TextView button = new TextView(mContext);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.BLACK);
        button.setClickable(true);
        button.setVisibility(View.GONE);
        return button;
    }

    private void checkBuilt() {
        if (mDialog == null) {
            throw new IllegalStateException("DatePickerAlertDialog.builder() has not been called");
        }
    }

    public DatePickerAlertDialog setTitle(int titleRes) {
        return setTitle(mContext.getString(titleRes));
    }

    public DatePickerAlertDialog setTitle(CharSequence title) {
        checkBuilt();
        mTvTitle.setText(title);
        mTvTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Puts the picker view in the middle of the dialog, replacing any earlier one.
     */
    public DatePickerAlertDialog setView(View view) {
        checkBuilt();
        mContent.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mContent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return this;
    }

    public DatePickerAlertDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        checkBuilt();
        mHasNegative = true;
        setButton(mBtnNegative, mContext.getString(textRes), listener);
        return this;
    }

    public DatePickerAlertDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        checkBuilt();
        mHasPositive = true;
        setButton(mBtnPositive, mContext.getString(textRes), listener);
        return this;
    }

    private void setButton(TextView button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    public DatePickerAlertDialog setCancelable(boolean cancelable) {
        checkBuilt();
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        checkBuilt();
        mButtonDivider.setVisibility(mHasNegative && mHasPositive ? View.VISIBLE : View.GONE);
        mButtonBar.setVisibility(mHasNegative || mHasPositive ? View.VISIBLE : View.GONE);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.show();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.9f);
            window.setAttributes(lp);
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
