/*
 * Builds the shared pieces of the code-built dialogs and shows them. A caller makes the dialog
 * with newDialog and fills a column from newColumn with its own views, hairlines and newButton
 * buttons. It sets that column as the content view, then passes the dialog to show. Every size
 * goes through dp, so it scales with screen density; nothing here holds state.
 */
package com.belvalix.mobile.libcommon.dialog;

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

/**
 * What the dialogs built in code (ConfirmAlertDialog, DatePickerAlertDialog, FileListerDialog) share:
 * the untitled dialog, its white rounded column, grey hairlines, text buttons, and showing it at a
 * share of the screen width.
 */
public final class DialogFrame {
    /**
     * Opaque light grey (full alpha in the top byte), used by every hairline.
     */
    private static final int LINE_COLOR = 0xFFDDDDDD;

    private DialogFrame() {
    }

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before the cast: 8 dp at
     * density 2.75 is 22.0, giving 22; 1 dp at density 1.5 is 1.5 + 0.5, giving 2.
     */
    public static int dp(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * A dialog without a title that back or a touch outside closes; set its content view last.
     */
    public static Dialog newDialog(Context context) {
        Dialog dialog = new Dialog(context);
        // Android requires window features before any content is added, which is why the content
        // view must come after this.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * The vertical white column with rounded corners that holds a dialog's views.
     */
    public static LinearLayout newColumn(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(context, 8));
        root.setBackground(bg);
        return root;
    }

    /**
     * Width (or height) of a hairline: half a dp, at least one pixel.
     */
    public static int hairline(Context context) {
        // Integer halving of the rounded pixel size can reach zero: at density 1, dp(1) is 1 and 1
        // / 2 is 0, so the floor of 1 keeps the line visible; at density 3 it gives 1.
        return Math.max(1, dp(context, 1) / 2);
    }

    /**
     * A grey line; lay it out a hairline thick.
     */
    public static View newLine(Context context) {
        View line = new View(context);
        line.setBackgroundColor(LINE_COLOR);
        return line;
    }

    /**
     * Adds a hairline across the column.
     */
    public static void addLine(LinearLayout column) {
        Context context = column.getContext();
        column.addView(newLine(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                hairline(context)));
    }

    /**
     * A clickable black text button, its text centred.
     */
    public static TextView newButton(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(Color.BLACK);
        button.setClickable(true);
        return button;
    }

    /**
     * Shows the dialog on a clear window background, the given share of the screen wide.
     */
    public static void show(Dialog dialog, Context context, float widthShare) {
        Window window = dialog.getWindow();
        if (window != null) {
            // A clear window background lets the column's rounded corners show instead of the
            // default dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
        if (window != null) {
            // The width is applied to the shown window after show(); a 1000-pixel-wide screen with
            // share 0.85 gives 850 pixels, any fraction cut off by the int cast.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthShare);
            window.setAttributes(lp);
        }
    }
}
