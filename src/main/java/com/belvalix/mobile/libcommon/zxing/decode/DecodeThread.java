/*
 * Builds zxing decode hints once from the requested formats, character set and point callback,
 * then runs a looper whose DecodeHandler receives them. Other threads reach that handler only
 * through getHandler, which a latch holds back until run has created it.
 */
package com.belvalix.mobile.libcommon.zxing.decode;

import android.os.Handler;
import android.os.Looper;

import com.belvalix.mobile.libcommon.view.ScanQrActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Thread with its own looper on which DecodeHandler decodes the preview frames.
 */
final class DecodeThread extends Thread {
    private final ScanQrActivity activity;
    private final Hashtable<DecodeHintType, Object> hints;
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    /**
     * @param decodeFormats the formats to look for; null or empty for QR codes plus the common
     *                      2D and product barcodes
     * @param characterSet  the text encoding to assume, or null to let zxing guess
     */
    DecodeThread(ScanQrActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet,
                 ResultPointCallback resultPointCallback) {
        super("DecodeThread");
        this.activity = activity;
        // Sized for the three hint entries set below.
        hints = new Hashtable<>(3);

        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<>();
            decodeFormats.add(BarcodeFormat.QR_CODE);
            decodeFormats.add(BarcodeFormat.DATA_MATRIX);
            decodeFormats.add(BarcodeFormat.EAN_13);
            decodeFormats.add(BarcodeFormat.EAN_8);
            decodeFormats.add(BarcodeFormat.UPC_A);
            decodeFormats.add(BarcodeFormat.UPC_E);
            decodeFormats.add(BarcodeFormat.CODE_128);
            decodeFormats.add(BarcodeFormat.CODE_39);
        }
        // A non-empty vector from the caller is stored as given, not copied.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        if (resultPointCallback != null) {
            hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
        }
    }

    /**
     * Waits until the thread's handler exists.
     */
    Handler getHandler() {
        try {
            // Blocks the caller until run has counted down; the latch also makes the handler
            // written in run visible to this thread.
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // When interrupted the wait ends early and the handler may still be null; the
            // interrupt flag is restored for the caller.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        // The looper must be prepared on this thread before DecodeHandler is built, since a
        // Handler binds to the current thread's looper; loop() then blocks until the looper is
        // quit.
        Looper.prepare();
        handler = new DecodeHandler(activity, hints);
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
