/*
 * Shares text or a Base64-encoded image through ShareSDK platforms chosen by a type string:
 * "Wechat", "WhatsApp", "Email" or "ShortMessage". The two public entry points, shareText and
 * shareImageByBase64, switch on that string and call a private helper for the platform; any other
 * type does nothing. Each helper gets its platform from ShareSDK, and most first call
 * isClientValid, logging and showing a long toast when the client app is missing. Otherwise the
 * helper fills Platform.ShareParams, attaches the caller's PlatformActionListener and calls share,
 * so the result arrives through that listener.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.whatsapp.WhatsApp;

import com.belvalix.mobile.atalk.R;

public class ShareSDKTools {

    /**
     * Shares as SHARE_TEXT with both a title and a body.
     */
    private static void shareTextByWechat(final Context context, PlatformActionListener callback, String shareText, String shareTitle) {
        Log.i("ShareInfo","shareTextByWechat");
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        if (!wechat.isClientValid()) {
            Log.e("ShareInfo",context.getString(R.string.common_platform_wechat_no_install));
            Toast.makeText(context,R.string.common_platform_wechat_no_install,Toast.LENGTH_LONG).show();
            return;
        }

        Platform.ShareParams weChat = new Platform.ShareParams();
        weChat.setText(shareText);
        weChat.setTitle(shareTitle);
        weChat.setShareType(Platform.SHARE_TEXT);

        // The listener is set before share so the outcome of this share reaches the caller's
        // callback.
        wechat.setPlatformActionListener(callback);
        wechat.share(weChat);
    }

    /**
     * Sends only the text; no title or share type is set.
     */
    private static void shareTextByWhatsApp(Context context, PlatformActionListener callback, String shareText) {
        Log.i("ShareInfo","shareTextByWhatsApp");
        Platform whatsapp = ShareSDK.getPlatform(WhatsApp.NAME);
        if (!whatsapp.isClientValid()) {
            Log.e("ShareInfo",context.getString(R.string.common_platform_whatsapp_no_install));
            Toast.makeText(context,R.string.common_platform_whatsapp_no_install,Toast.LENGTH_LONG).show();
            return;
        }

        Platform.ShareParams whatsapp_ShareParams = new Platform.ShareParams();
        whatsapp_ShareParams.setText(shareText);

        whatsapp.setPlatformActionListener(callback);

        whatsapp.share(whatsapp_ShareParams);
    }

    /**
     * The only helper without an install check. targetPhoneNumber goes into the title field, and
     * if ShareSDK returns no platform, nothing is sent and nothing is logged.
     */
    private static void shareTextByMessage(PlatformActionListener callback, String shareText, String targetPhoneNumber) {
        Log.i("ShareInfo","shareTextByMessage");
        Platform shortMessage = ShareSDK.getPlatform(ShortMessage.NAME);

        Platform.ShareParams messageParams = new Platform.ShareParams();
        messageParams.setText(shareText);
        messageParams.setTitle(targetPhoneNumber);

        if (shortMessage != null) {
            shortMessage.setPlatformActionListener(callback);
            shortMessage.share(messageParams);
        }
    }

    /**
     * targetEmailAddress goes into the title field. shareText passes its shareTitle here.
     */
    private static void shareTextByEmail(Context context, PlatformActionListener callback, String shareText, String targetEmailAddress) {
        Log.i("ShareInfo","shareTextByEmail");
        Platform email = ShareSDK.getPlatform(Email.NAME);
        if (!email.isClientValid()) {
            Log.e("ShareInfo",context.getString(R.string.common_platform_email_no_install));
            Toast.makeText(context,R.string.common_platform_email_no_install,Toast.LENGTH_LONG).show();
            return;
        }

        Platform.ShareParams email_ShareParams = new Platform.ShareParams();

        email_ShareParams.setText(shareText);
        email_ShareParams.setTitle(targetEmailAddress);

        email.setPlatformActionListener(callback);

        email.share(email_ShareParams);
    }

    /**
     * A null bitmap returns silently, before the install check, so no toast appears.
     */
    private static void shareImgByWechat(Context context, PlatformActionListener callback, String shareText, String shareTitle, Bitmap bitmap) {
        Log.i("ShareInfo","shareImgByWechat");
        if (bitmap == null)
            return;

        Platform wechat_Platform = ShareSDK.getPlatform(Wechat.NAME);
        if (!wechat_Platform.isClientValid()) {
            Log.e("ShareInfo",context.getString(R.string.common_platform_wechat_no_install));
            Toast.makeText(context,R.string.common_platform_wechat_no_install,Toast.LENGTH_LONG).show();
            return;
        }

        Platform.ShareParams wechat_ShareParams = new Platform.ShareParams();
        wechat_ShareParams.setTitle(shareTitle);
        wechat_ShareParams.setText(shareText);
        wechat_ShareParams.setImageData(bitmap);
        // SHARE_IMAGE with setImageData sends the bitmap itself. shareImageByBase64 passes
        // shareText as both the title and the text.
        wechat_ShareParams.setShareType(Platform.SHARE_IMAGE);
        wechat_Platform.setPlatformActionListener(callback);

        wechat_Platform.share(wechat_ShareParams);
    }

    /**
     * Only the image is sent; no text is attached.
     */
    private static void shareImgByWhatsApp(Context context, PlatformActionListener callback, Bitmap bitmap) {
        Log.i("ShareInfo","shareImgByWhatsApp");
        if (bitmap == null)
            return;

        Platform wechat_Platform = ShareSDK.getPlatform(WhatsApp.NAME);
        if (!wechat_Platform.isClientValid()) {
            Log.e("ShareInfo",context.getString(R.string.common_platform_whatsapp_no_install));
            Toast.makeText(context,R.string.common_platform_whatsapp_no_install,Toast.LENGTH_LONG).show();
            return;
        }

        Platform.ShareParams wechat_ShareParams = new Platform.ShareParams();
        wechat_ShareParams.setImageData(bitmap);
        wechat_ShareParams.setShareType(Platform.SHARE_IMAGE);
        wechat_Platform.setPlatformActionListener(callback);

        wechat_Platform.share(wechat_ShareParams);
    }

    /**
     * Unlike shareTextByMessage, this path checks isClientValid before sharing.
     */
    private static void shareImgByMessage(Context context, PlatformActionListener callback, Bitmap bitmap) {
        Log.i("ShareInfo","shareImgByMessage");
        if (bitmap == null)
            return;

        Platform message = ShareSDK.getPlatform(ShortMessage.NAME);
        if (!message.isClientValid()) {
            Log.e("ShareInfo",context.getString(R.string.common_platform_message_no_install));
            Toast.makeText(context,R.string.common_platform_message_no_install,Toast.LENGTH_LONG).show();
            return;
        }
        // No share type is set here, unlike the image helpers for the Wechat and WhatsApp
        // platforms.
        Platform.ShareParams messageParams = new Platform.ShareParams();
        messageParams.setImageData(bitmap);
        message.setPlatformActionListener(callback);
        message.share(messageParams);
    }

    /**
     * Attaches the text and the bitmap; no title or recipient is set.
     */
    private static void shareImgByEmail(Context context, PlatformActionListener callback, String shareText, Bitmap bitmap) {
        Log.i("ShareInfo","shareImgByEmail");
        if (bitmap == null)
            return;

        Platform email = ShareSDK.getPlatform(Email.NAME);
        if (!email.isClientValid()) {
            Log.e("ShareInfo",context.getString(R.string.common_platform_email_no_install));
            Toast.makeText(context,R.string.common_platform_email_no_install,Toast.LENGTH_LONG).show();
            return;
        }
        Platform.ShareParams emailParams = new Platform.ShareParams();
        emailParams.setText(shareText);
        emailParams.setImageData(bitmap);
        email.setPlatformActionListener(callback);

        email.share(emailParams);
    }

    /**
     * type must not be null, because a String switch throws on null. shareTitle becomes the title
     * field for Wechat, Email and ShortMessage and is dropped for WhatsApp.
     */
    public static void shareText(Context context, String type, PlatformActionListener callback, String shareText, String shareTitle) {
        switch(type) {
            case "Wechat":
                shareTextByWechat(context, callback, shareText, shareTitle);
                break;
            case "WhatsApp":
                shareTextByWhatsApp(context, callback, shareText);
                break;
            case "Email":
                shareTextByEmail(context, callback, shareText, shareTitle);
                break;
            case "ShortMessage":
                shareTextByMessage(callback, shareText, shareTitle);
                break;
            default:
                break;
        }
    }

    /**
     * An empty content string, a null context or an image that cannot be decoded stops here with a
     * log line. Otherwise it dispatches like shareText, and a null type throws in the switch.
     */
    public static void shareImageByBase64(Context context, String type, PlatformActionListener callback, String shareText, String content) {
        if (TextUtils.isEmpty(content) || context == null) {
            Log.e("ShareInfo","shared failed base64 is null or context is null");
            return;
        }
        Log.i("ShareInfo","shareImageByBase64");
        Bitmap bitmap = stringtoBitmap(content);

        if (bitmap == null) {
            Log.e("ShareInfo","get bitmap failed");
            return;
        }
        // The bitmap is already decoded at this point, so the helpers' own null checks always pass
        // on this path.
        switch(type) {
            case "Wechat":
                shareImgByWechat(context, callback, shareText, shareText, bitmap);
                break;
            case "WhatsApp":
                shareImgByWhatsApp(context, callback, bitmap);
                break;
            case "Email":
                shareImgByEmail(context, callback, shareText, bitmap);
                break;
            case "ShortMessage":
                shareImgByMessage(context, callback, bitmap);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts raw Base64 or a string with a prefix. If a comma is present, only the part between
     * the first and second comma is decoded; for example, "prefix,XYZ" decodes "XYZ". A trailing
     * comma leaves no second part, and malformed Base64 also throws. Both are caught and give
     * null. decodeByteArray returns null for bytes that are not an image.
     */
    private static Bitmap stringtoBitmap(String string) {
        //Base64转化为Bitmap
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            if(string.contains(",")){
                bitmapArray = Base64.decode(string.split(",")[1], Base64.NO_WRAP);
            }else{
                bitmapArray = Base64.decode(string, Base64.NO_WRAP);
            }
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
