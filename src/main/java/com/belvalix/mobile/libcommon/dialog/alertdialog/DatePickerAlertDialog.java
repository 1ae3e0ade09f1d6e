/*
 * Holds only the context until builder() creates the Dialog: a rounded column with a hidden title,
 * a padded FrameLayout for the caller's picker view, a hairline and a ButtonBar. The setters and
 * show() throw IllegalStateException through checkBuilt if builder() has not run. dismiss() and
 * isShowing() treat an unbuilt dialog as closed. show() hides unused buttons first, then shows the
 * dialog at 90% of screen width.
 */
package com.belvalix.mobile.libcommon.dialog.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalix.mobile.libcommon.dialog.DialogFrame;

/**
 * Dialog that frames a picker view (for example the wheels of TimePickerShow) with a title and
 * negative / positive buttons. Call builder() first, then the setters, then show(). Each button
 * runs its listener and then closes the dialog.
 */
public class DatePickerAlertDialog {
    private final Context mContext;
    /**
     * Null until builder() runs; checkBuilt and the null-tolerant dismiss and isShowing rely on
     * that.
     */
    private Dialog mDialog = null;
    private TextView mTvTitle;
    private FrameLayout mContent;
    private ButtonBar mButtonBar;

    public DatePickerAlertDialog(Context context) {
        mContext = context;
    }

    private int dp(float value) {
        return DialogFrame.dp(mContext, value);
    }

    /**
     * Creates the dialog and its frame; the other methods need it.
     */
    public DatePickerAlertDialog builder() {
        // Every call makes a fresh dialog and fresh views, so a second builder() drops the title,
        // view and buttons set before.
        mDialog = DialogFrame.newDialog(mContext);
        LinearLayout root = DialogFrame.newColumn(mContext);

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

        DialogFrame.addLine(root);

        mButtonBar = new ButtonBar(mContext, mDialog);
        root.addView(mButtonBar.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog.setContentView(root);
        return this;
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
        // A null or empty title hides the view, so the content frame starts at the top;
        // setTitle("") after a real title removes it again.
        mTvTitle.setVisibility(title == null || title.length() == 0 ? View.GONE : View.VISIBLE);
        return this;
    }

    /**
     * Puts the picker view in the middle of the dialog, replacing any earlier one.
     */
    public DatePickerAlertDialog setView(View view) {
        checkBuilt();
        // Clears first, so passing null simply empties the frame.
        mContent.removeAllViews();
        if (view != null) {
            // A view may have only one parent, and addView throws if it already has one, so the
            // view is detached from its old container first.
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
        mButtonBar.setNegative(mContext.getString(textRes), listener);
        return this;
    }

    public DatePickerAlertDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        checkBuilt();
        mButtonBar.setPositive(mContext.getString(textRes), listener);
        return this;
    }

    public DatePickerAlertDialog setCancelable(boolean cancelable) {
        checkBuilt();
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        checkBuilt();
        // Runs before showing, so a dialog with only a positive button shows that button full
        // width with no divider.
        mButtonBar.updateVisibility();
        DialogFrame.show(mDialog, mContext, 0.9f);
    }

    public void dismiss() {
        // The null check lets callers dismiss even before builder() has run.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }
}
