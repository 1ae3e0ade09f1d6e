/*
 * Builds one horizontal row of two equal-weight text buttons with a hairline between them. Each
 * click runs the caller's listener and then closes the owning dialog. Flags record which buttons
 * were set. The owning dialog calls setNegative/setPositive while building and updateVisibility
 * just before showing, because the row and divider visibility follow those flags only at that
 * call.
 */
package com.belvalix.mobile.libcommon.dialog.alertdialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalix.mobile.libcommon.dialog.DialogFrame;

/**
 * The alert dialogs' button row: negative left, positive right, a hairline between them when both
 * are set. Each button runs its listener and then closes the dialog; unset buttons stay hidden.
 */
final class ButtonBar {
    final LinearLayout view;
    /**
     * Package-visible so a dialog can recolour the button text directly.
     */
    final TextView negative;
    final TextView positive;
    private final View mDivider;
    private final Dialog mDialog;
    /**
     * Set once a button is configured and never cleared; only updateVisibility reads them.
     */
    private boolean mHasNegative = false;
    private boolean mHasPositive = false;

    ButtonBar(Context context, Dialog dialog) {
        mDialog = dialog;
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.HORIZONTAL);
        negative = DialogFrame.newButton(context);
        negative.setVisibility(View.GONE);
        mDivider = DialogFrame.newLine(context);
        positive = DialogFrame.newButton(context);
        positive.setVisibility(View.GONE);
        int height = DialogFrame.dp(context, 48);
        // Zero width with weight 1 splits the row evenly; when one button is GONE, the other takes
        // the whole width.
        view.addView(negative, new LinearLayout.LayoutParams(0, height, 1));
        view.addView(mDivider, new LinearLayout.LayoutParams(DialogFrame.hairline(context),
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(positive, new LinearLayout.LayoutParams(0, height, 1));
    }

    void setNegative(CharSequence text, View.OnClickListener listener) {
        mHasNegative = true;
        set(negative, text, listener);
    }

    void setPositive(CharSequence text, View.OnClickListener listener) {
        mHasPositive = true;
        set(positive, text, listener);
    }

    private void set(TextView button, CharSequence text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves the button as a plain close button.
                if (listener != null) {
                    listener.onClick(v);
                }
                // Checked because the listener itself may already have dismissed the dialog.
                if (mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
    }

    /**
     * Shows the row only with a button set, and the hairline only between two.
     */
    void updateVisibility() {
        mDivider.setVisibility(mHasNegative && mHasPositive ? View.VISIBLE : View.GONE);
        view.setVisibility(mHasNegative || mHasPositive ? View.VISIBLE : View.GONE);
    }
}
