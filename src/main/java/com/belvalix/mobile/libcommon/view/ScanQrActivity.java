/*
 * Scans a QR code, either live from the camera preview or from a picked gallery image, and either
 * returns the text to the caller or decrypts it and passes it to ScanQrPresenter to log in. The
 * int extra stored in mType picks the path: two known values set a result and finish, and any
 * other value goes on to the login. The camera follows the preview surface: surfaceCreated or
 * onResume opens it and builds one CaptureActivityHandler, and onPause or onDestroy quits that
 * handler before closing the driver. Decoded text arrives through handleDecode, and the presenter
 * calls back through the IScanQrView methods.
 */
package com.belvalix.mobile.libcommon.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.bean.QrData;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.presenter.ScanQrPresenter;
import com.belvalix.mobile.libcommon.utils.AlertDialogToos;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.libcommon.utils.UriTools;
import com.belvalix.mobile.libcommon.wrapper.dclient.jni.dclient;
import com.belvalix.mobile.libcommon.zxing.camera.CameraManager;
import com.belvalix.mobile.libcommon.zxing.decode.CaptureActivityHandler;
import com.belvalix.mobile.libcommon.zxing.decode.InactivityTimer;
import com.belvalix.mobile.libcommon.zxing.view.ViewfinderView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class ScanQrActivity extends BaseActivity implements SurfaceHolder.Callback, IScanQrView {
    /**
     * Buzz length in milliseconds, passed to Vibrator.vibrate(long) after each successful decode.
     */
    private static final long VIBRATE_DURATION = 200L;
    /**
     * Left and right volume for MediaPlayer.setVolume, where 1.0f is the top of its 0.0 to 1.0
     * range.
     */
    private static final float BEEP_VOLUME = 1.0f;

    /**
     * Request code that onActivityResult accepts, together with RESULT_OK, before handling a
     * gallery image.
     */
    private static int REQUEST_CODE_SCAN_GALLERY = 100;
    private ClickListener mClickListener;
    /**
     * Set by initCamera only while null, and set back to null on pause and destroy so the next
     * camera open builds a fresh handler; getHandler may return null.
     */
    private CaptureActivityHandler mHandler = null;
    /**
     * True while the preview surface exists; initSurfaceView uses it to choose between opening the
     * camera at once and waiting for surfaceCreated.
     */
    private boolean mHasSurface = false;
    private Vector<BarcodeFormat> mDecodeFormats = null;
    private String mCharacterSet = null;
    private InactivityTimer mInactivityTimer = null;
    private MediaPlayer mMediaPlayer = null;
    private boolean mPlayBeep = false;
    private boolean mVibrate = false;
    private ViewfinderView mViewfinderView = null;
    private SurfaceView mSurfaceView = null;
    private Dialog mConfigWaitDialog = null;
    private Toolbar mToolBar = null;
    private TextView mTvToolbar = null;
    private TextView mTvPicture = null;
    private TextView mTvTurnLight = null;
    /**
     * Torch state that the light button toggles; onResume forces it back to off.
     */
    private boolean mIsOpen = false;
    private String mPhotoPath = null;
    private ProgressDialog mProgress = null;
    private Bitmap mScanBitmap = null;
    private ScanQrPresenter mScanQrPresenter;
    private ProgressBar mProgessBar = null;
    /**
     * Caller-supplied screen type with -1 as default; showScanResult and handleAlbumPic branch on
     * it.
     */
    private int mType = -1;

    /**
     * The listener is created before the views and toolbar attach it, and CameraManager.init runs
     * here before onResume and onPause call CameraManager.get(). initView may call finish() on a
     * bad layout, but the remaining steps still run because return codes are ignored.
     */
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        setContentView(R.layout.common_activity_scan_qr);
        initListener();
        initView();
        initToolBar();
        initPresenter();
        initCameraManager();
        mType = getIntent().getIntExtra(Constant.ACTIVITY_TYPE, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume because onPause closed the camera driver, so the preview must be
        // reopened.
        initSurfaceView();
        // A torch left on before pausing is switched off and its label reset, so the flag and text
        // match the light.
        if (mIsOpen && (mTvTurnLight != null) && (CameraManager.get() != null)) {
            mTvTurnLight.setText(R.string.common_turn_light_off);
            CameraManager.get().closeLight();
            mIsOpen = false;
        }
    }

    @Override
    protected void onDestroy() {
        if (mSurfaceView != null && mSurfaceView.getHolder() != null) {
            // Detaching the callback stops surfaceCreated or surfaceDestroyed from reaching the
            // activity after it is destroyed.
            mSurfaceView.getHolder().removeCallback(ScanQrActivity.this);
        }
        if (mInactivityTimer != null) {
            mInactivityTimer.shutdown();
            mInactivityTimer = null;
        }
        if (mHandler != null) {
            // Decoding is stopped before the driver is closed, the same order onPause uses.
            mHandler.quitSynchronously();
            mHandler = null;
        }
        CameraManager.get().closeDriver();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    /**
     * Init listener
     *
     * @return 0, succeed
     * other, fail
     */
    private int initListener() {
        // initView and initToolBar repeat this null check, so whichever runs first creates the
        // single shared listener.
        if (mClickListener == null) {
            mClickListener = new ClickListener();
        }
        return 0;
    }

    /**
     * Init View
     *
     * @return 0, succeed
     * other, fail
     */
    private int initView() {
        mViewfinderView = findViewById(R.id.viewfinder_view);
        mSurfaceView = findViewById(R.id.preview_view);
        mTvTurnLight = findViewById(R.id.tv_turn_light);
        mProgessBar = findViewById(R.id.scan_pb_progress);

        // Any missing view finishes the activity and returns -1, which onCreate does not check.
        if ((mViewfinderView == null) || (mSurfaceView == null) ||
                (mTvTurnLight == null) || (mProgessBar == null)) {
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        if (mClickListener == null) {
            mClickListener = new ClickListener();
        }

        mTvTurnLight.setOnClickListener(mClickListener);
        return 0;
    }


    /**
     * Init tool bar
     */
    private int initToolBar() {

        mTvToolbar = findViewById(R.id.tv_toolbar);
        mToolBar = findViewById(R.id.tb_scan);
        mTvPicture = findViewById(R.id.tv_picture_toolbar);
        // A missing toolbar view returns -1 without finishing, so the picture button and back
        // navigation stay unset.
        if ((mToolBar == null) || (mTvToolbar == null) || (mTvPicture == null)) {
            return -1;
        }

        if (mClickListener == null) {
            mClickListener = new ClickListener();
        }
        mTvPicture.setOnClickListener(mClickListener);
        mToolBar.setNavigationIcon(R.drawable.common_btn_navigation_bar_back);
        this.setSupportActionBar(mToolBar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setNavigationClickListener();

        return 0;
    }

    /**
     * Init presenter
     *
     * @return 0, succeed
     * other, fail
     */
    private int initPresenter() {
        if (mScanQrPresenter == null) {
            mScanQrPresenter = new ScanQrPresenter(this, this);
        }
        return 0;
    }

    /**
     * Init camera manager
     *
     * @return 0, succeed
     * other, fail
     */
    private int initCameraManager() {
        // Builds the camera manager for the application context and resets mHasSurface, so the
        // first initSurfaceView waits for surfaceCreated.
        CameraManager.init(getApplication());
        mInactivityTimer = new InactivityTimer(ScanQrActivity.this);
        mHasSurface = false;
        return 0;
    }

    /**
     * Set navigation click listener
     *
     * @return 0, succeed
     * other, fail
     */
    private int setNavigationClickListener() {
        if (mToolBar == null) {
            return -1;
        }

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScanQrActivity.this.finish();
            }
        });
        return 0;
    }

    /**
     * Restart camera manager
     *
     * @return 0, succeed
     * other, fail
     */
    private int restartCamera() {
        // Shows the viewfinder again, reopens the camera and restarts preview and decoding;
        // showScanResult calls it after a failed login parse so the user can scan again.
        mViewfinderView.setVisibility(View.VISIBLE);
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        initCamera(surfaceView.getHolder());
        if (mHandler != null) {
            mHandler.restartPreviewAndDecode();
        }
        return 0;
    }

    /**
     * Init Surface
     *
     * @return 0, succeed
     * other, fail
     */
    private int initSurfaceView() {
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();

        if (surfaceHolder == null) {
            return -1;
        }

        if (mHasSurface) {
            // The activity was paused but not stopped, so the surface still exists.
            // Therefore surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(ScanQrActivity.this);
            // SURFACE_TYPE_PUSH_BUFFERS was needed for camera preview on old Android versions;
            // newer versions set it by themselves.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Nothing in this class assigns other values, so initCamera always passes null formats and
        // character set to CaptureActivityHandler.
        mDecodeFormats = null;
        mCharacterSet = null;
        mPlayBeep = true;

        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Returning here skips the beep setup and leaves mVibrate unchanged, which is false on the
        // first resume.
        if (audioService == null) {
            return -1;
        }
        // The beep plays only in normal ringer mode; for example, a phone in silent or vibrate
        // mode gets only the vibration.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            mPlayBeep = false;
        }
        initBeepSound();
        mVibrate = true;
        return 0;
    }

    /**
     * Init beep sound
     *
     * @return none
     */
    private void initBeepSound() {
        // The player is built once and reused on later resumes; when beeping is off, none is
        // created.
        if (mPlayBeep && mMediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(beepListener);

            // A raw resource sits inside the APK file, so the descriptor needs its start offset
            // and length, not just the file.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mMediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mMediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mMediaPlayer.prepare();
            } catch (IOException e) {
                // Dropping the player on an IOException makes playBeepSoundAndVibrate skip the
                // sound.
                mMediaPlayer = null;
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard keeps a repeated surfaceCreated from opening the camera twice.
        if (!mHasSurface) {
            mHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume install the callback and wait, instead of
        // opening a camera on a dead surface.
        mHasSurface = false;
    }

    public ViewfinderView getViewfinderView() {
        return mViewfinderView;
    }

    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Returns -1 when no viewfinder view exists, otherwise redraws it and returns 0.
     */
    public int drawViewfinder() {
        if (mViewfinderView == null) {
            return -1;
        }

        mViewfinderView.drawViewfinder();

        return 0;
    }

    /**
     * Returns -1 without acting on a null result, or once onDestroy has cleared the timer.
     * Otherwise it shows progress, resets the inactivity timer and gives feedback before
     * showScanResult, which may finish the activity.
     */
    public int handleDecode(Result qrCode, Bitmap bm) {
        if ((mInactivityTimer == null) || (qrCode == null)) {
            return -1;
        }

        showProgressBar();
        mInactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        showScanResult(qrCode.getText());

        return 0;
    }

    /**
     * Show progress bar.
     *
     * @return 0, succeed
     * other, fail
     */
    @Override
    public int showProgressBar() {
        if (mProgessBar == null) {
            return -1;
        }
        mProgessBar.setVisibility(View.VISIBLE);
        return 0;
    }

    /**
     * Restart ScanQr.
     *
     * @return 0, succeed
     * other, fail
     */
    @Override
    public int restartScanQr() {
        // Exposed through IScanQrView so the presenter can resume live scanning; it runs the same
        // steps as restartCamera.
        mViewfinderView.setVisibility(View.VISIBLE);
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        initCamera(surfaceView.getHolder());
        if (mHandler != null) {
            mHandler.restartPreviewAndDecode();
        }
        return 0;
    }

    /**
     * Hide progress bar.
     *
     * @return 0, succeed
     * other, fail
     */
    @Override
    public int hideProgressBar() {
        if (mProgessBar == null) {
            return -1;
        }
        mProgessBar.setVisibility(View.GONE);
        return 0;
    }

    /**
     * Open the system photo picker to choose a QR picture.
     */
    private void onChoosePicClick() {
        // ACTION_PICK_IMAGES opens the system photo picker; its result returns through the
        // mPicLauncher callback.
        Intent pickIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        mPicLauncher.launch(pickIntent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_SCAN_GALLERY) {
            handleAlbumPic(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread for events tagged "ScanQrActivity"; events with other ids are
     * ignored and still return 0.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "ScanQrActivity")
    public int onMessageEvent(MessageEvent event) {
        if (event == null) {
            return -1;
        }

        if (event.id == BaseMessageDefined.SCAN_QR_SUCCESS_FINISH_SCAN) {
            // The event object is cast to String, and a null or empty message skips the toast.
            if (!TextUtils.isEmpty((String) event.object)) {
                ToastTools.showTips(this, (String) event.object);
            }
            finish();

            // After finishing, asks subscribers tagged "LoginActivity" to refresh the user name
            // and password.
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.id = BaseMessageDefined.CTRL_REFRESH_USERNAME_AND_PASSWD;
            EventBus.getDefault().post(messageEvent, "LoginActivity");
        }


        return 0;
    }

    /**
     * Play beep sound and vibrate.
     *
     * @return none
     */
    private void playBeepSoundAndVibrate() {
        // Each start plays from the beginning, because beepListener rewinds the player when a beep
        // ends.
        if (mPlayBeep && mMediaPlayer != null) {
            mMediaPlayer.start();
        }
        if (mVibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * Show scan result.
     *
     * @param result the result of qr.
     * @return 0, succeed
     * other, fail
     */
    private int showScanResult(String result) {
        // Web view and advanced-option callers get the raw text under SCAN_RESULT with their own
        // result codes. Any other mType, including the default -1, goes on to decryption and
        // login.
        if (mType == Constant.TYPE_FROM_WEBVIEW) {
            Intent intent = new Intent();
            intent.putExtra(Constant.SCAN_RESULT, result);
            setResult(Constant.SIGN_UP_SACN_RESULT_CODE, intent);
            finish();
            return 0;
        } else if (mType == Constant.TYPE_FROM_ADVANCE_OPTION) {
            Intent intent = new Intent();
            intent.putExtra(Constant.SCAN_RESULT, result);
            setResult(Constant.ADVANCE_OPTION_SACN_RESULT_CODE, intent);
            finish();
            return 0;
        }

        String stringJson = dclient.aesBase64Decrypt(result, "AES_KEY_PLACEHOLDER");

        // With no presenter, this returns 0 and the progress bar stays visible. A non-zero parse
        // result shows an error, hides progress and restarts the camera.
        if (mScanQrPresenter != null && mScanQrPresenter.parserJsonAndLogin(stringJson) != 0) {
            ToastTools.showTips(ScanQrActivity.this, R.string.common_qr_information_error);
            hideProgressBar();
            restartCamera();
            return -1;
        }
        return 0;
    }

    /**
     * Init Camera
     *
     * @return 0 if successful,
     * otherwise failed
     */
    private int initCamera(SurfaceHolder surfaceHolder) {
        // Failure to open, such as a camera already in use, returns -1 before a handler is built.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return -1;
        } catch (RuntimeException e) {
            return -1;
        }
        // An existing handler is kept; only the null set by onPause or onDestroy leads to a new
        // one.
        if (mHandler == null) {
            mHandler = new CaptureActivityHandler(ScanQrActivity.this, mDecodeFormats, mCharacterSet);
        }
        return 0;
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches the started state.
     */
    private ActivityResultLauncher<Intent> mPicLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    // A cancelled pick or missing data is only logged, and the scanner stays open.
                    if ((result.getResultCode() == Activity.RESULT_OK) && (result.getData() != null)) {
                        handleAlbumPic(result.getData());
                    } else {
                        String debugString = "Open picture fail is ";
                        Log.e(debugString + result);
                    }
                }
            }
    );

    /**
     * Handle the picture.
     *
     * @param data The selected photos
     * @return none
     */
    private void handleAlbumPic(Intent data) {
        // The file path comes from the picked URI and is kept in a field for the Runnable below to
        // read.
        mPhotoPath = UriTools.getRealPathFromUri(this, data.getData());
        showProgressBar();
        ScanQrActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
                if (mScanQrPresenter == null) {
                    return;
                }
                // scanningImage decodes the picture at that path; a null or empty result shows an
                // error and leaves the activity open.
                String url = mScanQrPresenter.scanningImage(mPhotoPath);
                if (url == null || SystemTools.isEmpty(url)) {
                    ToastTools.showTips(ScanQrActivity.this, R.string.common_qr_information_error);
                    return;
                }

                // Uses the same mType branching as showScanResult, returning the decoded text to
                // those two callers.
                if (mType == Constant.TYPE_FROM_WEBVIEW) {
                    Intent intent = new Intent();
                    intent.putExtra(Constant.SCAN_RESULT, url);
                    setResult(Constant.SIGN_UP_SACN_RESULT_CODE, intent);
                    finish();
                    return;
                } else if (mType == Constant.TYPE_FROM_ADVANCE_OPTION) {
                    Intent intent = new Intent();
                    intent.putExtra(Constant.SCAN_RESULT, url);
                    setResult(Constant.ADVANCE_OPTION_SACN_RESULT_CODE, intent);
                    finish();
                    return;
                }

                String stringJson = dclient.aesBase64Decrypt(url, "AES_KEY_PLACEHOLDER");

                if (url != null) {
                    // The album path calls parserJsonAndLoginFromAlbum. On failure it shows a
                    // toast without restarting the camera, and on success it finishes.
                    if (mScanQrPresenter != null && mScanQrPresenter.parserJsonAndLoginFromAlbum(stringJson) != 0) {
                        ToastTools.showTips(ScanQrActivity.this, R.string.common_qr_information_error);
                        return;
                    }
                    finish();
                } else {
                    ToastTools.showTips(ScanQrActivity.this, R.string.common_identification_failed);
                }
            }
        });
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepListener =
            new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Rewinding to position 0 lets the next start() replay the whole beep.
                    mediaPlayer.seekTo(0);
                }
            };


    @Override
    public void finishActivity() {
        ScanQrActivity.this.finish();
    }

    /**
     * Show confirmation dialog.
     *
     * @param qrData The scanned QR data
     * @return 0, SUCCESS
     * Otherwise, FALSE
     */
    @Override
    public int showConfirmationDialog(QrData qrData) {
        if (qrData == null) {
            return -1;
        }

        // The first-login flag lives in the "account_data" preferences and reads as true until it
        // has been stored.
        boolean isFirstLogin = SharedPreferencesTools.getBoolean(this, "account_data", "is_first_login", true);
        if (!isFirstLogin) {
            // Once the first-login prompt has been accepted, later scans log in at once with no
            // dialog.
            mScanQrPresenter.requestLogin(qrData);
            return 0;
        } else {
            // When overlay permission is missing, a tip is shown and the permission is requested,
            // but the dialog below is still shown.
            if (!SystemTools.checkAlertWindowPermission(this)) {
                ToastTools.showTips(this, R.string.common_confirmation_alert_perssion);
                SystemTools.applyAlertWindowPermission(this);
            }

            if (mConfirmDialog == null) {
                mConfirmDialog = new AlertDialog.Builder(this).create();
            }
            // Returns the status from AlertDialogToos.showConfirmDialog. The first listener
            // refreshes the login screen and closes the scanner, and the second stores the flag as
            // false and requests login.
            return AlertDialogToos.showConfirmDialog(this, mConfirmDialog, R.string.common_dialog_first_login_title,
                    R.string.common_dialog_first_login_content, R.string.common_dialog_first_login_disagree,
                    R.string.common_dialog_first_login_agree, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mConfirmDialog.dismiss();
                            mConfirmDialog = null;
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.id = BaseMessageDefined.CTRL_REFRESH_USERNAME_AND_PASSWD;
                            EventBus.getDefault().post(messageEvent, "LoginActivity");
                            finishActivity();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mConfirmDialog.dismiss();
                            mConfirmDialog = null;
                            // Saving false here is what makes later calls take the direct
                            // requestLogin branch.
                            SharedPreferencesTools.putBoolean(ScanQrActivity.this, "account_data", "is_first_login", false);
                            if (mScanQrPresenter != null) {
                                mScanQrPresenter.requestLogin(qrData);
                            }
                        }
                    });
        }
    }

    /**
     * One instance serves both the torch button and the picture button, told apart by view id.
     */
    private class ClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v == null) {
                return;
            }

            int viewId = v.getId();
            if (viewId == R.id.tv_turn_light) {
                // Each tap flips mIsOpen and sets the label to the action the next tap will take,
                // for example turn-off text while the light is on.
                if ((mTvTurnLight != null) && (CameraManager.get() != null)) {
                    if (!mIsOpen) {
                        mTvTurnLight.setText(R.string.common_turn_light_off);
                        CameraManager.get().openLight();
                        mIsOpen = true;
                    } else {
                        mTvTurnLight.setText(R.string.common_turn_light_on);
                        CameraManager.get().closeLight();
                        mIsOpen = false;
                    }
                }
            } else if (viewId == R.id.tv_picture_toolbar) {
                onChoosePicClick();
            } else {
                // Any other view id is only logged.
                Log.e("Bad view id " + v.getId());
            }
        }
    }
}
