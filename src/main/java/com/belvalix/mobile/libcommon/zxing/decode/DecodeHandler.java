/*
 * Decodes barcodes from camera preview frames on the looper thread this handler is bound to. Each
 * R.id.decode message carries the frame bytes in obj, the width in arg1 and the height in arg2.
 * The frame is rotated a quarter turn and passed to ZXing's MultiFormatReader. The outcome is
 * posted to the activity's handler, and R.id.quit ends the looper.
 */
package com.belvalix.mobile.libcommon.zxing.decode;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.view.ScanQrActivity;
import com.belvalix.mobile.libcommon.zxing.camera.CameraManager;
import com.belvalix.mobile.libcommon.zxing.camera.PlanarYUVLuminanceSource;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final ScanQrActivity activity;
    private final MultiFormatReader multiFormatReader;


    /**
     * The hints are set on the reader once here and reused for every frame.
     */
    DecodeHandler(ScanQrActivity activity, Hashtable<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.decode) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == R.id.quit) {
            // Stops the looper of the thread this handler runs on, so later queued frames are
            // never decoded.
            Looper.myLooper().quit();
        }
    }


    private void decode(byte[] d, int width, int height) {
        long start = System.currentTimeMillis();
        // The copy is as long as the input, but only the first width*height bytes, the luminance
        // plane, are written; with width 4 and height 3, source pixel (0,0) lands at index 2 and
        // (3,2) at index 9, a quarter turn clockwise.
        byte[] data = new byte[d.length];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                data[x * height + height - y - 1] = d[x + y * width];
            }
        }

        // After the rotation rows are the old columns, so the image is now old-height wide and the
        // luminance source needs the swapped sizes.
        int tmp = width; // Here we are swapping
        width = height;
        height = tmp;

        PlanarYUVLuminanceSource source = null;
        try {
            source = CameraManager.get().buildLuminanceSource(data, width, height);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "bad data, decode failed");
            return;
        }

        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        Result rawResult = null;
        try {
            rawResult = multiFormatReader.decodeWithState(bitmap);
        } catch (ReaderException re) {
        } finally {
            // Clears the reader's state so the next frame starts fresh, whether or not this one
            // decoded.
            multiFormatReader.reset();
        }

        if (rawResult != null) {
            long end = System.currentTimeMillis();
            Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());
            Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
            Bundle bundle = new Bundle();
            bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());

            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message message = Message.obtain(activity.getHandler(), R.id.decode_failed);
            message.sendToTarget();
        }
    }

}
