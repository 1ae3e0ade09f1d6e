/*
 * Logs in with the contents of a scanned QR code. The scanned text is parsed as JSON into a QrData
 * holding account, password and gateway addresses. loginScanResult sends those to the gateway over
 * HTTP and acts on the numeric result code in the reply. Server details from the reply are kept in
 * the "server_data" and "account_data" shared preferences, and outcomes reach the UI through the
 * OnLoginListener callback, EventBus messages tagged for the login and scan activities, and
 * Routers navigation. scanningImage reads a QR code from an image file: it downsamples the file,
 * converts the pixels to a YUV420SP buffer, and tries ZXing before ZBar.
 */
package com.belvalix.mobile.libcommon.model.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.QrData;
import com.belvalix.mobile.libcommon.model.ApiDataModel;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.AESUtil;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.utils.VersionCheckTools;
import com.belvalix.mobile.libcommon.utils.VolleyRequestTools;
import com.github.mzule.activityrouter.router.Routers;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yanzhenjie.zbar.Image;
import com.yanzhenjie.zbar.ImageScanner;
import com.yanzhenjie.zbar.Symbol;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class ScanQrModel implements IScanQrModel {
    /**
     * Used for every preference read and write, for string resources and for routing; onSuccess
     * and the helpers check it for null before using it.
     */
    private Context mContext;
    /**
     * Process-wide NetModel whose getIsIpv4 decides whether the IPv4 or IPv6 gateway and page URLs
     * are used; when it is null, loginScanResult falls back to IPv4.
     */
    private NetModel mNetModel = null;

    public ScanQrModel(Context context) {
        mContext = context;
        mNetModel = NetModel.getInstance(context);
    }

    @Override
    public JSONObject transferToJsonObject(String result) {
        if (SystemTools.isEmpty(result)) {
            return null;
        }

        JSONObject qrJson;
        try {
            qrJson = new JSONObject(result);
        } catch (JSONException e) {
            return null;
        }

        return qrJson;
    }

    @Override
    public QrData parserJson(JSONObject jsonObject) {
        QrData datas = new QrData();
        try {
            datas.account = jsonObject.getString("account");
            datas.pwd = jsonObject.getString("pwd");
            datas.server = jsonObject.getString("gate_srv_net");
            try {
                // gate_srv_net_ipv6 is optional: its own try keeps a missing IPv6 address from
                // discarding the fields already read.
                datas.serverIpv6 = jsonObject.getString("gate_srv_net_ipv6");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return datas;
    }

    @Override
    public int loginScanResult(final QrData qrData, final OnLoginListener loginListenter) {
        String pwd = SystemTools.GetMD5Code(qrData.pwd);
        if (!"5300".equals(4500))
            pwd = SystemTools.GetMD5Code(pwd);
        String url;

        // Cleared before every attempt, so is_expiration stays true only while the latest reply
        // was result 3.
        SharedPreferencesTools.putBoolean(mContext, "account_data", "is_expiration", false);

        Boolean isIpV4 = true;
        if (mNetModel != null) {
            isIpV4 = mNetModel.getIsIpv4();
        }

        // The address checked here is the same one put into the URL, so the IPv6 path is checked
        // against serverIpv6, not server.
        if (isIpV4) {
            // Only reports an empty address to the listener; the request below is still built and
            // sent.
            checkServer(qrData.server, loginListenter);
            url = String.format("http://%s/login?user=%s&passwd=%s",
                                qrData.server, Uri.encode(qrData.account), pwd);
        } else {
            checkServer(qrData.serverIpv6, loginListenter);
            url = String.format("http://%s/login?user=%s&passwd=%s",
                                qrData.serverIpv6, Uri.encode(qrData.account), pwd);
        }

        VolleyRequestTools.get(url, new VolleyRequestTools.ResultCallback<String>(url) {
                                   @Override
                                   public void onSuccess(String response) {
                                       // The callback runs after the request completes, so the
                                       // context may have been cleared by then; every later step
                                       // needs it.
                                       if (mContext == null) {
                                           return;
                                       }
                                       Log.e("Scan response received");

                                       try {
                                           int platformVersion = VersionCheckTools.checkPlatformVersion(mContext);
                                           JSONObject xmlResponse;

                                           // For platform versions 4600 and above the body arrives
                                           // encrypted, and the key is the MD5 of the account
                                           // name. An empty result from decryption falls into the
                                           // "unexpected response" branch below.
                                           if (platformVersion >= 4600) {
                                               response = AESUtil.decryptCsgate(response, SystemTools.GetMD5Code(qrData.account));
                                           }

                                           if (TextUtils.isEmpty(response)) {
                                               loginListenter.onFailure(mContext.getString(R.string.common_unexpected_response_when_login));
                                           } else {
                                               xmlResponse = new JSONObject(response);

                                               String message = xmlResponse.getString("message");
                                               // "result" comes as a string and is stored as
                                               // login_result before branching, so the last code
                                               // stays readable even when a later save step returns
                                               // early.
                                               int result = Integer.parseInt(xmlResponse.getString("result"));

                                               SharedPreferencesTools.putInt(mContext, "account_data", "login_result", result);
                                               if (result == 0) {
                                                   // LOGIN SUCCESS
                                                   if (saveLoginSuccessData(xmlResponse, qrData) != 0) {
                                                       Log.e("saveLoginSuccessData failed");
                                                       return;
                                                   }
                                                   SharedPreferencesTools.putBoolean(mContext, "server_data", "is_login", true);
                                                   SharedPreferencesTools.putBoolean(mContext, "account_data", "is_active", true);
                                                   SharedPreferencesTools.putBoolean(mContext, "server_data", "is_get_gate_server", true);

                                                   loginListenter.onSuccess(mContext.getString(R.string.common_login_successful));
                                                   // Navigation comes first, then the login screen is
                                                   // closed, then the reconnect event is posted to
                                                   // subscribers tagged "BaseApplication", and finally
                                                   // the alarm count is refreshed, both through
                                                   // ApiDataModel and through an UPDATE_ALARM_COUNT
                                                   // event.
                                                   showMainActivity();
                                                   finishLoginActivity();
                                                   MessageEvent messageEvent = new MessageEvent(BaseMessageDefined.CTRL_RECONNECT_SERVER, 0, 0, null);
                                                   EventBus.getDefault().post(messageEvent, "BaseApplication");
                                                   ApiDataModel.getInstance().requestAlarmCount();
                                                   updateAlarmCount();

                                               } else if (result == 1) {
                                                   // Invalid username
                                                   finishScanQrActivity(mContext.getString(R.string.common_login_failed_with_invalid_user));

                                               } else if (result == 2) {
                                                   // Invalid password
                                                   finishScanQrActivity(mContext.getString(R.string.common_login_failed_with_invalid_pwd));

                                               } else if (result == 3) {
                                                   // Expired account
                                                   if (saveLoginFailedData(xmlResponse, qrData) != 0) {
                                                       Log.e("saveLoginData failed");
                                                       return;
                                                   }
                                                   SharedPreferencesTools.putBoolean(mContext, "account_data", "is_expiration", true);
                                                   SharedPreferencesTools.putBoolean(mContext, "account_data", "is_active", true);

                                                   int platformVer = VersionCheckTools.checkPlatformVersion(mContext);
                                                   // From platform version 4500, roles "20" and "10"
                                                   // are sent to the charge page with flag "1" and the
                                                   // scan screen closes with an empty message. Other
                                                   // roles get the subordinate-expired text. An empty
                                                   // role only logs and leaves the scan screen open.
                                                   if (platformVer >= 4500) {
                                                       String userType = SharedPreferencesTools.getString(mContext, "server_data", "user_type", "");
                                                       if (TextUtils.isEmpty(userType)) {
                                                           Log.e("userType is empty");
                                                       } else {
                                                           if (userType.equals("20") || userType.equals("10")) {
                                                               goToChargeDealPage("1");
                                                               finishScanQrActivity("");
                                                           } else {
                                                               finishScanQrActivity(mContext.getString(R.string.common_login_failed_with_expired_subordinate));
                                                           }
                                                       }
                                                   } else {
                                                       finishScanQrActivity(mContext.getString(R.string.common_login_failed_with_expired));
                                                   }
                                               } else if (result == 4) {
                                                   // Disabled account
                                                   if (saveLoginFailedData(xmlResponse, qrData) != 0) {
                                                       Log.e("saveLoginData failed");
                                                       return;
                                                   }
                                                   SharedPreferencesTools.putBoolean(mContext, "account_data", "is_active", false);

                                                   int platformVer = VersionCheckTools.checkPlatformVersion(mContext);
                                                   if (platformVer >= 4500) {
                                                       goToChargeDealPage("0");
                                                       finishScanQrActivity("");
                                                   } else {
                                                       finishScanQrActivity(mContext.getString(R.string.common_login_failed_with_disable));
                                                   }
                                               } else if (result == 5) {
                                                   // Disabled account
                                                   if (saveLoginFailedData(xmlResponse, qrData) != 0) {
                                                       Log.e("saveLoginData failed");
                                                       return;
                                                   }
                                                   SharedPreferencesTools.putBoolean(mContext, "account_data", "is_active", false);

                                                   int platformVer = VersionCheckTools.checkPlatformVersion(mContext);
                                                   if (platformVer >= 4500) {
                                                       goToChargeDealPage("2");
                                                       finishScanQrActivity("");
                                                   } else {
                                                       finishScanQrActivity(mContext.getString(R.string.common_login_failed_with_disable));
                                                   }
                                               } else {
                                                   // Unknown result codes pass the server's own message
                                                   // straight to the scan screen.
                                                   finishScanQrActivity(message);
                                               }
                                           }
                                       } catch (JSONException e) {
                                           e.printStackTrace();
                                           loginListenter.onFailure(mContext.getString(R.string.common_unexpected_response_when_login));
                                       }
                                   }

                                   @Override
                                   public void onFailure(Exception e) {
                                       loginListenter.onFailure(mContext.getString(R.string.common_login_restful_server_failed));
                                   }
                               }, "4.6");

        return 0;
    }

    /**
     * Sends an untagged UPDATE_ALARM_COUNT event; always returns 0.
     */
    private int updateAlarmCount() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.UPDATE_ALARM_COUNT;
        EventBus.getDefault().post(messageEvent);

        return 0;
    }

    /**
     * Returns 0 once all required fields are stored, or -1 if "datas" or any of access_server,
     * rest_server, rest_server_https or token is missing. Those four are all read before any of
     * them is written, so a missing one leaves the preferences unchanged. Every later group is
     * optional and sits in its own try.
     */
    private int saveLoginSuccessData(JSONObject response, QrData qrData) {
        JSONObject jsonObject;
        String accessServer;
        String restServer;
        String restServerHttps;
        String token;

        try {
            jsonObject = response.getJSONObject("datas");
            accessServer = jsonObject.getString("access_server");
            restServer = jsonObject.getString("rest_server");
            restServerHttps = jsonObject.getString("rest_server_https");
            token = jsonObject.getString("token");
            SharedPreferencesTools.putString(mContext, "server_data", "access_server", accessServer);
            SharedPreferencesTools.putString(mContext, "server_data", "rest_server", restServer);
            SharedPreferencesTools.putString(mContext, "server_data", "rest_server_https", restServerHttps);
            SharedPreferencesTools.putString(mContext, "server_data", "token", token);
            // The token is also kept on VolleyRequestTools.mNetToken, so that static field matches
            // the saved token.
            VolleyRequestTools.mNetToken = token;

            try {
                String havePublicDev = jsonObject.getString("have_public_dev");
                SharedPreferencesTools.putString(mContext, "server_data", "have_public_device", havePublicDev);
            } catch (JSONException e) {
                Log.e(e.toString());
            }

            try {
                String isInit = jsonObject.getString("is_init");
                SharedPreferencesTools.putString(mContext, "server_data", "is_init", isInit);
            } catch (JSONException e) {
                Log.e(e.toString());
            }

            try {
                String showPayment = jsonObject.getString("show_payment");
                SharedPreferencesTools.putString(mContext, "server_data", "show_payment", showPayment);
            } catch (JSONException e) {
                Log.e(e.toString());
            }

            try {
                String platformVer = jsonObject.getString("platform_ver");
                SharedPreferencesTools.putString(mContext, "server_data", "platform_ver", platformVer);
            } catch (Exception e) {
                Log.e(e.toString());
            }

            try {
                // Both web addresses are read before either is written, so if one is missing
                // neither is stored and the old values stay.
                String webServer = jsonObject.getString("web_server");
                String webServerIpv6 = jsonObject.getString("web_server_ipv6");
                SharedPreferencesTools.putString(mContext, "server_data", "web_server", webServer);
                SharedPreferencesTools.putString(mContext, "server_data", "web_server_ipv6", webServerIpv6);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // All five IPv6 and vrtsp values have to be present; one missing key skips storing
                // the whole group.
                String accessServerIpv6 = jsonObject.getString("access_server_ipv6");
                String restServerIpv6 = jsonObject.getString("rest_server_ipv6");
                String vrtspServerIpv6 = jsonObject.getString("vrtsp_server_ipv6");
                String vrtspServer = jsonObject.getString("vrtsp_server");
                String restServerHttpsIpv6 = jsonObject.getString("rest_server_https_ipv6");

                SharedPreferencesTools.putString(mContext, "server_data", "access_server_ipv6", accessServerIpv6);
                SharedPreferencesTools.putString(mContext, "server_data", "rest_server_ipv6", restServerIpv6);
                SharedPreferencesTools.putString(mContext, "server_data", "rest_server_https_ipv6", restServerHttpsIpv6);
                SharedPreferencesTools.putString(mContext, "server_data", "vrtsp_server_ipv6", vrtspServerIpv6);
                SharedPreferencesTools.putString(mContext, "server_data", "vrtsp_server", vrtspServer);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                String userType = response.getJSONObject("datas").getString("role");
                // An empty role does not overwrite a user_type saved earlier.
                if (!SystemTools.isEmpty(userType)) {
                    SharedPreferencesTools.putString(mContext, "server_data", "user_type", userType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String pbxServer = jsonObject.getString("pbx_server");
                String pbxServerIpv6 = jsonObject.getString("pbx_server_ipv6");
                // Empty PBX addresses are skipped so that earlier values are kept. As with the web
                // servers, both keys must exist before either is stored.
                if (!SystemTools.isEmpty(pbxServer)) {
                    SharedPreferencesTools.putString(mContext, "server_data", "pbx_server", pbxServer);
                }

                if (!SystemTools.isEmpty(pbxServerIpv6)) {
                    SharedPreferencesTools.putString(mContext, "server_data", "pbx_server_ipv6", pbxServerIpv6);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                String showTempKey = jsonObject.getString("show_tempkey");
                SharedPreferencesTools.putString(mContext, "server_data", "show_tempkey", showTempKey);
            } catch (JSONException e) {
                Log.e(e.toString());
            }

            // These two keys use an isNull check instead of a try, so a missing or JSON-null value
            // just leaves the stored preference unchanged.
            if (!jsonObject.isNull("show_subscription")) {
                SharedPreferencesTools.putString(mContext, "server_data", "show_subscription", jsonObject.getString("show_subscription"));
            }

            if (!jsonObject.isNull("push_mode")) {
                SharedPreferencesTools.putString(mContext, "server_data", "push_mode", jsonObject.getString("push_mode"));
            }

            // The QR credentials and gateway addresses are written last, only after the required
            // fields succeeded; gate_mac is reset to the common_empty string.
            SharedPreferencesTools.putString(mContext, "server_data", "user_name", qrData.account);
            SharedPreferencesTools.putString(mContext, "server_data", "pass_word", qrData.pwd);
            SharedPreferencesTools.putString(mContext, "server_data", "gate_mac",
                                             mContext.getString(R.string.common_empty));
            SharedPreferencesTools.putString(mContext, "server_data", "gate_server", qrData.server);
            SharedPreferencesTools.putString(mContext, "server_data", "gate_server_ipv6", qrData.serverIpv6);

            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * A smaller version of saveLoginSuccessData used for expired and disabled accounts. Only
     * "datas" and token are required (-1 otherwise); platform_ver, the web servers and role are
     * optional, and the QR credentials and gateways are stored the same way.
     */
    private int saveLoginFailedData(JSONObject response,  QrData qrData) {
        JSONObject jsonObject;
        String token;
        try {
            jsonObject = response.getJSONObject("datas");
            token = jsonObject.getString("token");
            SharedPreferencesTools.putString(mContext, "server_data", "token", token);
            VolleyRequestTools.mNetToken = token;

            try {
                String platformVer = jsonObject.getString("platform_ver");
                SharedPreferencesTools.putString(mContext, "server_data", "platform_ver", platformVer);
            } catch (Exception e) {
                Log.e(e.toString());
            }

            try {
                String webServer = jsonObject.getString("web_server");
                String webServerIpv6 = jsonObject.getString("web_server_ipv6");
                SharedPreferencesTools.putString(mContext, "server_data", "web_server", webServer);
                SharedPreferencesTools.putString(mContext, "server_data", "web_server_ipv6", webServerIpv6);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                String userType = response.getJSONObject("datas").getString("role");
                if (!SystemTools.isEmpty(userType)) {
                    SharedPreferencesTools.putString(mContext, "server_data", "user_type", userType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            SharedPreferencesTools.putString(mContext, "server_data", "user_name", qrData.account);
            SharedPreferencesTools.putString(mContext, "server_data", "pass_word", qrData.pwd);
            SharedPreferencesTools.putString(mContext, "server_data", "gate_mac",
                                             mContext.getString(R.string.common_empty));
            SharedPreferencesTools.putString(mContext, "server_data", "gate_server", qrData.server);
            SharedPreferencesTools.putString(mContext, "server_data", "gate_server_ipv6", qrData.serverIpv6);

            return 0;
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int checkServer(String server, OnLoginListener loginListenter) {
        if (SystemTools.isEmpty(server)) {
            loginListenter.onFailure(mContext.getString(R.string.common_gateway_server_unavailable));
        }

        return 0;
    }

    @Override
    public String scanningImage(String path) {
        String result = null;

        if (SystemTools.isEmpty(path)) {
            return result;
        }

        final int WIDTH = 256;
        final int HEIGHT = 256;
        final String CHARACTER_SET = "UTF8";

        Bitmap bitmap;
        byte[] data;
        int imageWidth = 0;
        int imageHeight = 0;

        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
        hints.put(DecodeHintType.CHARACTER_SET, CHARACTER_SET);

        // Samples the file down toward 256x256 so that the int pixel array and YUV buffer stay
        // small whatever the photo size.
        bitmap = decodeSampledBitmapFromFile(path, WIDTH, HEIGHT);
        if (bitmap != null) {
            // Width and height are read here because getBitmapYUVBytes recycles the bitmap it is
            // given.
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();

            data = getBitmapYUVBytes(bitmap);
            result = decodeYUVByZxing(data, imageWidth, imageHeight);
            // ZXing returns "" rather than null on failure, so length() is safe here; ZBar gets
            // the same buffer as a fallback.
            if (result.length() <= 0) {
                result = decodeYUVByZbar(data, imageWidth, imageHeight);
            }

            bitmap.recycle();
            bitmap = null;
        }

        return result;
    }

    @Override
    public int saveQrData(QrData data) {
        if (mContext == null || data == null) {
            return -1;
        }

        SharedPreferencesTools.putString(mContext, "server_data", "user_name", data.account);
        SharedPreferencesTools.putString(mContext, "server_data", "pass_word", data.pwd);
        SharedPreferencesTools.putString(mContext, "server_data", "gate_mac",
                                         mContext.getString(R.string.common_empty));
        SharedPreferencesTools.putString(mContext, "server_data", "gate_server", data.server);
        SharedPreferencesTools.putString(mContext, "server_data", "gate_server_ipv6", data.serverIpv6);
        SharedPreferencesTools.putBoolean(mContext, "server_data", "is_get_gate_server", true);
        ApiDataModel.getInstance().requestRegisterServer();
        ApiDataModel.getInstance().requestIsNeedForceUpgrade();

        return 0;
    }

    /**
     * Converts an ARGB bitmap into a YUV420SP byte array and recycles the bitmap, so the caller
     * must not use it afterwards. Returns null for a null bitmap.
     */
    private byte[] getBitmapYUVBytes(Bitmap bitmap) {
        byte[] yuv = null;
        int imageWidth;
        int imageHeight;

        if (bitmap != null) {
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();

            int[] pixels = new int[imageWidth * imageHeight];

            bitmap.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

            int width = imageWidth;
            int height = imageHeight;

            // The chroma plane holds one VU pair per 2x2 block, so odd dimensions are rounded up
            // to cover the last partial block. For example, a 5x3 image gives 6x4, len 24, and a
            // buffer of 15 + 12 = 27 bytes; the encoder writes 3 columns x 2 rows of pairs, which
            // is exactly 12 chroma bytes.
            if (width % 2 == 1) {
                width++;
            }

            if (height % 2 == 1) {
                height++;
            }

            int len = width * height;

            // Y plane followed by the interleaved VU plane (rounded up to even dimensions)
            yuv = new byte[imageWidth * imageHeight + (len / 2)];

            encodeYUV420SP(yuv, pixels, imageWidth, imageHeight);
            bitmap.recycle();
        }

        return yuv;
    }

    /**
     * Returns "" when the input is empty or ZXing throws, which includes the case where no QR code
     * is found. Any exception is swallowed so that the ZBar fallback can run.
     */
    private String decodeYUVByZxing(byte[] data, int imageWidth, int imageHeight) {
        Result result = null;
        PlanarYUVLuminanceSource source;
        BinaryBitmap bitmap;
        HybridBinarizer hybridBinarizer;
        QRCodeReader reader;

        String resultStr = "";

        if ((data != null) && (imageWidth > 0) && (imageHeight > 0)) {
            try {
                // Only the first width*height bytes, the Y plane, are read as luminance. The final
                // true asks ZXing to mirror each row horizontally.
                source = new PlanarYUVLuminanceSource(data, imageWidth, imageHeight, 0, 0, imageWidth, imageHeight, true);
                hybridBinarizer = new HybridBinarizer(source);
                bitmap = new BinaryBitmap(hybridBinarizer);
                reader = new QRCodeReader();
                result = reader.decode(bitmap);

                if (result != null) {
                    resultStr = result.getText();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return resultStr;
    }

    /**
     * Expects rgb to hold width*height packed ARGB pixels in row order and yuv420sp to be sized as
     * in getBitmapYUVBytes. The Y plane is written from the start and V/U pairs from frameSize
     * onward, so V comes before U in each pair.
     */
    private void encodeYUV420SP(byte[] yuv420sp, int[] rgb, int width, int height) {
        final int frameSize = width * height;

        int yIndex = 0;
        int uvIndex = frameSize;

        int R;
        int G;
        int B;
        int Y;
        int U;
        int V;
        int index = 0;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                R = (rgb[index] & 0xff0000) >> 16;
                G = (rgb[index] & 0xff00) >> 8;
                B = rgb[index] & 0xff;

                // Integer BT.601 coefficients with rounding (+128 before >>8). A white pixel gives
                // Y = (220*255 + 128) >> 8 + 16 = 235 with U = V = 128, and black gives Y = 16.
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // Each value is clamped to 0..255 before narrowing to a byte, so an out-of-range
                // result cannot wrap around.
                yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));

                // one V/U pair per 2x2 block
                if (j % 2 == 0 && i % 2 == 0) {
                    yuv420sp[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    yuv420sp[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                }

                index++;
            }
        }
    }

    /**
     * Returns "" for missing data or a non-positive size. Otherwise it returns ZBar's answer,
     * which is null when no symbol is found.
     */
    private String decodeYUVByZbar(byte[] data, int imageWidth, int imageHeight) {
        String resultStr = "";

        if ((data != null) && (imageWidth > 0) && (imageHeight > 0)) {
            resultStr = decodeBarcodeZbar(data, imageWidth, imageHeight);
        }

        return resultStr;
    }

    private String decodeBarcodeZbar(byte[] data, int imageWidth, int imageHeight) {
        String result = null;

        // Y800 treats the buffer as 8-bit luminance, so only the Y plane at the front of the
        // YUV420SP array is scanned.
        Image barcode = new Image(imageWidth, imageHeight, "Y800"); // grayscale image

        barcode.setData(data);

        ImageScanner imageScanner = new ImageScanner();

        int searchResult; // non-zero when symbols were found

        // scanImage returns the number of symbols found, so zero leaves result null.
        searchResult = imageScanner.scanImage(barcode);

        if (searchResult != 0) {
            // the last symbol found wins
            for (Symbol symbol : imageScanner.getResults()) {
                result = symbol.getData();
            }
        }

        return result;
    }

    /**
     * Returns a power-of-two sample factor, or 1 when the image already fits within reqWidth x
     * reqHeight. For example, 2000x2000 with 256x256 gives half sizes of 1000: factor 2 leaves 500
     * > 256 and factor 4 leaves 250, which ends the loop, so the result is 4 and the decoded image
     * is 500x500. A 1024x768 image gives 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Size of the source image, filled in by a bounds-only decode
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = height / 2;
            final int widthRatio = width / 2;

            // Largest power of two that keeps both half dimensions above the requested size
            while ((heightRatio / inSampleSize > reqHeight) && (widthRatio / inSampleSize > reqWidth)) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Returns null if the file cannot be decoded. The first decodeFile call returns no bitmap and
     * only fills outWidth and outHeight, which calculateInSampleSize needs.
     */
    public static Bitmap decodeSampledBitmapFromFile(String pathName,
                                                     int reqWidth, int reqHeight) {
        // Read the bounds first, then decode with the computed inSampleSize
        BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // Decoding bitmap
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(pathName, options);
    }

    /**
     * is_init defaults to "1" when it was never stored, so only an explicit other value sends the
     * user to the preferences page instead of the main module.
     */
    private int showMainActivity() {
        if (mContext == null) {
            return -1;
        }

        String isInit = SharedPreferencesTools.getString(mContext, "server_data", "is_init", "1");

        if (!SystemTools.isEmpty(isInit) && isInit.equals("1")) {
            Routers.open(mContext, "module://main");
        } else {
            goToPreferencesPage();
        }

        return 0;
    }

    /**
     * Opens the preferences web page through the browser route for the current IP family. Returns
     * -1 if the context or NetModel is missing, the URL cannot be built, or Routers cannot open
     * the route, and 0 otherwise.
     */
    public int goToPreferencesPage() {
        boolean result;
        String url;

        if (mContext == null || mNetModel == null) {
            Log.e("bad params");
            return -1;
        }

        url = URLTools.getPreferencesPageUrl(mContext, mNetModel.getIsIpv4());
        if (url == null) {
            Log.e("bad preferencesUrl");
            return -1;
        }

        result = Routers.open(mContext, "module://browser/" + url + "/" + R.string.app_name);
        if (result) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Opens the charge page with flag appended to its URL: loginScanResult passes "1" for expired
     * accounts with role "20" or "10", "0" for result 4 and "2" for result 5. Returns -1 on a
     * missing context or NetModel, a null URL or a failed route.
     */
    public int goToChargeDealPage(String flag) {
        boolean result;
        String url;

        if (mContext == null || mNetModel == null) {
            Log.e("bad params");
            return -1;
        }

        url = URLTools.getChargeDealPageUrl(mContext, mNetModel.getIsIpv4(), flag);
        if (url == null) {
            Log.e("bad chargeDealUrl");
            return -1;
        }

        result = Routers.open(mContext, "module://chargeDeal/" + url + "/" + R.string.app_name);
        if (result) {
            return 0;
        } else {
            return -1;
        }
    }

    /**
     * Posts SCAN_QR_SUCCESS_FINISH_LOGIN only to subscribers tagged "LoginActivity".
     */
    private int finishLoginActivity() {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.SCAN_QR_SUCCESS_FINISH_LOGIN;
        EventBus.getDefault().post(messageEvent, "LoginActivity");

        return 0;
    }

    /**
     * Posts to subscribers tagged "ScanQrActivity" with message in the event's object.
     * loginScanResult passes an empty string when it has already opened the charge page, and the
     * error text otherwise.
     */
    private int finishScanQrActivity(String message) {
        MessageEvent messageEvent = new MessageEvent();
        messageEvent.id = BaseMessageDefined.SCAN_QR_SUCCESS_FINISH_SCAN;
        messageEvent.object = message;
        EventBus.getDefault().post(messageEvent, "ScanQrActivity");

        return  0;
    }

    /**
     * Callback for loginScanResult. onSuccess is called only for result 0, and onFailure for
     * network errors, empty or unparseable replies and empty gateway addresses; other result codes
     * end with a scan-screen event instead.
     */
    public interface OnLoginListener {
        void onSuccess(String response);

        void onFailure(String errorMessage);
    }
}
