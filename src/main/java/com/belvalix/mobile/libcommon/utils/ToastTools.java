/*
 * Shows tip messages as custom toasts built from one shared layout and keeps the current toast in
 * static state. Each show method clears pending dismissals, then either reuses the stored toast
 * through setText or builds a new one with a matching getCustomToast variant. It then schedules a
 * runnable on a main-looper handler that cancels and forgets the toast after 1500 or 3000 ms.
 * showTipsByTrans maps fixed message strings to string resources before delegating. getToastText
 * reads the shown text back from the toast's own view.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belvalix.mobile.atalk.R;

import java.util.HashMap;
import java.util.Map;

public final class ToastTools {

    /**
     * The toast being shown or reused; it is null before the first show and again after the
     * dismissal runnable has run.
     */
    private static Toast	mToast		 = null;
    /**
     * Set by getToastText only when the toast has no view, and cleared by every show method so the
     * next read checks the view again.
     */
    private static boolean	mHasGetText	 = false;
    /**
     * Rebuilt from the caller context's main looper on each show call, so the dismissal runs on
     * the main thread.
     */
    private static Handler	mHandler	 = null;
    /**
     * Cancels the toast and nulls the field, so the next show builds a fresh toast instead of
     * trying setText on a dismissed one.
     */
    private static Runnable	mRunnable	 = new Runnable() {

											 public void run() {
												 if (mToast != null) {
													 mToast.cancel();
													 mToast = null;
												 }
											 }
										 };

    /**
     * Lookup by exact String.equals match: "Busy Here" maps to R.string.common_busy_here, while
     * "busy here" finds nothing and is shown as raw text.
     */
    private static final Map<String, Integer> mTransTable = new HashMap<String, Integer>() {
															  private static final long serialVersionUID = 1L;
															  {
																  put("", R.string.common_unknown);
																  put("The other party hang up",
																			  R.string.common_remote_hangup);
																  put("Account unavailable",
																			  R.string.common_account_unavailable);
																  put("Network unavil",
																			  R.string.common_network_unavailable);
																  put("Busy Here",
																			  R.string.common_busy_here);
																  put("Not Found",
																			  R.string.common_not_found);
																  put("Forbidden",
																			  R.string.common_forbidden);
																  put("Global Failed",
																			  R.string.common_global_failed);
																  put("Temporarily Unavailable",
																			  R.string.common_temp_unavail);
																  put("Request Cancelled",
																			  R.string.common_req_cancelled);
																  put("Not Acceptable Here",
																			  R.string.common_not_accepted);
																  put("No Available Rtp Port",
																			  R.string.common_no_available_rtp_port);
																  put("The Log has been exported to /sdcard/VbellLog/",
																			  R.string.common_export_successful);
															  }
														  };

    /**
     * Get the current text displayed by the Toast
     *
     * @return the displayed toast text when the custom toast is used;
     *              or null.
     */
    public static String getToastText() {
        // Reads the field once into a local, so the null check and the later view access use the
        // same toast even if the dismissal runnable clears the field in between.
        Toast toastTmp = mToast;
        if (toastTmp == null) {
            return null;
        }

        if (!mHasGetText) {
            // The casts expect the view's root to be a LinearLayout whose child 0 is the text
            // view.
            LinearLayout layout = (LinearLayout) toastTmp.getView();
            if (layout != null) {
                TextView tvCont = (TextView) layout.getChildAt(0);
                return tvCont.getText().toString();
            }
            // Reached only when the toast has no view; later calls then return null without
            // touching the view until a show method clears the flag.
            mHasGetText = true;
        }
        return null;
    }

    /**
     * Show the short text tips in custom toast
     */
    public static int showTips(Context ctx, int resid) {

        if (ctx == null) {
            return -1;
        }

        mHandler = new Handler(ctx.getMainLooper());
        mHandler.removeCallbacks(mRunnable);

        // No toast yet, or the last one was dismissed, so a centered custom toast is built.
        if (mToast == null) {
            mToast = getCustomToast(ctx, resid, Toast.LENGTH_SHORT);
        } else {
            // Toast.setText expects the platform's own toast layout. When it throws on a
            // custom-view toast, the old toast is cancelled and a fresh one is built with the new
            // text.
            try {
                mToast.setText(resid);
            } catch (Exception e) {
                Log.w("Catch an exception: " + e);
                mToast.cancel();
                mToast = getCustomToast(ctx, resid, Toast.LENGTH_SHORT);
            }
        }
        // Posted before show, so the 1500 ms timer and the LENGTH_SHORT display start together;
        // the runnable then cancels the toast and nulls mToast.
        mHandler.postDelayed(mRunnable, 1500);
        mToast.show();
        // A new toast is now shown, so getToastText is allowed to read its view again.
        mHasGetText = false;
        return 0;
    }


    /**
     * Same flow as showTips with a resource id. However, a toast reused through a successful
     * setText keeps the gravity it was built with; only a newly built toast is placed near the
     * top.
     */
    public static int showTipsTop(Context ctx, int resid) {

        if (ctx == null) {
            return -1;
        }
        mHandler = new Handler(ctx.getMainLooper());
        mHandler.removeCallbacks(mRunnable);

        if (mToast == null) {
            mToast = getCustomToastTop(ctx, resid, Toast.LENGTH_SHORT);
        } else {
            try {
                mToast.setText(resid);
            } catch (Exception e) {
                Log.w("Catch an exception: " + e);
                mToast.cancel();
                mToast = getCustomToastTop(ctx, resid, Toast.LENGTH_SHORT);
            }
        }
        mHandler.postDelayed(mRunnable, 1500);
        mToast.show();
        mHasGetText = false;
        return 0;
    }

    public static int showTips(Context ctx, String str) {

        // Unlike the resource-id overloads, a null string is also rejected with -1 before any
        // state changes.
        if (ctx == null || str == null) {
            return -1;
        }

        mHandler = new Handler(ctx.getMainLooper());
        mHandler.removeCallbacks(mRunnable);

        if (mToast == null) {
            mToast = getCustomToast(ctx, str, Toast.LENGTH_SHORT);
        } else {
            try {
                mToast.setText(str);
            } catch (Exception e) {
                Log.w("Catch an exception: " + e);
                mToast.cancel();
                mToast = getCustomToast(ctx, str, Toast.LENGTH_SHORT);
            }
        }
        mHandler.postDelayed(mRunnable, 1500);
        mToast.show();
        mHasGetText = false;
        return 0;
    }

    /**
     * Show the short text tips with the success or fail signal image in custom toast.
     *
     * @param ctx - the context of caller
     * @param resid - the tip text res id.
     * @param isSuccess - decide which one to show, the success signal or the fail signal.
     */
    public static int showTips(Context ctx, int resid, boolean isSuccess) {

        if (ctx == null) {
            return -1;
        }

        mHandler = new Handler(ctx.getMainLooper());
        mHandler.removeCallbacks(mRunnable);

        // The icon is chosen only when the toast is built. Reusing it through setText changes the
        // text but leaves the earlier success or warning image in place.
        if (mToast == null) {
            mToast = getCustomToast(ctx, resid, isSuccess, Toast.LENGTH_SHORT);
        } else {
            try {
                mToast.setText(resid);
            } catch (Exception e) {
                Log.w("Catch an exception: " + e);
                mToast = getCustomToast(ctx, resid, isSuccess, Toast.LENGTH_SHORT);
            }
        }
        mHandler.postDelayed(mRunnable, 1500);
        mToast.show();
        mHasGetText = false;
        return 0;
    }

    /**
     * Show the short text tips with the success or fail signal image in custom toast.
     */
    public static int showTips(Context ctx, String str, boolean isSuccess) {

        if (ctx == null || str == null) {
            return -1;
        }

        // Same flow as the resource-id variant with an icon: the string is set on reuse, and the
        // icon is set only when a toast is rebuilt.
        mHandler = new Handler(ctx.getMainLooper());
        mHandler.removeCallbacks(mRunnable);

        if (mToast == null) {
            mToast = getCustomToast(ctx, str, isSuccess, Toast.LENGTH_SHORT);
        } else {
            try {
                mToast.setText(str);
            } catch (Exception e) {
                Log.w("Catch an exception: " + e);
                mToast = getCustomToast(ctx, str, isSuccess, Toast.LENGTH_SHORT);
            }
        }
        mHandler.postDelayed(mRunnable, 1500);
        mToast.show();
        mHasGetText = false;
        return 0;
    }

    /**
     * Show the long text tips in custom toast.
     */
    public static int showLongTips(Context ctx, int resid) {

        if (ctx == null) {
            return -1;
        }

        mHandler = new Handler(ctx.getMainLooper());
        mHandler.removeCallbacks(mRunnable);

        // Built with LENGTH_LONG, and the dismissal timer below is doubled to 3000 ms to match.
        if (mToast == null) {
            mToast = getCustomToast(ctx, resid, Toast.LENGTH_LONG);
        } else {
            try {
                mToast.setText(resid);
            } catch (Exception e) {
                Log.w("Catch an exception: " + e);
                mToast = getCustomToast(ctx, resid, Toast.LENGTH_LONG);
            }
        }
        mHandler.postDelayed(mRunnable, 3000);
        mToast.show();
        mHasGetText = false;
        return 0;
    }

    /**
     * Show the short text tips in custom toast.
     * Known messages are translated through the translation table; other text is shown as is.
     */
    public static int showTipsByTrans(Context ctx, String str) {

        if (ctx == null || str == null) {
            return -1;
        }

        // A known message shows its localized resource text; any other string goes to the plain
        // text overload. Both delegates return -1 only for null input, and that was already
        // rejected, so 0 is always returned here.
        Integer resId = mTransTable.get(str);
        if (resId != null) {
            showTips(ctx, resId);
        } else {
            showTips(ctx, str);
        }
        return 0;
    }

    /**
     * Inflates a new view on every call with a null parent, so root layout params from the XML are
     * not applied. Returns null when the layout has no tv_toast_tips view.
     */
    private static Toast getCustomToast(Context ctx, int resid, int duration) {

        LayoutInflater inflater = LayoutInflater.from(ctx);

        View layout = inflater.inflate(R.layout.common_toast_tips, null);

        TextView tvTips = (TextView) layout.findViewById(R.id.tv_toast_tips);
        if (tvTips == null) {
            return null;
        }
        tvTips.setText(resid);

        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);

        return toast;
    }

    private static Toast getCustomToastTop(Context ctx, int resid, int duration) {

        LayoutInflater inflater = LayoutInflater.from(ctx);
        View layout = inflater.inflate(R.layout.common_toast_tips, null);
        TextView tvTips = (TextView) layout.findViewById(R.id.tv_toast_tips);
        if (tvTips == null) {
            return null;
        }
        tvTips.setText(resid);

        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // The vertical offset is a quarter of the display height. For example, a 1920-pixel-tall
        // display gives an offset of 480, placing the toast a quarter of the way down from the top
        // edge.
        int height = wm.getDefaultDisplay().getHeight();

        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.TOP, 0, height / 4);
        toast.setDuration(duration);
        toast.setView(layout);

        return toast;
    }

    /**
     * Same construction as the resource-id variant, except the text view is filled from the given
     * string.
     */
    private static Toast getCustomToast(Context ctx, String str, int duration) {

        LayoutInflater inflater = LayoutInflater.from(ctx);

        View layout = inflater.inflate(R.layout.common_toast_tips, null);

        TextView tvTips = (TextView) layout.findViewById(R.id.tv_toast_tips);
        if (tvTips == null) {
            return null;
        }
        tvTips.setText(str);

        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);

        return toast;
    }

    private static Toast getCustomToast(Context ctx, int resid, boolean isSuccess, int duration) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View layout = inflater.inflate(R.layout.common_toast_tips, null);

        // The image view is looked up alongside the text; only the text view is null-checked
        // before use.
        ImageView ivTips = (ImageView) layout.findViewById(R.id.iv_toast_tips);
        TextView tvTips = (TextView) layout.findViewById(R.id.tv_toast_tips);
        if (tvTips == null) {
            return null;
        }
        tvTips.setText(resid);

        // A true isSuccess shows the ok drawable; false shows the warning drawable.
        if (isSuccess) {
            ivTips.setImageResource(R.drawable.common_ic_ok);
        } else {
            ivTips.setImageResource(R.drawable.common_ic_warning);
        }

        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);

        return toast;
    }

    /**
     * String counterpart of the icon builder above: the same layout, centered gravity and icon
     * choice, with the text taken from str.
     */
    private static Toast getCustomToast(Context ctx, String str, boolean isSuccess, int duration) {
        LayoutInflater inflater = LayoutInflater.from(ctx);

        View layout = inflater.inflate(R.layout.common_toast_tips, null);

        ImageView ivTips = (ImageView) layout.findViewById(R.id.iv_toast_tips);
        TextView tvTips = (TextView) layout.findViewById(R.id.tv_toast_tips);
        if (tvTips == null) {
            return null;
        }
        tvTips.setText(str);

        if (isSuccess) {
            ivTips.setImageResource(R.drawable.common_ic_ok);
        } else {
            ivTips.setImageResource(R.drawable.common_ic_warning);
        }

        Toast toast = new Toast(ctx);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        toast.setView(layout);

        return toast;
    }
}
