/*
 * Bridges calls from a WebView page's JavaScript into the hosting BaseActivity. It can close the
 * activity, show dialogs whose button choices go back through dealH5Click, open URLs and router
 * modules, post logout, open the monitor view for a device, share through ShareSDK platforms, and
 * open the record-time and country pickers. Nearly every action goes through mActivity, which
 * clearActivity sets to null, and ShowH5Dialog keeps its dialog and button actions in fields that
 * the click listeners read later. The same object also receives request results, turning an
 * open-door result into a toast, and share outcomes, which are only logged.
 */
package com.belvalix.mobile.libcommon.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.whatsapp.WhatsApp;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.listener.OnRequestListener;
import com.belvalix.mobile.libcommon.model.config.DeviceModel;
import com.belvalix.mobile.libcommon.utils.AlertDialogToos;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.ShareSDKTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.view.CountryPickActivity;
import com.github.mzule.activityrouter.router.Routers;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * The instance itself is the listener handed to every ShareSDK call below, so share outcomes
 * arrive at the onComplete, onError and onCancel methods at the end of this class.
 */
public class BaseJsToAndroidCallBack implements OnRequestListener, PlatformActionListener {

    /**
     * Target of every UI action; entry points that check it return early once clearActivity has
     * set it to null.
     */
    protected BaseActivity mActivity = null;
    /**
     * Reused across ShowH5Dialog calls until a button click dismisses it and sets it back to null,
     * so the next call builds a fresh dialog.
     */
    protected AlertDialog mDialog = null;
    /**
     * The confirm action and its argument string are stored in fields, not captured locals, so the
     * click listener reads whatever the latest ShowH5Dialog call wrote.
     */
    private String mConfirmH5Action = "";
    /**
     * The cancel fields are only overwritten by a three-item cancelAction, so otherwise they keep
     * the values of an earlier dialog.
     */
    private String mCancelH5Action = "";
    private String mConfirmH5SActionStr = "";
    private String mCancelH5ActionStr = "";
    protected DeviceModel mDeviceModel = null;

    public BaseJsToAndroidCallBack(BaseActivity activity) {
        this.mActivity = activity;
        // Resolved once here; OpenMotionView uses it to look up the RTSP address and nonce for a
        // SIP number.
        mDeviceModel = DeviceModel.getInstance(activity);
    }

    /**
     * After this call, entry points that test mActivity for null do nothing and dialog clicks skip
     * dealH5Click.
     */
    public void clearActivity() {
        mActivity = null;
    }


    /**
     * Finishes the hosting activity, the same as GoBack.
     */
    @JavascriptInterface
    public void desktop() {
        if (mActivity == null) {
            return;
        }
        mActivity.finish();
    }

    @JavascriptInterface
    public void GoBack(String jsAction) {
        if (mActivity == null) {
            return;
        }
        mActivity.finish();
    }

    @JavascriptInterface
    public void ShowH5Dialog(String title, String content, String[] confirmAction, String[] cancelAction) {
        Log.e("H5", "ShowH5Dialog title=" + title + ";content=" + content);
        Context context = mActivity;
        // The dialog is built before the arguments are checked, so an invalid confirmAction still
        // leaves an unshown dialog in mDialog for the next call to reuse.
        if (mDialog == null) {
            mDialog = new AlertDialog.Builder(context).create();
        }
        if (confirmAction == null || confirmAction.length != 3) {
            Log.e("error");
            return;
        }
        String confirmTitle = confirmAction[0];
        mConfirmH5Action = confirmAction[1];
        mConfirmH5SActionStr = confirmAction[2];

        String cancelTitle = "";
        // Any non-empty cancel array gives a two-button dialog. If it does not have exactly three
        // items, the cancel title stays empty and the previous cancel action is used.
        boolean hasCancel = (cancelAction != null && cancelAction.length != 0) ? true : false;
        if (hasCancel && cancelAction.length == 3) {
            cancelTitle = cancelAction[0];
            mCancelH5Action = cancelAction[1];
            mCancelH5ActionStr = cancelAction[2];
        }
        Log.i("H5", "ShowDialog mConfirmH5Action=" + mConfirmH5Action);
        Log.i("H5", "ShowDialog mConfirmH5SActionStr=" + mConfirmH5SActionStr);
        Log.i("H5", "ShowDialog mCancelH5Action=" + mCancelH5Action);
        Log.i("H5", "ShowDialog mCancelH5ActionStr=" + mCancelH5ActionStr);
        if (hasCancel) {
            AlertDialogToos.showH5Dialog(context, mDialog, title, content, cancelTitle,
                confirmTitle, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The activity may have been cleared while the dialog was open; the dialog
                        // is still dismissed.
                        if (null != mActivity) {
                            mActivity.dealH5Click(mCancelH5Action, mCancelH5ActionStr);
                        }
                        mDialog.dismiss();
                        // Clearing the field makes the next ShowH5Dialog create a new dialog
                        // instead of reusing this dismissed one.
                        mDialog = null;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mActivity) {
                            mActivity.dealH5Click(mConfirmH5Action, mConfirmH5SActionStr);
                        }
                        mDialog.dismiss();
                        mDialog = null;
                    }
                });
        } else {
            AlertDialogToos.showH5ConfirmDialog(context, mDialog, title, content, confirmTitle,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mActivity) {
                            mActivity.dealH5Click(mConfirmH5Action, mConfirmH5SActionStr);
                        }
                        mDialog.dismiss();
                        mDialog = null;
                    }
                });
        }
    }

    @Override
    public void onRequsetResult(MessageEvent mse) {
        if (null == mse) {
            Log.e("bad mse");
            return;
        }
        if (mse.id == BaseMessageDefined.CTRL_RESULT_OPENDOOR) {     //send open door cmd then deal resposne.
            if (0 == mse.arg1) {
                ToastTools.showTips(mActivity, R.string.common_opendoor_success, true);
            } else {
                ToastTools.showTips(mActivity, R.string.common_opendoor_failed, false);
            }
        }
    }

    @JavascriptInterface
    public void printLog(String msg) {
        Log.e("H5Log:", msg);
    }

    @JavascriptInterface
    public void openThirdPartyActivity(String url) {
        if (TextUtils.isEmpty(url)) {
            Log.e("url is emptry!");
            return;
        }
        try {
            Log.i(url);
            Intent intent = new Intent();
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            intent.setAction(Intent.ACTION_VIEW);
            mActivity.startActivity(intent);
        } catch (Exception e) {
            Log.e("openThirdPartyActivity failed" + e.toString());
        }
    }

    /**
     * get logout from js.
     */
    @JavascriptInterface
    public void SignOut(String para) {
        MessageEvent event = new MessageEvent();
        event.id = BaseMessageDefined.LOGOUT_TO_LOGIN;
        EventBus.getDefault().post(event, "BaseActivity");
    }

    /**
     * get the url from js.
     *
     * @param url url.
     */
    @JavascriptInterface
    public void JumpToLink(String url) {
        if (null == mActivity || SystemTools.isEmpty(url)) {
            Log.e("url is null");
            return;
        }

        int titleId = R.string.common_unknown;
        String encodeStr = EncryptTools.Base64Encode(url);
        if (!Routers.open(mActivity, "module://help/" + encodeStr + "/" + titleId)) {
            Log.e("failed");
        }
    }

    /**
     * get the device from js.
     *
     * @param mac the device's SIP number, as the pages pass it; it keys the RTSP address, the nonce
     *            and the route's sip segment.
     */
    @JavascriptInterface
    public void OpenMotionView(String mac) {
        if (null == mDeviceModel || null == mActivity) {
            ToastTools.showTips(mActivity, R.string.common_network_unavailable);
            return;
        }

        if (SystemTools.isEmpty(mac)) {
            ToastTools.showTips(mActivity, R.string.common_invalid_url);
            return;
        }

        // The route segment is <Base64 RTSP address>&<sip>&<nonce>, using "0" when no nonce is
        // stored; for example sip 1001 with no nonce ends in "&1001&0".
        String rtspAdr = mDeviceModel.getRtspAddressUrlBySip(mac);
        String encodeStr = EncryptTools.Base64Encode(rtspAdr);
        String nonce = mDeviceModel.getRtspNonceBySip(mac);
        encodeStr = encodeStr + "&" + mac + "&" + (SystemTools.isEmpty(nonce) ? "0" : nonce);
        Routers.open(mActivity, "module://monitor/" + encodeStr);
    }

    @JavascriptInterface
    public void WechatShareImgByBase64(String base64, String scene) {
        if (TextUtils.isEmpty(base64)) {
            Log.e("base64 is empty");
            return;
        }
        Log.i("H5", "WechatShareImgByBase64=" + base64);
        ShareSDKTools.shareImageByBase64(mActivity, Wechat.NAME, this, scene, base64);
    }

    @JavascriptInterface
    public void EmailShareImgByBase64(String base64, String scene) {
        if (TextUtils.isEmpty(base64)) {
            Log.e("base64 is empty");
            return;
        }
        Log.i("H5", "EmailShareImgByBase64=" + base64);
        ShareSDKTools.shareImageByBase64(mActivity, Email.NAME, this, scene, base64);
    }

    @JavascriptInterface
    public void MessageShareImgByBase64(String base64, String scene) {
        if (TextUtils.isEmpty(base64)) {
            Log.e("base64 is empty");
            return;
        }
        Log.i("H5", "MessageShareImgByBase64=" + base64);
        ShareSDKTools.shareImageByBase64(mActivity, ShortMessage.NAME, this, scene, base64);
    }

    @JavascriptInterface
    public void WechatShareText(String text, String scene) {
        if (TextUtils.isEmpty(text)) {
            Log.e("text is empty");
            return;
        }
        Log.i("H5", "WechatShareText=" + text);
        ShareSDKTools.shareText(mActivity, Wechat.NAME, this, text, scene);
    }

    @JavascriptInterface
    public void MessageShareText(String text, String scene) {
        if (TextUtils.isEmpty(text)) {
            Log.e("text is empty");
            return;
        }
        Log.i("H5", "MessageShareText=" + text);
        ShareSDKTools.shareText(mActivity, ShortMessage.NAME, this, text, scene);
    }

    @JavascriptInterface
    public void WhatsAppShareText(String text, String scene) {
        if (TextUtils.isEmpty(text)) {
            Log.e("text is empty");
            return;
        }
        Log.i("H5", "WhatsAppShareText=" + text);
        ShareSDKTools.shareText(mActivity, WhatsApp.NAME, this, text, scene);
    }

    @JavascriptInterface
    public void EmailShareText(String text, String scene) {
        if (TextUtils.isEmpty(text)) {
            Log.e("text is empty");
            return;
        }
        Log.i("H5", "EmailShareText=" + text);
        ShareSDKTools.shareText(mActivity, Email.NAME, this, text, scene);
    }

    /**
     * Builds {"recordType","startDate","stopDate","weekly"} as a JSON string. Android's
     * JSONObject.put removes the key for a null value, so a null argument just leaves that field
     * out.
     */
    private static String createJSONObject(String recordType, String startDate, String stopDate
        , String weekly) {
        JSONObject recordTimeObject = new JSONObject();
        try {
            recordTimeObject.put("recordType", recordType);
            recordTimeObject.put("startDate", startDate);
            recordTimeObject.put("stopDate", stopDate);
            recordTimeObject.put("weekly", weekly);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recordTimeObject.toString();
    }

    @JavascriptInterface
    public void ShowRecordTimeVC(String recordType, String startDate, String stopDate
        , String weekly) {
        if (mActivity == null) {
            return;
        }

        String recordTimeJsonStr = createJSONObject(recordType, startDate, stopDate, weekly);
        Log.i("H5", "ShowRecordTimeVC jsonString=" + recordTimeJsonStr);
        // The JSON string is Base64 encoded into the single path segment that the recordtime
        // module receives.
        Routers.open(mActivity, "module://recordtime/" + EncryptTools.Base64Encode(recordTimeJsonStr));
    }

    @JavascriptInterface
    public void ShowCountryCodePickVC(String countryCode) {
        Log.i("H5", "ShowCountryCodePickVC countryCode=" + countryCode);
        Intent mIntent = new Intent(mActivity, CountryPickActivity.class);
        mIntent.putExtra("countryCode", countryCode);
        mActivity.startActivity(mIntent);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        Log.e("H5", "share success");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        Log.e("H5", "share error");
    }

    @Override
    public void onCancel(Platform platform, int i) {
        Log.e("H5", "share cancel");
    }
}
