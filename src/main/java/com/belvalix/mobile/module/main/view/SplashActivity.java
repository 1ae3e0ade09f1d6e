/*
 * Launch screen that copies bundled assets, reads push-notification extras, walks through
 * permission requests and then routes to the first real screen. onCreate starts a thread copying
 * the videos and certs asset trees into internal storage. Each onResume reads push data, checks
 * runtime permissions and posts CTRL_SHOW_APP_STATUS. The permission chain runs from runtime
 * permissions to the battery-optimisation exemption to the overlay permission, with
 * onActivityResult resuming each step, and ends in splashFinish. splashFinish, also reached
 * through an event on the SplashActivity tag, schedules SplashFinishTask, which picks the policy,
 * login, preferences or main screen from login state and the stored push fields.
 */
package com.belvalix.mobile.module.main.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.defined.Constant;
import com.belvalix.mobile.libcommon.defined.SystemDefined;
import com.belvalix.mobile.libcommon.model.ApiDataModel;
import com.belvalix.mobile.libcommon.model.MessageModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.OsTools;
import com.belvalix.mobile.libcommon.utils.PermissionsChecker;
import com.belvalix.mobile.libcommon.utils.PushMessageTools;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.libcommon.utils.VersionCheckTools;
import com.belvalix.mobile.libcommon.wrapper.struct.DclientMotionAlertWrap;
import com.belvalix.mobile.module.main.R;
import com.belvalix.mobile.module.main.presenter.ISplashPresenter;
import com.belvalix.mobile.module.main.presenter.SplashPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SplashActivity extends BaseActivity
{
    private PermissionsChecker mPermissionsChecker = null ;
    /**
     * When false, the next checkPermissions call skips the check and sets it back to true. It is
     * cleared after a denial, so the onResume that follows the system prompt does not prompt again
     * while the missing-permission dialog is up, and after the battery and overlay screens return.
     */
    private boolean mIsRequireCheck = false;
    private AlertDialog mPermissionDialog = null;

    /**
     * True while an overlay permission screen is being opened; onStop finishes the splash unless
     * it is set, so leaving for that screen keeps the splash alive.
     */
    private boolean isAlertWindowPermission = false;
    private static final int OVERLAY_PERMISSION_REQ_CODE = 10;

    private static final int REQUEST_IGNORE_BATTERY_CODE = 11;

    private boolean mIsPreparedResource = false ;

    /**
     * Set when onRequestPermissionsResult grants everything and starts allPermissionsGranted
     * itself; while it is true, checkPermissions does not start the battery step a second time on
     * the following onResume.
     */
    private boolean mIsFirstRequire = false ;

    private ISplashPresenter mSplashPresenter = null ;

    /**
     * Push data from the launch intent; SplashFinishTask tests these fields in a fixed order to
     * choose the extras passed to MainActivity.
     */
    private String mMotionFromMiPushMac = null ;
    private String mMotionFromAkcsPushMac = null ;
    private String mAlarmFromAkcsPushMac = null ;
    private String mAlarmFromAkcsPushId = null ;
    private boolean mIsDoorUnlockAlarm = false ;
    private int mAlarmFromAkcsPush = 0 ;
    private String mPushType = null ;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        handlePush();
        // When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the existing task was brought
        // forward and this splash closes at once. handlePush has already run by then, so
        // notification extras are still processed.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return ;
        }
        //注册消息处理发送
        EventBus.getDefault().register( this );

        mPermissionsChecker = new PermissionsChecker( this );
        mIsRequireCheck = true ;
        mSplashPresenter = new SplashPresenter( this );

        if( !mIsPreparedResource )
        {
            mIsPreparedResource = true ;
            //准备资源文件
            new Thread(){

                @Override
                public void run()
                {
                    prepareResourcesIfNeeded( "videos" ,
                            SplashActivity.this.getFilesDir().getPath() );

                    prepareResourcesIfNeeded( "certs",
                            SplashActivity.this.getFilesDir().getPath()
                                    + "/certs" );
                }
            }.start() ;
        }

        //加载资源文件
        setContentView( R.layout.main_activity_splash );
    }

    /**
     * Only the OPPO and FCM branches read push data from the intent; the vivo and default branches
     * only log.
     */
    private void pushConnect() {
        if (!OsTools.isFcmEnable()) {
            switch (OsTools.getSystem()) {
                case "sys_vivo": {
                    Log.d("PushLog:","VIVO推送连接");
                }
                break;
                case "sys_oppo": {
                    Log.d("PushLog:","OPPO推送连接");

                    getNotificationInfoFromOPush();
                }
                break;
                default: {
                    Log.d("PushLog:","小米推送连接");
                }
                break;
            }
        } else {
            Log.d("PushLog:","FCM推送连接");
            getNotificationInfoFromAkcsPush() ;
        }
    }



    //Oppo 推送
    private void getNotificationInfoFromOPush() {
        Intent intent = getIntent();
        if (null == intent) {
            Log.e("PushLog:", "OPPO推送 intent is null");
            return;
        }
        Bundle extras = intent.getExtras();
        if (null == extras) {
            Log.e("PushLog:", "OPPO推送 extras is null");
            return;
        }
        Log.d("PushLog:", "OPPO推送extras为:" + extras.toString());
        //pushType   MOTION   ALARM   DEALALARM
        //不同的pushType代表不同的事件
        String pushType = extras.getString("push_type", null);
        String mac = extras.getString("mac", null);

        Log.e("PushLog:", "############ pushType = " + pushType);
        Log.e("PushLog:", "############ mac = " + mac);

        // Every notification is cancelled once extras exist, even when push_type turns out to be
        // absent. push_type is then matched case-insensitively, so motion and MOTION take the same
        // path.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        MessageEvent event = new MessageEvent();
        if (null == pushType) {
            return;
        }
        switch (pushType.toUpperCase()) {
            case "MOTION":
                // The motion case passes the device MAC to MessageModel inside a
                // DclientMotionAlertWrap; unlike the FCM path, it fills none of the fields
                // SplashFinishTask reads.
                DclientMotionAlertWrap dclientMotionAlertWrap = new DclientMotionAlertWrap();
                dclientMotionAlertWrap.setMac(mac);
                event.id = BaseMessageDefined.CTRL_RECV_MOTION_OPEN_MAIN_ACTIVITY;
                event.object = dclientMotionAlertWrap;
                MessageModel.getInstance().handleMotionByPush(event);
                break;
            case "DEALALARM":
            case "ALARM":
                //ack是处理后的回复，不做后续处理，直接执行dealAlarm即可
                MessageModel.getInstance().handleAckAlarmByPush();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        //初始化Push,接收点击通知消息/拉起APP的消息
        pushConnect();
        //检查权限
        checkPermissions();
        //判断应用状态
        showApplicationStatus();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        if(!isAlertWindowPermission)
        {
            finish();
        }
    }

    //对基本权限的检查
    private int checkPermissions()
    {
        if( mIsRequireCheck )
        {
            // Android 13 (TIRAMISU) and later use PERMISSIONS_FIRST_REQUEST instead of
            // PERMISSIONS. The method always returns 0.
            String[] permissions = SystemDefined.PERMISSIONS;
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ){
                permissions = SystemDefined.PERMISSIONS_FIRST_REQUEST ;
            }
            // Missing permissions go to the system prompt; otherwise the chain moves on to the
            // battery step, unless onRequestPermissionsResult already started it.
            if( mPermissionsChecker.lacksPermissions( permissions ) )
            {
                //权限没有申请的，进行权限申请
                requestPermissions( permissions );
            }else if( !mIsFirstRequire )
            {
                allPermissionsGranted();
            }
        }else
        {
            // A skipped check re-arms itself, so only the one onResume after a clear is skipped.
            mIsRequireCheck = true ;
        }
        return 0 ;
    }

    //akcs推送
    private int getNotificationInfoFromAkcsPush(){
        Intent intent = getIntent() ;
        if( null == intent )
        {
            return -1 ;
        }
        mPushType = intent.getStringExtra( "push_type" );
        Log.e("PushLog","pushType = " + mPushType);

        // Only an exact ALARM push_type fills the alarm fields; any other value, including none,
        // stores the mac extra as a motion MAC. A push_type_sub_code holding the digit 1 anywhere,
        // such as 12, sets mIsDoorUnlockAlarm, which later decides whether alarm_mac and alarm_id
        // are forwarded.
        if (!TextUtils.isEmpty(mPushType) && mPushType.equals("ALARM")){
            mAlarmFromAkcsPush = 1 ;
            mAlarmFromAkcsPushMac = intent.getStringExtra( "alarm_mac" );
            mAlarmFromAkcsPushId = intent.getStringExtra("alarm_id");
            String pushTypeSub = intent.getStringExtra("push_type_sub_code");
            if(!TextUtils.isEmpty(pushTypeSub) && pushTypeSub.contains("1")){
                mIsDoorUnlockAlarm = true ;
            }
        }else{
            mMotionFromAkcsPushMac = intent.getStringExtra( "mac");
            Log.e("traceid=======",intent.getStringExtra("traceid"));
        }

        return 0;
    }

    /***
     * 开始提交请求权限
     */
    private void requestPermissions(String... permissions)
    {
        if ((permissions != null) && (0 != permissions.length))
        {
            // Request code 0 is the one onRequestPermissionsResult accepts as a permission answer.
            ActivityCompat.requestPermissions( this, permissions, 0 );
        }
    }

    private void allPermissionsGranted()
    {
        setResult( 0 );
        // Next link of the chain: the battery exemption first, then the overlay permission.
        requestIgnoreBatteryOption() ;
    }

    //应用初始化界面启动
    private int showApplicationStatus()
    {
        MessageEvent event = new MessageEvent();
        event.id = BaseMessageDefined.CTRL_SHOW_APP_STATUS;
        EventBus.getDefault().post(event);
        return 0 ;
    }

    private int splashFinish(){
        // The delayed hand-off is scheduled only when SystemTools.isApplicationInit reports true,
        // but the reconnect message is posted either way.
        if( SystemTools.isApplicationInit( this ) )
        {
            Timer timer = new Timer();
            // SplashFinishTask runs on the Timer's own background thread after SPLASH_DELAY
            // milliseconds, not on the UI thread.
            timer.schedule( new SplashFinishTask(), Constant.SPLASH_DELAY );
        }
        //通知其它线程Splash已关闭
        MessageEvent event = new MessageEvent(BaseMessageDefined.MSG_MODEL_TO_SERVICE_RECONNECT_SERVER, 1, 0, null );
        EventBus.getDefault().post(event);
        return 0 ;
    }

    //启动页任务
    private class SplashFinishTask extends TimerTask
    {
        @Override
        public void run()
        {
            MessageEvent event = new MessageEvent();
            event.id = BaseMessageDefined.CTRL_LOGIN_REINIT_MEEDIA;
            // Posted with the BaseApplication tag, so only subscribers registered under that tag
            // receive it.
            EventBus.getDefault().post( event, "BaseApplication" );

            Intent intent = new Intent();
            // Logged in: reconnect, refresh the alarm count, then open preferences on first setup
            // or MainActivity otherwise. Logged out: PolicyActivity until is_login_agree is stored
            // true, LoginActivity after that.
            if (mSplashPresenter.getIsLogin())
            {
                MessageEvent eventDone = new MessageEvent( BaseMessageDefined.CTRL_RECONNECT_SERVER, 0, 0, null );
                EventBus.getDefault().post( eventDone, "BaseApplication" );
                ApiDataModel.getInstance().requestAlarmCount();
                updateAlarmCount();
                //首次登录 跳转到配置界面
                if (!mSplashPresenter.getIsInit())
                {
                    mSplashPresenter.goToPreferencesPage();
                }
                else
                {
                    //判断是否是通过点击通知进入
                    if (SystemTools.isEmpty( mMotionFromMiPushMac ) &&
                            SystemTools.isEmpty( mMotionFromAkcsPushMac )
                            && SystemTools.isEmpty( mAlarmFromAkcsPushMac )
                    )
                    {
                        intent.setClass( SplashActivity.this, MainActivity.class );
                    }
                    else if(!SystemTools.isEmpty( mMotionFromAkcsPushMac ))
                    {
                        intent.setClass( SplashActivity.this, MainActivity.class );
                        intent.putExtra("AkcsMotionMac" , mMotionFromAkcsPushMac);
                    }
                    else if(mAlarmFromAkcsPush == 1){
                        intent.setClass( SplashActivity.this, MainActivity.class );
                        if(mIsDoorUnlockAlarm){
                            intent.putExtra( "alarm_mac" , mAlarmFromAkcsPushMac );
                            intent.putExtra("alarm_id",mAlarmFromAkcsPushId);
                        }
                    }
                    else
                        {
                        intent.setClass( SplashActivity.this, MainActivity.class );
                        intent.putExtra( "MotionMac", mMotionFromMiPushMac );

                    }
                    SplashActivity.this.startActivity( intent );
                }
            }
            else
            {
                boolean flag = SharedPreferencesTools.getBoolean(SplashActivity.this,"account_data",
                        "is_login_agree",false);
                if(!flag){
                    intent.setClass( SplashActivity.this , PolicyActivity.class );
                    SplashActivity.this.startActivity( intent );
                }else{
                    intent.setClass( SplashActivity.this, LoginActivity.class );
                    SplashActivity.this.startActivity( intent );
                }
            }
        }
    }


    //判断是否所有的权限都获取,有一个为不获取 为假
    private boolean hasAllPermissionsGranted( int[] grantResults )
    {
        // An empty result array counts as not granted; the system returns one when the request is
        // interrupted.
        if (grantResults.length == 0)
        {
            return false;
        }

        for (int grantResult : grantResults)
        {
            if (grantResult == PackageManager.PERMISSION_DENIED)
            {
                return false;
            }
        }
        return true;
    }

    //获取权限的回调
    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //判断是否所有权限都同意
        if( ( 0 == requestCode ) && hasAllPermissionsGranted( grantResults ) )
        {
            mIsRequireCheck = true ;
            mIsFirstRequire = true ;
            allPermissionsGranted();
        }else
        {
            mIsRequireCheck = false ;
            mIsFirstRequire = false ;
            showMissingPermissionDialog();
        }
    }

    //StartActivityForResult回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );

        Log.e("onActivityResult requestCode = " + requestCode + ",resultCode = " + resultCode
        + ",resultCode = " + resultCode);

        // The overlay screen's return ends the chain in splashFinish whatever the user chose;
        // clearing isAlertWindowPermission lets the next onStop finish the splash.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {
            mIsRequireCheck = false ;
            mIsFirstRequire = false ;
            isAlertWindowPermission = false ;
            splashFinish();
        }else if(requestCode == REQUEST_IGNORE_BATTERY_CODE){
            // After the battery screen, the next onResume skips the permission check and the chain
            // moves on to the overlay step.
            mIsRequireCheck = false ;
            requestAlertWindowPermission() ;
        }
    }

    //显示缺少的权限对话框
    private int showMissingPermissionDialog()
    {
        // The dialog is built once and reused. The first listener sets result 1 and ends the
        // process with SystemTools.exit(0); the second dismisses the dialog and opens this app's
        // settings page.
        if( null == mPermissionDialog )
        {
            mPermissionDialog = new AlertDialog.Builder( this ).create();
        }

        return showPermissionDialog( mPermissionDialog, R.drawable.main_permission_dialog,
                getString( R.string.common_permission_help ),
                getString( R.string.common_permission_help_content ),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        SplashActivity.this.setResult( 1 );
                        mPermissionDialog.dismiss();
                        SystemTools.exit( 0 );
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        mPermissionDialog.dismiss();
                        startAppSettings();
                    }
                });
    }

    //启动应用的设置
    private int startAppSettings()
    {
        int iRet = -1;
        // Returns -1 without launching when the package name is null or empty; otherwise it opens
        // the system details page for package:<name> and returns 0.
        if( null == getPackageName() || getPackageName().equals( "" ) )
        {
            return iRet ;
        }
        Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
        intent.setData( Uri.parse( "package:" + getPackageName() ) );

        startActivity( intent );
        iRet = 0 ;
        return iRet ;
    }

    private int prepareResourcesIfNeeded(String assetsSrcPath, String dstPath )
    {
        try
        {
            // Mirrors an asset path recursively: a non-empty AssetManager.list result means a
            // directory and is walked, and an empty one is opened as a file. With the calls in
            // onCreate, asset videos/x lands at <filesDir>/x and certs/x at <filesDir>/certs/x.
            // Files are copied in 1024-byte chunks, existing files are left as they are, errors
            // are only printed, and the result is always 0.
            String[] assetsPaths = getAssets().list( assetsSrcPath );
            if( assetsPaths.length > 0 )
            {
                File dstFile = new File( dstPath );
                if( !dstFile.exists() )
                {
                    dstFile.mkdirs();
                }
                for( int i = 0 ; i < assetsPaths.length ; i++ )
                {
                    prepareResourcesIfNeeded( assetsSrcPath + "/" + assetsPaths[i],
                            dstPath + "/" + assetsPaths[i] );
                }
            }
            else
            {
                InputStream inputStream = getAssets().open( assetsSrcPath );
                File dstFile = new File( dstPath );
                if( !dstFile.exists() )
                {
                    FileOutputStream fileOutputStream = new FileOutputStream( new File( dstPath ) );
                    byte[] byteBuffer = new byte[1024];
                    int byteCount = 0 ;

                    while( ( byteCount = inputStream.read( byteBuffer ) ) != -1 )
                    {
                        fileOutputStream.write( byteBuffer, 0, byteCount );
                    }

                    fileOutputStream.flush();
                    inputStream.close();
                    fileOutputStream.close();
                }
                return 0 ;
            }
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }

        return 0 ;
    }

    /**
     * Receives only events posted with the SplashActivity tag, on the main thread. id 82 triggers
     * splashFinish, other ids are ignored, and a null event returns -1.
     */
    @Subscriber(mode = ThreadMode.MAIN, tag = "SplashActivity")
    public int onMessageEvent(MessageEvent event)
    {
        if( null == event )
        {
            return -1 ;
        }

        if( 82 == event.id )
        {
            splashFinish();
        }
        return 0;
    }

    //更新告警数目
    private int updateAlarmCount()
    {
        MessageEvent event = new MessageEvent();
        event.id = BaseMessageDefined.UPDATE_ALARM_COUNT ;
        EventBus.getDefault().post( event );
        return 0;
    }

    private void handlePush()
    {
        Intent intent = getIntent() ;
        if( null == intent )
        {
            return;
        }

        Bundle bundle = intent.getExtras() ;
        if( null == bundle )
        {
            return ;
        }
        String flag = bundle.getString("is_splash" );
        // Only intents whose is_splash extra equals the text is_splash are passed to
        // PushMessageTools.
        if("is_splash".equals( flag ))
        {
            PushMessageTools.handleNotificationBySplash(this, intent );
            Log.i( "FcmInfo", "Notification by splash" );
        }
    }

    //申请忽略省电选择
    private void requestIgnoreBatteryOption(){
        // An app that is already exempt goes straight to the overlay step; otherwise the system
        // exemption prompt opens, and onActivityResult continues under
        // REQUEST_IGNORE_BATTERY_CODE.
        boolean ignoring = SystemTools.isIgnoreBatteryOption(this);
        Log.e("isIgnoreBatteryOption = " + ignoring);
        if(!ignoring){
            @SuppressLint("BatteryLife") Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_IGNORE_BATTERY_CODE);
        }else{
            requestAlertWindowPermission() ;
        }
    }

    //悬浮窗权限申请
    private int requestAlertWindowPermission() {
        // MIUI 9 and later use the standard overlay settings screen. Older MIUI uses its own
        // screen through applyMiuiPermission and calls splashFinish only when that launch fails.
        // Older MIUI with the permission already in place falls through to the generic check
        // below.
        if (VersionCheckTools.checkIsMiuiRom()) {
            if (VersionCheckTools.getMiuiVersion() >= 9) {
                if (!Settings.canDrawOverlays(this)) {
                    isAlertWindowPermission = true;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
                    return 0 ;
                } else {
                    splashFinish();
                }
            } else {
                if (!VersionCheckTools.checkMiuiAlertWindowPermission(this)) {
                    isAlertWindowPermission = true;
                    boolean ret = VersionCheckTools.applyMiuiPermission(this);
                    if(!ret){
                        splashFinish();
                    }
                    return 0 ;
                }
            }
        }
        // Generic path: an existing overlay permission finishes the splash; otherwise the settings
        // screen opens, and its return is handled under OVERLAY_PERMISSION_REQ_CODE.
        if (Settings.canDrawOverlays(this)) {
            splashFinish();
        } else {
            isAlertWindowPermission = true;
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
        }
        return 0 ;
    }
}
