/*
 * Implements the recorded-video operations behind a single lazily created instance. getVideoName
 * takes the last path segment of a URL. requestVideoDelete builds a delete URL through URLTools,
 * using NetModel's IPv4 flag. It sends the request through VolleyRequestTools, whose callback
 * parses the server's result code and shows a failure tip. getVideoSize reads bitrate and duration
 * metadata from a network or local source and turns them into megabytes rounded to two decimals,
 * returning 0 whenever either value is unavailable.
 */
package com.belvalix.mobile.module.record.model;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.model.net.NetModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.utils.URLTools;
import com.belvalix.mobile.libcommon.utils.VolleyRequestTools;
import com.belvalix.mobile.module.record.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoInfoModel implements IVideoInfoModel{
    private static VideoInfoModel mInstance;
    private Context mContext = null;
    private String mTag = null;
    private NetModel mNetModel = null;

    private VideoInfoModel(Context context, String tag){
        mTag = tag;
        mContext = context;
        mNetModel = NetModel.getInstance(null);
    }

    /**
     * Synchronized so only one instance is built; the context and tag of the first call are kept
     * and later arguments are ignored.
     */
    public synchronized static VideoInfoModel getInstance(Context context, String tag){
        if (mInstance == null) {
            mInstance = new VideoInfoModel(context, tag);
        }
        return mInstance;
    }

    @Override
    public String getVideoName(String stUrl){
        if (SystemTools.isEmpty(stUrl)) {
            return null;
        }

        String[] filterString = stUrl.split("/");
        if ((filterString == null) || (filterString.length <= 0)) {
            return null;
        }

        return filterString[filterString.length - 1];
    }

    @Override
    public int requestVideoDelete(String stUrl){
        if (SystemTools.isEmpty(stUrl)) {
            return -1;
        }

        String stDeleteUrl = URLTools.getRequestVideoDeleteUrl(mContext, stUrl, mNetModel.getIsIpv4());
        if (stDeleteUrl == null) {
            Log.e("bad url");
            return -1;
        }

        // One-element array so the anonymous callback can store a code the enclosing method then
        // reads.
        final int[] resultCode = new int[1];
        VolleyRequestTools.ResultCallback<String> deleteCallback = new VolleyRequestTools.ResultCallback<String>(stDeleteUrl) {
            public void onSuccess(String response) {
                if (TextUtils.isEmpty(response)) {
                    // exception: server has a error
                    resultCode[0] = -1;
                } else {
                    try {
                        JSONObject object = new JSONObject(response);
                        // The server's "result" field is read as a string and parsed; any value
                        // other than 0 counts as failure and shows the tip below.
                        resultCode[0] = Integer.parseInt(object.getString("result"));
                    } catch (JSONException e) {
                        resultCode[0] = -1;
                        Log.e(e.toString());
                    }
                }
                if (resultCode[0] != 0) {
                    ToastTools.showTips(mContext, R.string.video_delete_failed);
                }
            }

            public void onFailure(Exception e) {
                // exception: network error
                resultCode[0] = -1;
                ToastTools.showTips(mContext, R.string.video_delete_failed);
            }
        };
        VolleyRequestTools.delete(stDeleteUrl, deleteCallback, new HashMap<>(), "4.2");
        // Returns whatever the callback has written by now; 0 if it has not run yet. A delete the
        // server refuses or never answers is shown by the callback's own failure tip.
        return resultCode[0];
    }

    @Override
    public double getVideoSize(String stUrl, int event){
        // If event matches neither video type no data source is set; any exception while reading
        // is logged and leaves the strings null, so the method returns 0.
        MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        String stBitmapRate = null;
        String stDuration = null;
        double capacity = 0;

        try {
            if (event == Constant.VIDEO_TYPE_NETWORK) {
                metaRetriever.setDataSource(stUrl, new HashMap());
            } else if (event == Constant.VIDEO_TYPE_LOCAL) {
                metaRetriever.setDataSource(stUrl);
            }
            stBitmapRate = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
            stDuration = metaRetriever.extractMetadata(metaRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            Log.e(e.toString());
        } finally {
            // Release runs in finally so the retriever is freed even after a read failure, and its
            // own exceptions are only logged so already-read metadata is kept.
            try {
                metaRetriever.release();
            } catch (RuntimeException e) {
                Log.e(e.toString());
            } catch (IOException e) {
                Log.e("Catch an exception is " + e);
            }
        }

        if ((SystemTools.isEmpty(stDuration)) || (SystemTools.isEmpty(stBitmapRate))) {
            return capacity;
        }

        // Duration in milliseconds is cut to whole seconds before multiplying by the bitrate in
        // bits per second, giving bits: 125400 ms and 2000000 bps give 125 × 2000000 = 250000000
        // bits, while clips shorter than one second give 0.
        long videoSize = (Long.parseLong(stDuration) / 1000L) * Long.parseLong(stBitmapRate);

        if (videoSize == 0) {
            capacity = 0;
        } else {
            // bits to megabytes
            BigDecimal bigDecimal = new BigDecimal((double)videoSize / (8 * 1024 * 1024));
            // Continuing the example, 250000000 / 8388608 ≈ 29.8023, rounded half-up to 29.80.
            capacity = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        }

        return capacity;
    }
}
