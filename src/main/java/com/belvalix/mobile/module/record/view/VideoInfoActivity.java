/*
 * Plays a recorded video whose details arrive Base64-encoded in the launching intent, shows its
 * record time and size, and lets the user download it into a chosen folder or delete it. onCreate
 * relies on a fixed order: the presenter comes first because getReceiveData uses it to derive the
 * video name, and initView then checks both the presenter and the decoded URL before the listener,
 * toolbar and player are set up. The size is fetched on a worker thread, stored in a field and
 * announced through an EventBus message, so the text is set on the main thread. Aria download
 * callbacks change the UI only after the user has started a download from this screen.
 */
package com.belvalix.mobile.module.record.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.dialog.alertdialog.ConfirmAlertDialog;
import com.belvalix.mobile.libcommon.dialog.folderdialog.FileListerDialog;
import com.belvalix.mobile.libcommon.dialog.folderdialog.OnFileSelectedListener;
import com.belvalix.mobile.libcommon.utils.EncryptTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.record.R;
import com.belvalix.mobile.module.record.presenter.VideoInfoPresenter;
import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadTask;

import java.io.File;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;
import org.videolan.libIjkPlayer.Jzvd;
import org.videolan.libIjkPlayer.JzvdStd;

public class VideoInfoActivity extends BaseActivity implements IVideoInfoView {
    private VideoInfoListener mListener = null;
    private VideoInfoPresenter mVideoInfoPresenter = null;

    //view
    private ImageButton mIbDownload = null;
    private TextView mTvDownload = null;
    private TextView mTvVideoTime = null;
    private TextView mTvVideoSize = null;
    /**
     * Used both as the player title and as the download file name; it falls back to a fixed name
     * when the presenter returns none.
     */
    private String mVideoName = null;
    private String mVideoRecordTime = null;
    /**
     * Written by the size thread before it posts the refresh event, then read on the main thread
     * when that event arrives.
     */
    private String mVideoSize = null;
    private String mUid = null;
    private String mLocaton = null;
    //files
    private String mUrlString = null;
    /**
     * Starts as the external storage root; getReceiveData appends the package name and "video"
     * only when the intent carries data.
     */
    private String mDownloadDefaultPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    private int mTitleId = -1;
    /**
     * Stays false until startDownload runs, and the download callbacks leave the UI alone while it
     * is false.
     */
    private boolean mIsClickDownLoad = false;
    private FileListerDialog mFileListerDialog = null;

    private JzvdStd mJzvd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.record_activity_video_play);

        EventBus.getDefault().register(this);
        Aria.download(this).register();
        // Speed conversion makes getConvertSpeed in running return a value with units rather than
        // a raw number.
        Aria.get(this).getDownloadConfig().setConvertSpeed(true);
        // Must come before getReceiveData, which asks the presenter for the video name; initView
        // also closes the screen when the presenter is missing.
        initPresenter();
        getReceiveData();
        initView();
        initListener();
        initToolBar(true,false);
        jzVideoPlay();
        requestVideoSize();
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled back, for example by leaving fullscreen, the
        // activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases every player when the screen is paused, so returning to it does not resume the
        // old playback.
        JzvdStd.releaseAllVideos();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both the EventBus and the download registrations made in onCreate.
        EventBus.getDefault().unregister(this);
        Aria.download(this).unRegister();
    }

    private int initView() {
        mJzvd = findViewById(R.id.videoplayer);
        mIbDownload = findViewById(R.id.ib_video_download);
        mTvDownload= findViewById(R.id.tv_video_download);
        mTvVideoTime = findViewById(R.id.tv_video_time);
        mTvVideoSize = findViewById(R.id.tv_video_size);

        // mUrlString is still null here when the intent had no data, so a missing payload also
        // lands in this branch. finish() only schedules the close, and onCreate goes on to its
        // later steps.
        if (null == mIbDownload
                || null == mTvVideoTime
                || null == mTvVideoSize
                || null == mJzvd
                || null == mTvDownload
                || null == mVideoInfoPresenter
                || null == mUrlString) {
            finish();
            return -1;
        }

        mTitleId = R.string.common_record;

        if (!SystemTools.isEmpty(mVideoRecordTime)) {
            mTvVideoTime.setText(mVideoRecordTime);
        }

        return 0;
    }
    private int initPresenter() {
        mVideoInfoPresenter = new VideoInfoPresenter(this, this, "VideoInfoActivity");

        return 0;
    }

    private int initListener() {
        if (null == mListener) {
            mListener = new VideoInfoListener();
        }

        mIbDownload.setOnClickListener(mListener);

        return -1;
    }

    private void initToolBar(boolean isShowLeft, boolean isShowRight) {
        // A non-zero result from the base-class setup closes the activity. The same delete
        // drawable is passed for both icon states.
        if (0 != initNavigationBarRightIsIconSetting(R.id.video_info_toolbar,
                R.drawable.common_btn_navigation_bar_delete_select,
                R.drawable.common_btn_navigation_bar_delete_select,
                mLocaton,
                isShowLeft,
                false,
                isShowRight,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        if (null == view) {
                            return;
                        }

                        int id = view.getId();
                        if (R.id.ib_navigation_bar_back == id) {
                            // The toolbar back button follows the same rule as onBackPressed: the
                            // player handles back first, and the screen closes only if it did not.
                            if (Jzvd.backPress()) {
                                return;
                            }

                            finish();
                        } else if (R.id.ib_navigation_bar_right == id){
                            onDeleteConfirmDialog();
                        } else {
                            Log.e("Bad view id " + id);
                        }
                    }

                })) {
            Log.e("Bad navigation bar!");
            finish();
        }
    }

    private void getReceiveData() {
        Intent intent = getIntent();

        // Returning here leaves mUrlString null, which initView then treats as a failure.
        if (null == intent) {
            return;
        }

        String data = intent.getStringExtra("videoUrlAndTimeAndUidAndLocation");

        if (SystemTools.isEmpty(data)) {
            ToastTools.showTips(this, "Invalid playback links!");
            finish();
            return;
        }

        // decoded data: url&recordTime&uid&location
        String[] strArray = EncryptTools.Base64Decode(data).split("&", -1);
        mUrlString =  strArray[0];
        mVideoRecordTime = strArray[1];
        mUid = strArray[2];
        mLocaton = strArray[3];

        mVideoName = getVideoName(mUrlString);
        // For example, a root of "/storage/emulated/0" becomes
        // "/storage/emulated/0/<package>/video".
        mDownloadDefaultPath = mDownloadDefaultPath + "/" + getPackageName() + "/video";

        if (SystemTools.isEmpty(mVideoName)) {
            // Covers a null or empty name from the presenter, so the player title and the download
            // path always have a name.
            mVideoName = "hello.mp4";
        }
    }


    private int jzVideoPlay() {
        if (null == mJzvd || null == mUrlString) {
            Log.e("play error");
            finish();
            return -1;
        }

        // These are static fields on Jzvd, so they apply to every player in the process, not only
        // this one.
        Jzvd.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Jzvd.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // setUp before startVideo: the player starts the source set up here.
        mJzvd.setUp(mUrlString, mVideoName, 0);

        mJzvd.startVideo();

        return 0;
    }

    private int startDownload(String downloadUrl, String path) {
        if (SystemTools.isEmpty(downloadUrl)
                || SystemTools.isEmpty(path)) {
            return -1;
        }

        // For example, folder "/sdcard/Movies" with name "a.mp4" gives "/sdcard/Movies/a.mp4".
        String savePath = path + "/" + mVideoName;
        // Set before start() so the first callbacks for this task already update the UI.
        mIsClickDownLoad = true;

        Aria.download(this)
                .load(downloadUrl)
                .setFilePath(savePath)
                .start();

        return 0;
    }

    private int onBrowser() {
        if (null == mDownloadDefaultPath) {
            return -1;
        }

        // The dialog is built once and reused. Each later open sets the default directory again,
        // and the selection listener below is replaced rather than added.
        if (null == mFileListerDialog) {
            mFileListerDialog = FileListerDialog.createFileListerDialog(this);
            mFileListerDialog.setDefaultDir(mDownloadDefaultPath);
            mFileListerDialog.setFileFilter(FileListerDialog.FILE_FILTER.ALL_FILES);
        } else {
            mFileListerDialog.setDefaultDir(mDownloadDefaultPath);
        }

        mFileListerDialog.setOnFileSelectedListener(new OnFileSelectedListener() {

            @Override
            public void onFileSelected(File file, String path) {
                // The path argument, the folder the dialog reports, is used as the download
                // directory.
                startDownload(mUrlString, path);
            }
        });

        mFileListerDialog.show();

        return 0;
    }

    private String getVideoName(String downloadUrl) {
        if (null == mVideoInfoPresenter || SystemTools.isEmpty(downloadUrl)) {
            return null;
        }

        return mVideoInfoPresenter.getVideoName(downloadUrl);
    }

    private int deleteVideo() {
        // mUid stays null when the intent had no data, so delete reports failure here.
        if (null == mVideoInfoPresenter || null == mUid) {
            return -1;
        }

        // The presenter also returns -1 for an empty uid; the confirm dialog treats -1 as failure.
        return mVideoInfoPresenter.requestVideoDelete(mUid);
    }

    private int resetVideoSizeText(String size) {
        if (null == mTvVideoSize || SystemTools.isEmpty(size)) {
            return -1;
        }

        // The size string is inserted into the video_size_format resource; for a size of 12.5 the
        // argument is "12.5".
        mTvVideoSize.setText(String.format(getResources().getString(R.string.video_size_format), size));

        return 0;
    }

    private void requestVideoSize() {
        // The size query runs on its own thread. Its result goes back through mVideoSize and an
        // EventBus message, because views must be set on the main thread.
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        double size = mVideoInfoPresenter.getVideoSize(mUrlString, Constant.VIDEO_TYPE_NETWORK);
                        // String.valueOf on a double always includes a decimal part, so the
                        // presenter's fallback of 0 shows as "0.0".
                        mVideoSize = String.valueOf(size);
                        MessageEvent event = new MessageEvent();
                        event.id = BaseMessageDefined.CTRL_REFRESH_VIDEO_SIZE;
                        // Every MessageEvent subscriber on the default bus receives this post;
                        // onMessageEvent acts on it only by its id.
                        EventBus.getDefault().post(event);
                    }
                }
        ).start();
    }

    private void onDeleteConfirmDialog() {
        new ConfirmAlertDialog(this)
                .setTopColorRes(R.color.white)
                .setTopTitle(R.string.video_delete)
                .setTopTitleColor(R.color.common_black)
                .setMessage(R.string.video_delete_tips)
                .setMessageGravity(Gravity.CENTER)
                .setMessageColor(R.color.common_black)
                .setPositiveButtonColorRes(R.color.common_light_theme_color)
                .setPositiveButton(R.string.common_dialog_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only -1 counts as failure; any other result from deleteVideo closes the
                        // screen.
                        if (-1 == deleteVideo()) {
                            ToastTools.showTips(VideoInfoActivity.this, R.string.video_delete_failed);
                        } else {
                            finish();
                        }
                    }
                })
                .setNegativeButtonColorRes(R.color.common_black)
                .setNegativeButton(R.string.common_dialog_close, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .show();
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, so the text view may be updated here.
     */
    @Subscriber(mode = ThreadMode.MAIN)
    public int onMessageEvent(MessageEvent event) {
        if (null == event) {
            return -1;
        }

        if (event.id == BaseMessageDefined.CTRL_REFRESH_VIDEO_SIZE) {
            resetVideoSizeText(mVideoSize);
        }

        return 0;
    }

    /**
     * 任务执行中的回调
     */
    @Download.onTaskRunning
    void running(DownloadTask task) {

        // Progress for any task whose URL differs from this video's URL is ignored, as is a task
        // with no URL.
        if (task.getDownloadUrl() == null || mUrlString == null || !task.getDownloadUrl().equals(mUrlString)) {
            return;
        }

        if (!mIsClickDownLoad) {
            return;
        }

        int p = task.getPercent();    //任务进度百分比
        String speed = task.getConvertSpeed();  //转换单位后的下载速度
        String taskName = task.getTaskName();
        String progress = task.getConvertCurrentProgress(); //带单位的当前下载进度
        long fileSize = task.getFileSize();
        String fileSizeBeenSwitch = task.getConvertFileSize();

        String text = "Downloading…\n(" + progress.toUpperCase() + "/" + fileSizeBeenSwitch.toUpperCase() + ")";

        Log.e("======taskName=" + taskName
                + ";progress=" + progress
                + ";fileSize=" + fileSize
                + ";speed=" + speed
                + ";fileSizeBeenSwitch=" + fileSizeBeenSwitch
                + ";p=" + p);

        // Every progress event sets the same fixed label; the percentage and sizes above reach
        // only the log.
        mTvDownload.setText(R.string.video_downloading);
    }

    /**
     * 任务完成的回调
     */
    @Download.onTaskComplete
    void taskComplete(DownloadTask task) {
        Log.e("taskComplete");

        // A finished download shows the success icon and disables the button, so it cannot start
        // another download.
        if (mIsClickDownLoad) {
            mTvDownload.setVisibility(View.GONE);
            mIbDownload.setBackgroundResource(R.drawable.record_btn_download_successed);
            mIbDownload.setVisibility(View.VISIBLE);
            mIbDownload.setEnabled(false);
        }
    }

    /**
     * 任务失败的回调
     */
    @Download.onTaskFail
    void taskFail(DownloadTask task) {
        Log.e("taskFail");

        // A failed download shows the failure icon and also disables the button.
        if (mIsClickDownLoad) {
            mTvDownload.setVisibility(View.GONE);
            mIbDownload.setBackgroundResource(R.drawable.record_btn_download_failed);
            mIbDownload.setVisibility(View.VISIBLE);
            mIbDownload.setEnabled(false);
        }
    }

    /**
     * 任务取消的回调
     */
    @Download.onTaskCancel
    void taskCancel(DownloadTask task) {
        Log.e("taskCancel");

        // After a cancel, the button shows again with its enabled state left as it was, so the
        // user can retry.
        if (mIsClickDownLoad) {
            mTvDownload.setVisibility(View.GONE);
            mIbDownload.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 任务停止的回调
     */
    @Download.onTaskStop
    void taskStop(DownloadTask task) {
        Log.e("taskStop");
    }

    /**
     * 任务恢复的回调
     */
    @Download.onTaskResume
    void taskResume(DownloadTask task) {
        Log.e("taskResume");
    }

    /**
     * 任务开始的回调
     */
    @Download.onTaskStart
    void taskStart(DownloadTask task) {
        Log.e("taskStart");

        // While a download runs, the text label replaces the button; complete, fail and cancel
        // switch back.
        if (mIsClickDownLoad) {
            mTvDownload.setVisibility(View.VISIBLE);
            mIbDownload.setVisibility(View.GONE);
        }
    }


    /**
     * Handles clicks only on the download button; other ids are ignored.
     */
    private class VideoInfoListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (null == v) {
                return;
            }

            int id = v.getId();

            if (R.id.ib_video_download == id) {
                // The folder picker opens in the default directory; the chosen folder gets the file.
                onBrowser();
            }
        }
    }
}
