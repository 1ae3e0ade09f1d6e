/*
 * Drives the scan as a state machine on the main looper: PREVIEW while frames are decoded, SUCCESS
 * after a code was found, DONE after quitSynchronously. Each decode_failed reply asks the camera
 * for exactly one more frame for the decode thread, so at most one frame is in flight, and the
 * focus loop re-arms itself only in PREVIEW. The camera should already be open when this is built,
 * since startPreview and the requests do nothing without it.
 */
package com.belvalix.mobile.libcommon.zxing.decode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.view.ScanQrActivity;
import com.belvalix.mobile.libcommon.zxing.camera.CameraManager;
import com.belvalix.mobile.libcommon.zxing.view.ViewfinderResultPointCallback;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

/**
 * Runs the scan loop on the main thread: starts the preview, asks the camera for a frame, has the
 * decode thread look at it, asks for the next frame when nothing was found, and gives a found code
 * to the activity (which may restart the loop with restartPreviewAndDecode). Keeps the camera
 * focusing meanwhile.
 */
public final class CaptureActivityHandler extends Handler {
    private static final String TAG = CaptureActivityHandler.class.getSimpleName();
    /**
     * Message ids used only inside this handler; R ids are far above them.
     */
    private static final int MSG_AUTO_FOCUS = 1;
    private static final int MSG_RESTART_PREVIEW = 2;

    private enum State {
        PREVIEW,
        SUCCESS,
        DONE
    }

    private final ScanQrActivity activity;
    private final DecodeThread decodeThread;
    private State state;

    public CaptureActivityHandler(ScanQrActivity activity, Vector<BarcodeFormat> decodeFormats,
                                  String characterSet) {
        // Bound to the main looper so decode results and focus messages are handled on the UI
        // thread, where the activity is touched.
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
                new ViewfinderResultPointCallback(activity.getViewfinderView()));
        // The getHandler calls in the requests below block until this thread's looper and handler
        // exist.
        decodeThread.start();
        // Starting in SUCCESS lets the restartPreviewAndDecode call below pass its state check and
        // begin the first round.
        state = State.SUCCESS;

        // Start ourselves capturing previews and decoding.
        CameraManager.get().startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what == MSG_AUTO_FOCUS) {
            // Focus again after each run while still scanning; when a code was found the loop
            // stops here.
            if (state == State.PREVIEW) {
                CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            }
        } else if (what == MSG_RESTART_PREVIEW) {
            restartPreviewAndDecode();
        } else if (what == R.id.decode_succeeded) {
            Log.d(TAG, "Got decode succeeded message");
            // Leaving PREVIEW ends the focus loop at its next message, and no new frame is
            // requested until restartPreviewAndDecode.
            state = State.SUCCESS;
            Bundle bundle = message.getData();
            // The bitmap is optional; a missing one reaches the activity as null.
            Bitmap barcode = bundle == null ? null : (Bitmap) bundle.getParcelable("barcode_bitmap");
            activity.handleDecode((Result) message.obj, barcode);
        } else if (what == R.id.decode_failed) {
            // Nothing found in this frame: decode the next one as soon as it comes.
            state = State.PREVIEW;
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    /**
     * Stops the preview and the decode thread, waiting up to half a second for it to end.
     */
    public void quitSynchronously() {
        // DONE comes first, so a focus message or restart handled meanwhile does nothing.
        state = State.DONE;
        CameraManager.get().stopPreview();
        Message quit = Message.obtain(decodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try {
            // If the decode thread has not ended after 500 ms this returns anyway; an interrupt is
            // kept by restoring the flag.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        // Be absolutely sure we don't send any queued up messages.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
        removeMessages(MSG_AUTO_FOCUS);
        removeMessages(MSG_RESTART_PREVIEW);
    }

    /**
     * Starts looking at frames again after a code was handled; does nothing while already
     * scanning or after quitSynchronously.
     */
    public void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            CameraManager.get().startPreview();
            CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            // Focus is requested with the first frame; each finished run re-requests it through
            // MSG_AUTO_FOCUS while in PREVIEW.
            CameraManager.get().requestAutoFocus(this, MSG_AUTO_FOCUS);
            activity.drawViewfinder();
        }
    }
}
