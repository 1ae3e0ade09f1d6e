/*
 * Builds and shows floating dialogs on AlertDialog instances that the caller supplies. Each public
 * method inflates one of several layouts and fills its title, text and buttons from resource ids
 * or strings. It attaches the caller's click listeners, shows the dialog, and then sets the window
 * width to 80% or 70% of the display. Every public method returns 0 once show() has been reached
 * and -1 when an early check fails. Most methods share one order: set cancel behaviour and window
 * type, call show(), only then install the inflated view with setContentView, and finally resize
 * the window. No state is kept between calls, and nothing here dismisses a dialog, so closing it
 * is left to the caller's listeners.
 */
package com.belvalix.mobile.libcommon.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmDealInfoWrap;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientAlarmInfoWrap;
import com.bumptech.glide.Glide;

import java.text.ParseException;

/**
 * @file AlertDialogToos
 * @brief Alert dialog display class
 */

public class AlertDialogToos {

    /**
     * Display warning dialog box
     */
    public static int showWarningDialog(Context context, AlertDialog dialog, int title_id,
                                        int content_id, View.OnClickListener onClickListener) {

        // All three are needed below: context for inflation and the window service, dialog for
        // display, and the listener for the only button. When any is null the method returns -1
        // before the dialog is touched.
        if (context == null || dialog == null || onClickListener == null) {
            return -1;
        }

        // The window is later given TYPE_APPLICATION_OVERLAY, which Android only allows with the
        // draw-over-other-apps permission. When this check fails the user sees a toast, the dialog
        // is left untouched and -1 is returned.
        if (!SystemTools.checkAlertWindowPermission(context)) {
            ToastTools.showTips(context, R.string.common_h5_alert_permission);
            return -1;
        }

        // Inflated with a null parent, so the view has no container until setContentView below
        // installs it in the dialog window.
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_warning, null);
        if (view == null) {
            return -1;
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        // -1 is the "no resource" sentinel: the title then keeps whatever text the layout itself
        // defines, and the same rule applies to content_id.
        if (tv_title != null && title_id != -1) {
            tv_title.setText(title_id);
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (tv_content != null && content_id != -1) {
            tv_content.setText(content_id);
        }

        // Only the OK button gets a listener. The dialog is never dismissed in this method, so
        // onClickListener has to dismiss it if a tap should close it.
        Button btn_ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        if (btn_ok != null) {
            btn_ok.setOnClickListener(onClickListener);
        }

        // Taps outside the dialog are ignored, while the Back key can still cancel it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        // The window type has to be set before the window is added, and show() is what adds it.
        // The transparent background removes the default dialog frame around the inflated layout.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // show() comes before setContentView because AlertDialog installs its own default content
        // the first time it is shown. A view set before show() would be replaced by that default
        // content.
        dialog.show();

        dialog.setContentView(view);


        // The width is set on the live window after the content is in place. For a display 1080
        // pixels wide, 1080 * 0.8 = 864, and the cast keeps 864 pixels. The height attribute is
        // left as the window already had it.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(lp);
        }

        // 0 means show() ran; the width was changed only if the window service was available.
        return 0;
    }

    /**
     * Same flow as the resource-id version, but the body is a string and the button label comes
     * from btn_id. btn_id has no -1 guard, so it must name a real string resource.
     */
    public static int showWarningDialog(Context context, AlertDialog dialog, int title_id,
                                        String content, int btn_id, View.OnClickListener onClickListener) {

        if (context == null || dialog == null || onClickListener == null) {
            return -1;
        }

        if (!SystemTools.checkAlertWindowPermission(context)) {
            ToastTools.showTips(context, R.string.common_h5_alert_permission);
            return -1;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_warning, null);
        if (view == null) {
            return -1;
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (tv_title != null && title_id != -1) {
            tv_title.setText(title_id);
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        // A null or empty content string leaves the layout's default text, which is the string
        // form of the -1 sentinel.
        if (tv_content != null && !SystemTools.isEmpty(content)) {
            tv_content.setText(content);
        }

        Button btn_ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        if (btn_ok != null) {
            // The label is replaced before the listener is attached; neither step depends on the
            // other.
            btn_ok.setText(btn_id);
            btn_ok.setOnClickListener(onClickListener);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        dialog.setContentView(view);


        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(lp);
        }

        return 0;
    }


    /**
     * Show generic dialog
     */
    public static int showConfirmDialog(Context context, AlertDialog dialog, int title_id,
                                        int content_id, int cancel_txt_id, int ok_txt_id,
                                        View.OnClickListener cancel_listener, View.OnClickListener ok_listener) {

        // Both listeners are required, so a caller that wants no cancel action still has to pass
        // one, for example one that only dismisses the dialog.
        if (context == null || dialog == null || ok_listener == null || cancel_listener == null) {
            return -1;
        }
        if (!SystemTools.checkAlertWindowPermission(context)) {
            ToastTools.showTips(context, R.string.common_h5_alert_permission);
            return -1;
        }

        // This confirm layout provides both an OK and a cancel button, which
        // showHightLightWordDialog and showH5Dialog also use.
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_confirm, null);

        if (view == null) {
            return -1;
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (tv_title != null && -1 != title_id) {
            tv_title.setText(title_id);
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (tv_content != null && -1 != content_id) {
            // The plain resource text is set first, so it stays when setHightLight finds no
            // keyword and returns early. This variant passes no ClickableSpan.
            tv_content.setText(content_id);
            setHightLight(context, context.getResources().getString(content_id), null, tv_content);
        }

        Button btn_ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        if (btn_ok != null) {
            // -1 keeps the button label from the layout; any other value must be a valid string
            // resource.
            if (-1 != ok_txt_id) {
                btn_ok.setText(ok_txt_id);
            }
            btn_ok.setOnClickListener(ok_listener);
        }
        Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        if (btn_cancel != null) {
            if (-1 != cancel_txt_id) {
                btn_cancel.setText(cancel_txt_id);
            }
            btn_cancel.setOnClickListener(cancel_listener);
        }
        // Same dismissal rules as the warning dialog: Back cancels, outside touches do not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        // The view is installed after show() so that AlertDialog's default content does not
        // replace it.
        dialog.show();

        dialog.setContentView(view);


        // Sized to 80% of the display width, for example 720 * 0.8 = 576 pixels.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(lp);
        }

        return 0;
    }


    /**
     * Displays dialog boxes with highlighted text
     */
    public static int showHightLightWordDialog(Context context,
                                               AlertDialog dialog,
                                               int title_id,
                                               int content_id,
                                               int cancel_txt_id,
                                               int ok_txt_id,
                                               ClickableSpan click_text,
                                               View.OnClickListener cancelListener,
                                               View.OnClickListener okListener) {

        // Same guards as showConfirmDialog; click_text may be null and is not checked.
        if (context == null || dialog == null || okListener == null || cancelListener == null) {
            return -1;
        }
        if (!SystemTools.checkAlertWindowPermission(context)) {
            ToastTools.showTips(context, R.string.common_h5_alert_permission);
            return -1;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_confirm, null);

        if (view == null) {
            return -1;
        }

        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (tv_title != null && -1 != title_id) {
            tv_title.setText(title_id);
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (tv_content != null && -1 != content_id) {
            tv_content.setText(content_id);
            // click_text is attached over the keyword inside the content and gets its own taps,
            // separate from the two buttons.
            setHightLight(context, context.getResources().getString(content_id), click_text, tv_content);
        }

        Button btn_ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        if (btn_ok != null) {
            if (-1 != ok_txt_id) {
                btn_ok.setText(ok_txt_id);
            }
            btn_ok.setOnClickListener(okListener);
        }
        Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        if (btn_cancel != null) {
            if (-1 != cancel_txt_id) {
                btn_cancel.setText(cancel_txt_id);
            }
            btn_cancel.setOnClickListener(cancelListener);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        // Unlike its siblings, this method leaves the window type as it was and only clears the
        // background.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        dialog.setContentView(view);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(lp);
        }

        return 0;
    }


    /**
     * Set highlighted text
     */
    private static void setHightLight(Context context, String content, ClickableSpan click_text, TextView tv_content) {

        // Returns silently on a null context or view or on empty content. The TextView then keeps
        // whatever plain text the caller set.
        if (context == null || SystemTools.isEmpty(content) || tv_content == null) {
            return;
        }
        // Wrap the text so spans can be attached
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        //Get the keyword to convert to hyperlink display
        String target = context.getResources().getString(R.string.common_dialog_privacy_policy);

        // Only the first occurrence is linked. Example: with content "abc XYZ def" and target
        // "XYZ", startKeyIndex is 4 and len is 3, so the span covers indices 4 up to 7. When the
        // keyword is absent, indexOf gives -1 and the method stops before touching the view.
        int startKeyIndex = content.indexOf(target);
        int len = target.length();
        if (startKeyIndex < 0) {
            return;
        }

        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from stretching over text inserted right at
        // either of its edges.
        builder.setSpan(click_text, startKeyIndex, startKeyIndex + len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //Set highlighted color
        tv_content.setHighlightColor(context.getResources().getColor(R.color.common_gray));
        // The spanned copy replaces the plain string set by the caller. The LinkMovementMethod set
        // next is what routes taps to the ClickableSpan; without it the span is drawn but never
        // fires.
        tv_content.setText(builder);
        // set the text hyperlinked
        tv_content.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * H5 confirmation dialog with custom texts
     */
    public static int showH5Dialog(Context context, AlertDialog dialog, String title, String content,
                                   String cancel_txt, String ok_txt, View.OnClickListener cancelListener,
                                   View.OnClickListener okListener) {

        // String-based form of showConfirmDialog: the title, body and both button labels are
        // passed as text instead of resource ids.
        if (context == null || dialog == null || okListener == null || cancelListener == null) {
            return -1;
        }
        if (!SystemTools.checkAlertWindowPermission(context)) {
            ToastTools.showTips(context, R.string.common_h5_alert_permission);
            return -1;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_confirm, null);

        if (view == null) {
            return -1;
        }

        // tv_title and tv_content are used without null checks, so the confirm layout must define
        // both ids.
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        // A null or empty string keeps the layout's default text, in the same way the -1 sentinel
        // does for resource ids.
        if (!SystemTools.isEmpty(title)) {
            tv_title.setText(title);
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (!SystemTools.isEmpty(content)) {
            tv_content.setText(content);
        }

        Button btn_ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        if (btn_ok != null) {
            if (!SystemTools.isEmpty(ok_txt)) {
                btn_ok.setText(ok_txt);
            }
            btn_ok.setOnClickListener(okListener);
        }
        Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        if (btn_cancel != null) {
            if (!SystemTools.isEmpty(cancel_txt)) {
                btn_cancel.setText(cancel_txt);
            }
            btn_cancel.setOnClickListener(cancelListener);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        dialog.setContentView(view);


        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(lp);
        }

        return 0;
    }


    /**
     * H5 message dialog
     */
    public static int showH5ConfirmDialog(Context context, AlertDialog dialog, String title,
                                          String content, String ok_txt, View.OnClickListener okListener) {
        // Single-button variant: only the OK listener is required.
        if (context == null || dialog == null || okListener == null) {
            return -1;
        }
        if (!SystemTools.checkAlertWindowPermission(context)) {
            ToastTools.showTips(context, R.string.common_h5_alert_permission);
            return -1;
        }
        // This layout has just an OK button, so no cancel button is looked up.
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_h5_confirm, null);

        if (view == null) {
            return -1;
        }
        // As in showH5Dialog, the layout must contain both text views, because their lookups are
        // not null-checked.
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (!SystemTools.isEmpty(title)) {
            tv_title.setText(title);
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (!SystemTools.isEmpty(content)) {
            tv_content.setText(content);
        }

        Button btn_ok = (Button) view.findViewById(R.id.btn_dialog_ok);
        if (btn_ok != null) {
            if (!SystemTools.isEmpty(ok_txt)) {
                btn_ok.setText(ok_txt);
            }
            btn_ok.setOnClickListener(okListener);
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        dialog.setContentView(view);


        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
            dialog.getWindow().setAttributes(lp);
        }

        return 0;
    }


    /**
     * Display alarm dialog
     */
    public static int showDialog(Context context, AlertDialog dialog, int icon_id,
                                 String title, String content, View.OnClickListener cancelListener) {

        // This and the other alarm dialogs skip the overlay-permission check, although the window
        // type is still set to overlay below.
        if (dialog == null || context == null) {
            return -1;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_alarm, null);
        if (view == null) {
            return -1;
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (tv_title != null && !SystemTools.isEmpty(title)) {
            tv_title.setText(title);
        }

        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_dialog_img);
        if (iv_icon != null) {
            if (icon_id <= 0) {
                iv_icon.setVisibility(View.GONE);
            } else {
                iv_icon.setImageResource(icon_id);
                iv_icon.setVisibility(View.GONE);
            }
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (tv_content != null) {
            // An empty body is removed with GONE, which also frees its space, instead of leaving a
            // blank line.
            if (content == null || content.isEmpty()) {
                tv_content.setVisibility(View.GONE);
            } else {
                tv_content.setText(content);
            }
        }

        // The message line, the view button and the separator are all hidden, leaving the title,
        // the body and the cancel button. These three lookups are used unchecked, so the alarm
        // layout must contain each id.
        TextView tv_message = (TextView) view.findViewById(R.id.tv_dialog_message);
        tv_message.setVisibility(View.GONE);

        Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        if (btn_cancel != null) {
            // cancelListener is not checked; passing null leaves the button with no click handler.
            btn_cancel.setOnClickListener(cancelListener);
        }

        Button btn_view = (Button) view.findViewById(R.id.btn_dialog_view);
        btn_view.setVisibility(View.GONE);

        View view_separate = view.findViewById(R.id.view_separate);
        view_separate.setVisibility(View.GONE);

        dialog.setCanceledOnTouchOutside(false);
        // Neither Back nor outside taps dismiss the dialog, so the only way out is the cancel
        // button's listener.
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }

        // Any exception thrown by show() is caught and discarded, and the content view and width
        // are still applied afterwards.
        try {
            dialog.show();

        } catch (Exception e) {

        }
        dialog.setContentView(view);

        // Sized to 80% of the display width, for example 1080 * 0.8 giving 864 pixels.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        return 0;
    }

    /**
     * Alarm dialog box
     */
    public static int showAlarmDialog(Context context, AlertDialog dialog, int icon_id,
                                      String title, DclientAlarmInfoWrap alarmInfo,
                                      View.OnClickListener cancelListener,
                                      View.OnClickListener viewListener,
                                      int buttonMode) {
        // -1 is returned for any missing argument or failed inflation, and 0 once the dialog has
        // been shown.
        int result = -1;

        // alarmInfo is required because both the body and the time line are read from it.
        if (dialog == null || alarmInfo == null || context == null) {
            return result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_alarm, null);
        if (view == null) {
            return -1;
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (tv_title != null && !SystemTools.isEmpty(title)) {
            tv_title.setText(title);
        }

        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_dialog_img);
        if (iv_icon != null) {
            if (icon_id <= 0) {
                iv_icon.setVisibility(View.GONE);
            } else {
                iv_icon.setImageResource(icon_id);
                iv_icon.setVisibility(View.GONE);
            }
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (tv_content != null) {
            // setTextSize with a bare float is in scaled pixels, so this is 16sp, applied whether
            // or not the body is shown.
            tv_content.setTextSize(16.0f);

            // A null or empty alarm type hides the body entirely, whatever the address and code
            // fields hold.
            if (alarmInfo.getAlarm_type() == null || (alarmInfo.getAlarm_type().isEmpty())) {
                tv_content.setVisibility(View.GONE);

            } else {
                String content;

                // The zone, location and code fields are 1-based, so each is shifted down by one
                // to index its resource array. For example, zone 3 maps to zone_array[2]. A field
                // of 0 becomes -1 and then fails the bounds checks below.
                int platform_version = VersionCheckTools.checkPlatformVersion(context);
                String[] zone_array = context.getResources().getStringArray(R.array.alarm_zone);
                String[] location_array = context.getResources().getStringArray(R.array.alarm_location);
                String[] code_array = context.getResources().getStringArray(R.array.alarm_code);
                int zone_index = (int) (alarmInfo.getUnAlarmZone() - 1);
                int location_index = (int) (alarmInfo.getUnAlarmLocation() - 1);
                int code_index = (int) (alarmInfo.getAlarm_code() - 1);

                // The detailed "address-zone location code" text is used only when all of these
                // hold: the platform version is at least 5200, the customise flag is not 1, the
                // code index is not 0, 6 or 7 (alarm codes 1, 7 and 8), and all three indices fall
                // inside their arrays. Example: zone 2, location 1 and code 3 on version 5200 give
                // indices 1, 0 and 2.
                if (platform_version >= 5200
                        && alarmInfo.getUnAlarmCustomize() != 1
                        && (code_index != 0)
                        && (code_index != 6)
                        && (code_index != 7) && (zone_index >= 0) && (zone_index < zone_array.length)
                        && (location_index >= 0) && (location_index < location_array.length)
                        && (code_index >= 0) && (code_index < code_array.length)) {
                    content = String.format("%s-%s %s %s", alarmInfo.getAddress(),
                            zone_array[zone_index], location_array[location_index],
                            code_array[code_index]);

                } else {
                    // Fallback for every other case: for example, alarm code 1 gives index 0,
                    // which is excluded above, so the text is the address and the raw alarm type
                    // joined by a hyphen.
                    content = String.format("%s-%s", alarmInfo.getAddress(), alarmInfo.getAlarm_type());

                }
                tv_content.setText(content);
            }
        }

        TextView tv_message = (TextView) view.findViewById(R.id.tv_dialog_message);
        if (tv_message != null) {
            // The alarm time string is shown exactly as received; it is not parsed or reformatted.
            if (SystemTools.isEmpty(alarmInfo.getAlarm_time())) {
                tv_message.setVisibility(View.GONE);
            } else {
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(alarmInfo.getAlarm_time());
            }
        }

        Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(cancelListener);
            // The cancel label is always replaced with the close text, whatever the layout
            // defines.
            btn_cancel.setText(R.string.common_dialog_close);
        }

        Button btn_view = (Button) view.findViewById(R.id.btn_dialog_view);
        if (btn_view != null) {
            btn_view.setOnClickListener(viewListener);
            // buttonMode 1 gives the plain view label; any other value, including 0 or a negative
            // number, gives the deal-alarm label.
            if (buttonMode == 1) {
                btn_view.setText(R.string.common_view);
            } else {
                btn_view.setText(R.string.common_deal_alarm);
            }
            btn_view.setVisibility(View.VISIBLE);
        }

        View view_separate = view.findViewById(R.id.view_separate);
        // The separator is shown here together with the view button.
        view_separate.setVisibility(View.VISIBLE);

        dialog.setCanceledOnTouchOutside(false);
        // Not cancellable: only the two button listeners can close the dialog.
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        // The same show-then-setContentView order as above, so the inflated view replaces
        // AlertDialog's default content.
        dialog.show();

        dialog.setContentView(view);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        return 0;
    }

    /**
     * Display unprocessed alarm dialboxes
     */
    public static int showUnResolvedAlarmDialog(Context context, AlertDialog dialog, int icon_id,
                                                String title, String deviceInfo,
                                                View.OnClickListener cancelListener,
                                                View.OnClickListener viewListener) {
        // deviceInfo is the only data shown in the body, so an empty value rejects the call with
        // -1.
        if (context == null || dialog == null || SystemTools.isEmpty(deviceInfo)) {
            return -1;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_alarm, null);
        if (view == null) {
            return -1;
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (tv_title != null && !SystemTools.isEmpty(title)) {
            tv_title.setText(title);
        }

        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_dialog_img);
        if (iv_icon != null) {
            if (icon_id <= 0) {
                iv_icon.setVisibility(View.GONE);
            } else {
                iv_icon.setImageResource(icon_id);
                iv_icon.setVisibility(View.GONE);
            }
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (tv_content != null) {
            tv_content.setTextSize(16.0f);
            // deviceInfo fills the format specifier in the resource string, producing the body
            // text.
            String content = String.format(context.getResources().getString(R.string.common_unresolved_alarm_content),
                    deviceInfo);
            // Made visible explicitly, because the body is always filled in this variant.
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        }

        TextView tv_message = (TextView) view.findViewById(R.id.tv_dialog_message);
        if (tv_message != null) {
            // The timestamp is the time the dialog is built, not an alarm time. If DateTools
            // throws ParseException, the trace is printed and current_time stays null, which
            // setText shows as empty text.
            String current_time = null;
            try {
                current_time = DateTools.longToString(DateTools.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_message.setText(current_time);
        }

        Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(cancelListener);
        }

        Button btn_view = (Button) view.findViewById(R.id.btn_dialog_view);
        if (btn_view != null) {
            btn_view.setOnClickListener(viewListener);
            // The view label is fixed here; there is no buttonMode choice as in showAlarmDialog.
            btn_view.setText(R.string.common_view);
            btn_view.setVisibility(View.VISIBLE);
        }

        View view_separate = view.findViewById(R.id.view_separate);
        view_separate.setVisibility(View.VISIBLE);

        dialog.setCanceledOnTouchOutside(false);
        // Not cancellable, so the cancel or view listener must close the dialog.
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();

        dialog.setContentView(view);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        return 0;
    }

    /**
     * Handling Alarm Pop-ups
     */
    public static int showDealAlarmDialog(Context context, AlertDialog dialog, int icon_id,
                                          String title, DclientAlarmDealInfoWrap alarmDealInfo,
                                          View.OnClickListener cancelListener,
                                          View.OnClickListener viewListener) {
        // Same structure as showAlarmDialog, but driven by a deal-info record whose fields have
        // different names.
        int result = -1;

        if (dialog == null || alarmDealInfo == null || context == null) {
            return result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_alarm, null);
        if (view == null) {
            return -1;
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (tv_title != null && !SystemTools.isEmpty(title)) {
            tv_title.setText(title);
        }
        ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_dialog_img);
        if (iv_icon != null) {
            if (icon_id <= 0) {
                iv_icon.setVisibility(View.GONE);
            } else {
                iv_icon.setImageResource(icon_id);
                iv_icon.setVisibility(View.GONE);
            }
        }
        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (tv_content != null) {
            // An empty type hides the body, in the same way as the alarm type check in
            // showAlarmDialog.
            if (alarmDealInfo.getSzType() == null || (alarmDealInfo.getSzType().isEmpty())) {
                tv_content.setVisibility(View.GONE);

            } else {
                String content;
                // Here the 16sp size is applied only when there is text to show.
                tv_content.setTextSize(16.0f);

                int platform_version = VersionCheckTools.checkPlatformVersion(context);
                String[] zone_array = context.getResources().getStringArray(R.array.alarm_zone);
                String[] location_array = context.getResources().getStringArray(R.array.alarm_location);
                String[] code_array = context.getResources().getStringArray(R.array.alarm_code);
                int zone_index = (int) (alarmDealInfo.getUnAlarmZone() - 1);
                int location_index = (int) (alarmDealInfo.getUnAlarmLocation() - 1);
                int code_index = (int) (alarmDealInfo.getNAlarmCode() - 1);

                // Same selection rule as showAlarmDialog, with the device name in place of the
                // address and getNAlarmCode as the code. For example, a platform version of 5100
                // always takes the fallback "device name-type" form.
                if (platform_version >= 5200
                        && (alarmDealInfo.getUnAlarmCustomize() != 1)
                        && (code_index != 0)
                        && (code_index != 6)
                        && (code_index != 7) && (zone_index >= 0) && (zone_index < zone_array.length)
                        && (location_index >= 0) && (location_index < location_array.length)
                        && (code_index >= 0) && (code_index < code_array.length)) {

                    content = String.format("%s-%s %s %s", alarmDealInfo.getSzDevName(),
                            zone_array[zone_index], location_array[location_index],
                            code_array[code_index]);

                } else {
                    content = String.format("%s-%s", alarmDealInfo.getSzDevName(), alarmDealInfo.getSzType());
                }
                tv_content.setText(content);
            }
        }
        TextView tv_message = (TextView) view.findViewById(R.id.tv_dialog_message);
        if (tv_message != null) {
            // The time string is shown as received, and the line is hidden when it is empty.
            if (SystemTools.isEmpty(alarmDealInfo.getSzTime())) {
                tv_message.setVisibility(View.GONE);
            } else {
                tv_message.setVisibility(View.VISIBLE);
                tv_message.setText(alarmDealInfo.getSzTime());
            }
        }

        Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(cancelListener);
            // The cancel label is forced to the cancel text, not the close text that
            // showAlarmDialog uses.
            btn_cancel.setText(R.string.common_cancel);
        }
        Button btn_view = (Button) view.findViewById(R.id.btn_dialog_view);
        // The view button is hidden, leaving cancel as the only button; viewListener is still
        // attached to it.
        if (btn_view != null) {
            btn_view.setOnClickListener(viewListener);
            btn_view.setVisibility(View.GONE);
        }
        View view_separate = view.findViewById(R.id.view_separate);
        view_separate.setVisibility(View.GONE);

        // Not cancellable: Back and outside taps are both ignored.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();

        dialog.setContentView(view);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        return 0;
    }

    /**
     * Motion detection alarm confirmation
     */
    public static int showMotionConfirmDialog(Context context, AlertDialog dialog, String title,
                                              View.OnClickListener cancelListener, View.OnClickListener viewListener) {
        // The title is the only text from the caller; the body and message come from fixed
        // resources.
        int result = -1;
        if (dialog == null || context == null) {
            return result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_alarm, null);
        if (view == null) {
            return -1;
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (tv_title != null && !SystemTools.isEmpty(title)) {
            tv_title.setText(title);
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (tv_content != null) {
            tv_content.setTextSize(16.0f);
            // A fixed confirmation text at 16sp replaces any layout default.
            tv_content.setText(R.string.common_confirm_view_content);
        }

        TextView tv_message = (TextView) view.findViewById(R.id.tv_dialog_message);
        if (tv_message != null) {
            // The message line is forced visible because this variant always fills it.
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(R.string.common_confirm_view_message);
        }

        Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(cancelListener);
            // The cancel button is relabelled with the cancel text, and the view button below
            // becomes the OK action.
            btn_cancel.setText(R.string.common_cancel);
        }
        Button btn_view = (Button) view.findViewById(R.id.btn_dialog_view);
        if (btn_view != null) {
            btn_view.setOnClickListener(viewListener);
        }
        // The label and visibility are set outside the null check, so the layout must contain
        // btn_dialog_view.
        btn_view.setText(R.string.common_ok);
        btn_view.setVisibility(View.VISIBLE);

        View view_separate = view.findViewById(R.id.view_separate);
        view_separate.setVisibility(View.GONE);

        dialog.setCanceledOnTouchOutside(false);
        // Not cancellable, so one of the two listeners has to close the dialog.
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();

        dialog.setContentView(view);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        return 0;
    }

    /**
     * Monitor motion detection alarm confirmation
     */
    public static int showMotionLiveViewConfirmDialog(Context context, AlertDialog dialog, String title,
                                                      View.OnClickListener cancelListener, View.OnClickListener viewListener) {
        // Same as showMotionConfirmDialog except for the message resource, and here every button
        // step is inside the null check.
        int result = -1;
        if (dialog == null || context == null) {
            return result;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_alarm, null);
        if (view == null) {
            return -1;
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (tv_title != null && !SystemTools.isEmpty(title)) {
            tv_title.setText(title);
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (tv_content != null) {
            tv_content.setTextSize(16.0f);
            tv_content.setText(R.string.common_confirm_view_content);
        }

        TextView tv_message = (TextView) view.findViewById(R.id.tv_dialog_message);
        if (tv_message != null) {
            tv_message.setVisibility(View.VISIBLE);
            // This live-view message resource is the only difference from showMotionConfirmDialog.
            tv_message.setText(R.string.common_live_view_confirm_view_message);
        }

        Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(cancelListener);
            btn_cancel.setText(R.string.common_cancel);
        }

        Button btn_view = (Button) view.findViewById(R.id.btn_dialog_view);
        if (btn_view != null) {
            btn_view.setOnClickListener(viewListener);
            btn_view.setText(R.string.common_ok);
            // The view button is made visible and relabelled as OK.
            btn_view.setVisibility(View.VISIBLE);
        }

        View view_separate = view.findViewById(R.id.view_separate);
        // The separator is hidden even though both buttons are visible.
        view_separate.setVisibility(View.GONE);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();

        dialog.setContentView(view);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        return 0;
    }

    /**
     * Motion detection alarm dialog
     */
    public static int showMotionDialog(Context context, AlertDialog dialog, String title,
                                       String content, View.OnClickListener cancelListener,
                                       View.OnClickListener viewListener) {
        // Only dialog is checked; context is used directly by the inflater and the window service,
        // so it must not be null.
        if (dialog == null) {
            return -1;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_alarm, null);
        if (view == null) {
            return -1;
        }
        TextView tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        if (tv_title != null && !SystemTools.isEmpty(title)) {
            tv_title.setText(title);
        }

        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (tv_content != null) {
            tv_content.setTextSize(16.0f);
            // content is set without an empty check, so null or empty content shows an empty line
            // instead of hiding it.
            tv_content.setText(content);
        }

        TextView tv_message = (TextView) view.findViewById(R.id.tv_dialog_message);
        if (tv_message != null) {
            tv_message.setVisibility(View.VISIBLE);

            // The message line shows when the dialog was built, in the yyyy-MM-dd HH:mm:ss
            // pattern. If ParseException is thrown, current_time stays null and the line is empty.
            String current_time = null;
            try {
                current_time = DateTools.longToString(DateTools.getCurrentTime(), "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            tv_message.setText(current_time);
        }
        Button btn_cancel = (Button) view.findViewById(R.id.btn_dialog_cancel);
        if (btn_cancel != null) {
            btn_cancel.setOnClickListener(cancelListener);
            btn_cancel.setText(R.string.common_cancel);
        }

        Button btn_view = (Button) view.findViewById(R.id.btn_dialog_view);
        if (btn_view != null) {
            btn_view.setOnClickListener(viewListener);
        }
        // These two calls are outside the null check above, so the layout must define
        // btn_dialog_view.
        btn_view.setText(R.string.common_view);
        btn_view.setVisibility(View.VISIBLE);

        View view_separate = view.findViewById(R.id.view_separate);
        view_separate.setVisibility(View.GONE);

        dialog.setCanceledOnTouchOutside(false);
        // Not cancellable: only the cancel or view listener can close it.
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();

        dialog.setContentView(view);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.8);
        dialog.getWindow().setAttributes(lp);

        return 0;
    }

    /**
     * Bluetooth unlock hover window
     */

    public static int showBleUnlockingDialog(Context context, AlertDialog dialog,
                                             int res, String name) {
        // name is required, but context is not checked even though inflation, Glide and the window
        // service all use it.
        if (dialog == null || name == null) {
            return -1;
        }
        // A separate layout with only an image and a text line, and no buttons.
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_ble_unlocking, null);
        if (view == null) {
            return -1;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_dialog_img);
        if (imageView != null) {
            // Glide loads the resource id into the image view asynchronously, so the image can
            // appear after the dialog is already on screen.
            Glide.with(context).load(res).into(imageView);
        }
        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (tv_content != null) {
            tv_content.setText(name);
        }

        dialog.setCanceledOnTouchOutside(false);
        // With no buttons, the Back key is the only built-in way to close this dialog; outside
        // taps are ignored.
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        // show() before setContentView, as in the other dialogs, so AlertDialog's default content
        // does not replace the view.
        dialog.show();
        dialog.setContentView(view);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Narrower than the other dialogs: 70% of the display width, about 756 pixels on a
        // 1080-pixel display, with the cast dropping any fraction.
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.7);
        dialog.getWindow().setAttributes(lp);
        // The background is made transparent after show() here; the change still applies because
        // it updates the live window.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return 0;
    }

    /**
     * Bluetooth Unlock Result Hover Window
     */
    public static int showBleUnlockResultDialog(Context context, AlertDialog dialog,
                                                int res, String name) {
        // Unlike showBleUnlockingDialog, this checks context but not name. A null name gives empty
        // text.
        if (dialog == null || context == null) {
            return -1;
        }
        // Apart from this layout, the setup matches showBleUnlockingDialog.
        View view = LayoutInflater.from(context).inflate(R.layout.common_dialog_ble_unlock_result, null);
        if (view == null) {
            return -1;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_dialog_img);
        if (imageView != null) {
            Glide.with(context).load(res).into(imageView);
        }
        TextView tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        if (tv_content != null) {
            tv_content.setText(name);
        }

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        dialog.show();
        dialog.setContentView(view);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // 70% of the display width, the same as the unlocking dialog.
        lp.width = (int) (wm.getDefaultDisplay().getWidth() * 0.7);
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        return 0;
    }
}
