/*
 * Full-screen activity that plays a fixed stream URL in a VideoView created in code. onCreate
 * drops the title and sets the fullscreen flag before setContentView, which requestWindowFeature
 * requires. testPlay then builds the VideoView, starts it and makes it the only child of the
 * ll_video container. onStop pauses playback, and onResume resumes and restarts it when it is not
 * playing.
 */
package com.belvalix.mobile.module.main.view;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.module.main.R;

public class VideoPlayerActivity extends BaseActivity
{
    private RelativeLayout mRlVideo = null ;
    private VideoView mVideoView = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate( savedInstanceState );
        //设置全屏
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN );

        //加载资源文件
        setContentView( R.layout.main_activity_videoplayer );

        initView();

        testPlay();
    }

    private void initView()
    {
        mRlVideo = findViewById( R.id.ll_video );
    }

    private int testPlay(){
        mVideoView = new VideoView( this );
        mVideoView.requestFocus();
        mVideoView.setVideoPath( "http://203.0.113.10:8188/hls/0C110507854E_a.m3u8" );
        mVideoView.start();
        // Clearing the container first keeps exactly one VideoView in it.
        mRlVideo.removeAllViews();
        mRlVideo.addView( mVideoView );
        return 0 ;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if( null != mVideoView )
        {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        if( ( null != mVideoView ) && !mVideoView.isPlaying() )
        {
            mVideoView.resume();
            mVideoView.start();
        }
    }
}
