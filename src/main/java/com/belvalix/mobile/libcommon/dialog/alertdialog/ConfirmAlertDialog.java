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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Confirmation dialog: a coloured top bar with a title, a message, and up to two buttons
 * (negative left, positive right). Each button runs its listener and then closes the dialog.
 * Setters chain and take resource ids; call show() last.
 */
public class ConfirmAlertDialog {
    private final Context mContext;
    private final Dialog mDialog;
    private final LinearLayout mTop;
    private final TextView mTvTopTitle;
    private final TextView mTvMessage;
    private final LinearLayout mButtonBar;
    private final TextView mBtnNegative;
    private final TextView mBtnPositive;
    private final View mButtonDivider;
    private boolean mHasNegative = false;
    private boolean mHasPositive = false;

    public ConfirmAlertDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        root.setClipToOutline(true);

        mTop = new LinearLayout(context);
        mTop.setOrientation(LinearLayout.VERTICAL);
        mTop.setPadding(dp(16), dp(16), dp(16), dp(8));
        mTop.setVisibility(View.GONE);
        mTvTopTitle = new TextView(context);
        mTvTopTitle.setGravity(Gravity.CENTER);
        mTvTopTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTopTitle.setTextColor(Color.BLACK);
        mTvTopTitle.getPaint().setFakeBoldText(true);
        mTop.addView(mTvTopTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(mTop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvMessage = new TextView(context);
        mTvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTvMessage.setTextColor(Color.DKGRAY);
        mTvMessage.setPadding(dp(20), dp(16), dp(20), dp(20));
        mTvMessage.setVisibility(View.GONE);
        root.addView(mTvMessage, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFDDDDDD);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));

        mButtonBar = new LinearLayout(context);
        mButtonBar.setOrientation(LinearLayout.HORIZONTAL);
        mBtnNegative = createButton(context);
        mButtonDivider = new View(context);
        mButtonDivider.setBackgroundColor(0xFFDDDDDD);
        mBtnPositive = createButton(context);
        mButtonBar.addView(mBtnNegative, new LinearLayout.LayoutParams(0, dp(48), 1));
        mButtonBar.addView(mButtonDivider, new LinearLayout.LayoutParams(Math.max(1, dp(1) / 2),
                ViewGroup.LayoutParams.MATCH_PARENT));
        mButtonBar.addView(mBtnPositive, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(mButtonBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog.setContentView(root);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
    }

    private TextView createButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.BLACK);
        button.setClickable(true);
        button.setVisibility(View.GONE);
        return button;
    }

    private int dp(float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * Background colour of the top bar, from a colour resource.
     */
    public ConfirmAlertDialog setTopColorRes(int colorRes) {
        mTop.setBackgroundColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public ConfirmAlertDialog setTopTitle(int textRes) {
        return setTopTitle(mContext.getString(textRes));
    }

    public ConfirmAlertDialog setTopTitle(CharSequence text) {
        mTvTopTitle.setText(text);
        mTop.setVisibility(View.VISIBLE);
        return this;
    }

    public ConfirmAlertDialog setTopTitleColor(int colorRes) {
        mTvTopTitle.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public ConfirmAlertDialog setMessage(int textRes) {
        return setMessage(mContext.getString(textRes));
    }

    public ConfirmAlertDialog setMessage(CharSequence text) {
        mTvMessage.setText(text);
        mTvMessage.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @param gravity a Gravity value, e.g. Gravity.CENTER
     */
    public ConfirmAlertDialog setMessageGravity(int gravity) {
        mTvMessage.setGravity(gravity);
        return this;
    }

    public ConfirmAlertDialog setMessageColor(int colorRes) {
        mTvMessage.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    /**
     * Text colour of the positive button, from a colour resource.
     */
    public ConfirmAlertDialog setPositiveButtonColorRes(int colorRes) {
        mBtnPositive.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public ConfirmAlertDialog setNegativeButtonColorRes(int colorRes) {
        mBtnNegative.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public ConfirmAlertDialog setPositiveButton(int textRes, final View.OnClickListener listener) {
        mHasPositive = true;
        setButton(mBtnPositive, mContext.getString(textRes), listener);
        return this;
    }

    public ConfirmAlertDialog setNegativeButton(int textRes, final View.OnClickListener listener) {
        mHasNegative = true;
        setButton(mBtnNegative, mContext.getString(textRes), listener);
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

    public ConfirmAlertDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        mButtonDivider.setVisibility(mHasNegative && mHasPositive ? View.VISIBLE : View.GONE);
        mButtonBar.setVisibility(mHasNegative || mHasPositive ? View.VISIBLE : View.GONE);
        Window window = mDialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mDialog.show();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85f);
            window.setAttributes(lp);
        }
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
