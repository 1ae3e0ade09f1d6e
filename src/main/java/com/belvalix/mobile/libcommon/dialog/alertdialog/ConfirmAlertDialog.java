/*
 * Builds the whole confirmation dialog in the constructor: a rounded column holding a hidden top
 * bar, a hidden message, a hairline, and a ButtonBar bound to the same Dialog. Each setter changes
 * one of those views directly. Setting a title or message reveals its view, so parts never set
 * stay GONE. show() first lets the ButtonBar hide unused buttons, then displays the dialog at 85%
 * of screen width.
 */
package com.belvalix.mobile.libcommon.dialog.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.belvalix.mobile.libcommon.dialog.DialogFrame;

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
    private final ButtonBar mButtonBar;

    public ConfirmAlertDialog(Context context) {
        mContext = context;
        mDialog = DialogFrame.newDialog(context);

        LinearLayout root = DialogFrame.newColumn(context);
        // Clips children to the rounded background's outline; without it, the top bar's colour
        // would paint over the column's top corners.
        root.setClipToOutline(true);

        mTop = new LinearLayout(context);
        mTop.setOrientation(LinearLayout.VERTICAL);
        mTop.setPadding(dp(16), dp(16), dp(16), dp(8));
        // Hidden until a title is set, so a colour from setTopColorRes alone never shows the bar.
        mTop.setVisibility(View.GONE);
        mTvTopTitle = new TextView(context);
        mTvTopTitle.setGravity(Gravity.CENTER);
        mTvTopTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTvTopTitle.setTextColor(Color.BLACK);
        // Fake bold draws the current typeface thicker instead of switching to a bold font.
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

        DialogFrame.addLine(root);

        // The bar gets this dialog so its buttons can dismiss it after their listeners run.
        mButtonBar = new ButtonBar(context, mDialog);
        root.addView(mButtonBar.view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog.setContentView(root);
    }

    /**
     * Goes through DialogFrame.dp, so the result is rounded to whole pixels.
     */
    private int dp(float value) {
        return DialogFrame.dp(mContext, value);
    }

    /**
     * Background colour of the top bar, from a colour resource.
     */
    public ConfirmAlertDialog setTopColorRes(int colorRes) {
        mTop.setBackgroundColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public ConfirmAlertDialog setTopTitle(int textRes) {
        // Resolves the text at once through the context; an unknown id makes getString throw
        // Resources.NotFoundException.
        return setTopTitle(mContext.getString(textRes));
    }

    public ConfirmAlertDialog setTopTitle(CharSequence text) {
        mTvTopTitle.setText(text);
        mTop.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * Takes a colour resource id, not an ARGB value, resolved through ContextCompat.getColor.
     */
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

    /**
     * Also a resource id, not an ARGB value.
     */
    public ConfirmAlertDialog setMessageColor(int colorRes) {
        mTvMessage.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    /**
     * Text colour of the positive button, from a colour resource.
     */
    public ConfirmAlertDialog setPositiveButtonColorRes(int colorRes) {
        mButtonBar.positive.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    public ConfirmAlertDialog setNegativeButtonColorRes(int colorRes) {
        mButtonBar.negative.setTextColor(ContextCompat.getColor(mContext, colorRes));
        return this;
    }

    /**
     * Setting a button again replaces its text and listener; the row changes visibility only at
     * show().
     */
    public ConfirmAlertDialog setPositiveButton(int textRes, final View.OnClickListener listener) {
        mButtonBar.setPositive(mContext.getString(textRes), listener);
        return this;
    }

    public ConfirmAlertDialog setNegativeButton(int textRes, final View.OnClickListener listener) {
        mButtonBar.setNegative(mContext.getString(textRes), listener);
        return this;
    }

    /**
     * Back-press and outside-touch cancelling are switched together; there is no way here to allow
     * only one.
     */
    public ConfirmAlertDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        // Must run before the dialog appears, so buttons never set stay hidden and the divider
        // shows only between two.
        mButtonBar.updateVisibility();
        DialogFrame.show(mDialog, mContext, 0.85f);
    }

    public void dismiss() {
        // Guarded, so calling it on a dialog that is not showing does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
