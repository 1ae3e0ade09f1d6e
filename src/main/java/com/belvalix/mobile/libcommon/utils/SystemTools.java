/*
 * Gathers static helpers for an Android app: device and build info, clock values and sleeps,
 * process and service lookups through ActivityManager, system property reads, string and number
 * checks, file and path helpers, MD5 hashing, notification-listener and overlay permission
 * handling, and a country guess from the SIM or locale. The class is final and keeps only static
 * state: two dialog-visibility flags that callers set and read, and lazily cached reflection
 * handles for android.os.SystemProperties. The property getters must resolve the class before the
 * method handle, and each init helper does that itself. Failures are mostly turned into null,
 * false, -1 or the caller's default rather than thrown.
 */
package com.belvalix.mobile.libcommon.utils;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseApplication;
import com.belvalix.mobile.libcommon.countrypicker.Country;
import com.belvalix.mobile.libcommon.wrapper.struct.TimeStampWrap;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SystemTools
{
    /**
     * Key of the secure setting that holds the enabled listeners as flattened component names
     * joined by colons.
     */
    private static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";
    /**
     * Upper bound passed to getRunningServices by isServiceRunning, so only that many running
     * services are searched.
     */
    private final static int mMaxCheckNum = 30;

    private static PowerManager mPowerManager = null;
    private static PowerManager.WakeLock mWakeLock = null;

    /**
     * Process-wide flag with no logic of its own; callers set it while a dialog is up and read it
     * to avoid opening a second one.
     */
    private static boolean NOTIFICATION_DIALOG_SHOW = false;
    private static boolean UPGRADE_DIALOG_SHOW = false;

    public static boolean isNotificationDialogShow() {
        return NOTIFICATION_DIALOG_SHOW;
    }

    public static void setNotificationDialogShow(boolean show) {
        NOTIFICATION_DIALOG_SHOW = show;
    }

    public static boolean isUpgradeDialogShow() {
        return UPGRADE_DIALOG_SHOW;
    }

    public static void setUpgradeDialogShow(boolean flag){
        UPGRADE_DIALOG_SHOW = flag;
    }

    public static boolean isSystemInIdle(Context context) {
        return false;
    }

    public static int getSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static String getSDKModel() {
        return android.os.Build.MODEL;
    }

    public static String getSDKFirmware() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getSDKVendor() {
        return android.os.Build.BRAND;
    }

    /**
     * A null context yields a fixed fallback string; otherwise the placeholders in the
     * def_user_agent resource are replaced in turn by brand, model, release and the version from
     * PackageTools.
     */
    public static String getUserAgent(Context context) {

        if (null == context) {
            return "SmartPlus";
        }

        return context.getResources().getString(R.string.def_user_agent).replaceAll("%BRAND%", getSDKVendor())
                .replaceAll("%MODEL%", getSDKModel()).replaceAll("%FIRMWARE%", getSDKFirmware())
                .replaceAll("%VERSION%", PackageTools.getVersion(context));
    }


    /**
     * File construction or exists may throw, for example a SecurityException, and every such
     * failure is reported as false.
     */
    public static boolean isFileExists(String filePath) {
        if (null==filePath){
            return false;
        }

        try{
            File file = new File(filePath);
            return file.exists();
        }catch (Exception e){
            return false;
        }
    }

    public static boolean isParentPathExists(String filePath){

        if (null==filePath){
            return false;
        }

        // Returns true only when the parent directory of the path exists.
        File parent = new File(filePath).getAbsoluteFile().getParentFile();
        return null != parent && parent.exists();

    }

    /*
     * Function: getCurTime
     * Description: get timestamp;
     */
    public static long getCurTime() {
        return System.currentTimeMillis();
    }

    /*
     * Function: getCurTimeStamp
     * Description: get TimeStamp;
     */
    public static TimeStampWrap getCurTimeStamp() {
        long currentTimeMs = getCurTime();
        TimeStampWrap timeStamp = new TimeStampWrap();
        /* set timestamp second */
        timeStamp.setSec((int) (currentTimeMs / 1000));
        /* set timestamp milliseconds */
        timeStamp.setMsec((int) (currentTimeMs % 1000));
        return timeStamp;
    }

    /*
     * Function: sleepSeconds
     * Description: sleep second;
     */
    public static int sleepSeconds(int secs) {
        try {
            Thread.sleep(secs * 1000);
        } catch (InterruptedException e) {
            Log.e("Sleep failed!, It's a bad error");
            return -1;
        }
        return 0;
    }

    /*
     * Function: sleepMillis
     * Description: sleep
     */
    public static int sleepMillis(int millis) {
        try {


            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Log.e("Sleep failed!, It's a bad error");
            return -1;
        }
        return 0;
    }

    /*
     * Function: getProcessName
     * Description: this method get the process name by the process id;
     */
    public static String getProcessName(Context ctx, int pid) {
        List<ActivityManager.RunningAppProcessInfo> infoList;
        ActivityManager info = (ActivityManager) ctx
            .getSystemService(Context.ACTIVITY_SERVICE);
        infoList = info.getRunningAppProcesses();
        if (infoList == null)
            return null;

        for (ActivityManager.RunningAppProcessInfo tmp : infoList) {
            if (tmp.pid != pid)
                continue;
            return tmp.processName;
        }
        return null;
    }

    /*
     * Function: isProcessRunning
     * Description: this method judge the process exist ;
     */

    public static boolean isProcessRunning(Context context, String processName) {
        if ((context == null) || (processName == null))
            return false;
        List<ActivityManager.RunningAppProcessInfo> infoList;

        ActivityManager info = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);
        infoList = info.getRunningAppProcesses();
        if (infoList == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo tmp : infoList) {
            if (processName.equals(tmp.processName)) {
                return true;
            }
        }
        return false;
    }


    /*
     * Function: isServiceRunning
     * Description: this method judge the service exist ;
     */
    public static boolean isServiceRunning(Context context, String serviceName) {

        if ((context == null) || (serviceName == null))
            return false;

        List<ActivityManager.RunningServiceInfo> runningServiceInfos;

        ActivityManager info = (ActivityManager) context
            .getSystemService(Context.ACTIVITY_SERVICE);
        runningServiceInfos = info.getRunningServices(mMaxCheckNum);
        if (runningServiceInfos == null || runningServiceInfos.size() <= 0)
            return false;

        for (ActivityManager.RunningServiceInfo tmp : runningServiceInfos) {
            if (tmp == null || tmp.service == null)
                continue;

            if (serviceName.equals(tmp.service.getClassName()))
                return true;
        }
        return false;
    }

    private static Class<?> mClassType = null;
    private static Method mGetStringMethod = null;
    private static Method mGetIntMethod = null;
    private static Method mGetBooleanMethod = null;

    /*
     * Function: getStringProperty
     * Description: this method get string property ;
     */
    public static String getStringProperty(String key, String def) {
        String ret = def;
        // Short-circuit order matters: the init call runs only when the handle is still null, so
        // after one success later calls skip reflection entirely.
        if (mClassType == null && initClassType() != 0) {
            return ret;
        }
        if (mGetStringMethod == null && initStringMethod() != 0) {
            return ret;
        }

        try {
            // get is static, so invoke ignores the receiver object; passing the Class is harmless.
            ret = (String) mGetStringMethod.invoke(mClassType, key);
        } catch (Exception e) {
            Log.e("Catch an exception = " + e);
            return def;
        }
        return ret;
    }

    /*
     * Function: getIntProperty
     * Description: this method get int property ;
     */
    public static int getIntProperty(String key, int def) {
        int ret = def;
        if (mClassType == null && initClassType() != 0) {
            return ret;
        }
        if (mGetIntMethod == null && initIntMethod() != 0) {
            return ret;
        }

        try {
            ret = (Integer) mGetIntMethod.invoke(mClassType, key, def);
        } catch (Exception e) {
            Log.e("Catch an exception = " + e);
            return def;
        }
        return ret;
    }

    /*
     * Function: getBooleanProperty
     * Description: this method get boolean property ;
     */
    public static boolean getBooleanProperty(String key, boolean def) {
        boolean ret = def;
        if (mClassType == null && initClassType() != 0) {
            return ret;
        }
        if (mGetBooleanMethod == null && initBooleanMethod() != 0) {
            return ret;
        }

        try {
            ret = (Boolean) mGetBooleanMethod.invoke(mClassType, key, def);
        } catch (Exception e) {
            Log.e("Catch an exception = " + e);
            return def;
        }
        return ret;
    }

    /*
     * Function: execCommand
     * Description: this method execute command ;
     */
    public static String execCommand(String command) {
        if (command == null) {
            return null;
        }
        try {
            Process process = Runtime.getRuntime().exec(command);
            // 获取命令执行的结果
            BufferedReader buf = new BufferedReader(new InputStreamReader(
                process.getInputStream()));
            StringBuilder builder = new StringBuilder("");
            String line;
            while ((line = buf.readLine()) != null) {
                builder.append(line);
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses Integer.parseInt, so it accepts an optional sign and must fit 32 bits: "2147483648" and
     * null both give false.
     */
    public static boolean isInteger(String value) {
        try {
            Integer.parseInt(value);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Requires both a successful parse and a dot: "1.5" is true, while "1e5" and "3" parse but
     * return false.
     */
    public static boolean isDouble(String value) {
        try {
            Double.parseDouble(value);
            return value.contains(".");
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * "12" passes through isInteger and "1.5" through isDouble; a bare exponent form like "1e5"
     * fails both.
     */
    public static boolean isNumber(String value) {
        return isInteger(value) || isDouble(value);
    }

    /**
     * The pattern uses * rather than +, so the empty string counts as numeric; signs and dots make
     * it false, e.g. "-1" and "1.5".
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    public static boolean isEmpty(String value) {
        return (null == value) || value.isEmpty();
    }

    /**
     * Kills the current process by its own pid; System.exit and the return value follow only for
     * the case where killProcess returns.
     */
    public static int exit(int code) {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(code);
        return 0;
    }

    /**
     * 创建一个文件  
     *  
     * @param folderPath 文件夹路径  
     * @param fileName 文件名  
     * @return 返回创建的文件  
     */
    public static File createFile(String folderPath, String fileName) {
        File path = null;
        File file = null;
        try {
            path = new File(folderPath);
            if (!path.exists()) {
                path.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            file = new File(folderPath, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * @param context
     * @return 是否是锁屏(true 锁屏，false 开屏)
     */
    public static boolean isScreenLocked(Context context) {
        if (context == null) {
            return false;
        }
        KeyguardManager localKeyguardManager = (KeyguardManager) context
            .getSystemService(Context.KEYGUARD_SERVICE);
        if (localKeyguardManager == null) {
            return false;
        }
        return localKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 获取手机系统的所有桌面程序的包名
     *
     * @param context 上下文参数
     * @return 返回桌面包名列表
     */
    public static List<String> getLauncherPackageName(Context context) {
        // 获取系统支持的所有桌面程序
        List<String> packageNames = new ArrayList<String>();
        // A MAIN intent with the HOME category resolves to every installed home-screen activity,
        // and the package of each match is collected.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(
            intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resolveInfos) {
            if (resolveInfo == null) {
                continue;
            }
            packageNames.add(resolveInfo.activityInfo.packageName);
        }
        return packageNames;
    }

    /**
     * 获取SD卡的路径
     *
     * @return 返回SD卡的路径
     */
    public static String getSDCardPath() {
        String sdcardPath = null;
        boolean sdcardExist = Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED);
        if (!sdcardExist) {
            return null;
        }
        sdcardPath = Environment.getExternalStorageDirectory().toString();
        return sdcardPath;
    }

    /**
     * 获取指定路径的上一级路径
     *
     * @param path 指定文件路径
     * @return 返回该路径的上一级路径
     */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        String parent;
        File file = new File(path);
        parent = file.getParent();
        return parent;
    }

    /**
     * 获取指定路径下的文件夹目录
     *
     * @param path 指定路径
     * @return 返回文件夹下的目录
     */
    public static List<String> getPathDirs(Context context, String path) {
        if (path == null || context == null) {
            return null;
        }
        File file = new File(path);
        List<String> list = new ArrayList<String>();
        if (!context.getPackageName().equals(file.getName())) {
            list.add("..");
        }
        // listFiles returns null for a non-directory or an unreadable path; the list then holds at
        // most "..".
        File[] files = file.listFiles();
        if (files == null) {
            return list;
        }
        for (File element : files) {
            if (element.isDirectory()) {
                String filePath = element.toString();
                // Keeps only the last path segment, e.g. "/sdcard/x/y" becomes "y"; plain files
                // are skipped.
                list.add(filePath.substring(filePath.lastIndexOf("/") + 1,
                    filePath.length()));
            }
        }
        return list;
    }

    /**
     * 获取手机的序列号
     *
     * @return 返回手机序列号
     */
    public static String getSerialNumber() {
        String serial = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            serial = (String) get.invoke(c, "ro.serialno");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serial;
    }


    /**
     * Returns 0 once mClassType is set and -1 if the class cannot be loaded; the getters treat any
     * nonzero value as failure and fall back to their default.
     */
    private static int initClassType() {
        if (mClassType != null)
            return 0;
        try {
            mClassType = Class.forName("android.os.SystemProperties");
            return 0;
        } catch (Exception e) {
            Log.e("Catch an exception = " + e);
            return -1;
        }
    }

    private static int initStringMethod() {
        // Each init helper resolves the class itself first, so it can be called before
        // initClassType has run.
        if ((mClassType == null) && (initClassType() != 0))
            return -1;

        try {
            // getDeclaredMethod needs the exact parameter types; get is looked up with String
            // alone, getInt and getBoolean with a second default parameter.
            mGetStringMethod = mClassType.getDeclaredMethod("get",
                new Class[] { String.class });
            return 0;
        } catch (Exception e) {
            Log.e("Catch an exception = " + e);
            return -1;
        }
    }

    private static int initIntMethod() {
        if ((mClassType == null) && (initClassType() != 0))
            return -1;
        try {
            mGetIntMethod = mClassType.getDeclaredMethod("getInt",
                new Class[] { String.class, int.class });
            return 0;
        } catch (Exception e) {
            Log.e("Catch an exception = " + e);
            return -1;
        }
    }

    private static int initBooleanMethod() {
        if ((mClassType == null) && (initClassType() != 0))
            return -1;
        try {
            mGetBooleanMethod = mClassType.getDeclaredMethod("getBoolean",
                new Class[] { String.class, boolean.class });
            return 0;
        } catch (Exception e) {
            Log.e("Catch an exception = " + e);
            return -1;
        }
    }

    // start vibrator

    public static int startVibrator(Context context) {
        Vibrator vb = (Vibrator) context
            .getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrator patterns alternate off and on durations: wait 100 ms, buzz 400 ms, wait 100 ms,
        // buzz 400 ms, about one second in all; repeat index -1 plays it once.
        long[] pattern = { 100, 400, 100, 400 };
        vb.vibrate(pattern, -1);
        return 0;
    }

    /**
     * 判断指定的app是否在前台正常运行
     *
     * @param context 上下文对象
     * @param classname 应用的包名+APP的主人口类名(包名+Activity)
     * @return 返回false表示在前台没运行，否则表示正常运行
     */
    public static boolean isTopActivity(Context context, String classname) {
        Context ctx = context.getApplicationContext();
        ActivityManager activityManager = (ActivityManager) ctx
            .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
            .getRunningAppProcesses();
        if (appProcesses.size() == 0) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance ==
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                appProcess.processName.equals(classname)) {
                return true;
            }
        }
        return false;
    }

    private static final String strDigits[] =
        {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a",
            "b", "c", "d", "e", "f"};

    /**
     * Maps a signed byte to two lowercase hex digits: -1 becomes 255, then 15 and 15 give "ff",
     * and 10 gives "0a".
     */
    private static String byteToArrayString(byte bByte) {
        int iRet = bByte;

        if (iRet < 0) {
            iRet += 256;
        }

        int iD1 = iRet / 16;
        int iD2 = iRet % 16;

        return strDigits[iD1] + strDigits[iD2];
    }

    /**
     * Appends two digits per byte, so a 16-byte MD5 digest yields a 32-character string.
     */
    private static String byteToString(byte[] bByte) {
        StringBuffer sBuffer = new StringBuffer();

        for (int i = 0; i < bByte.length; i++) {
            sBuffer.append(byteToArrayString(bByte[i]));
        }

        return sBuffer.toString();
    }

    /**
     * resultString first holds a copy of the input, so if MD5 is unavailable the input is returned
     * unchanged; getBytes uses the platform default charset.
     */
    public static String GetMD5Code(String strObj) {
        String resultString = null;

        try {
            resultString = new String(strObj);

            MessageDigest md = MessageDigest.getInstance("MD5");
            // md.digest() 该函数返回值为存放哈希值结果的byte数组
            resultString = byteToString(md.digest(strObj.getBytes()));
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        }

        return resultString;
    }

    /**
     * Casts the application context to BaseApplication, so it requires the app's Application class
     * to be that type; foreground means its app count is above zero.
     */
    public static boolean isForeground(Context context) {

        return getApplicationValue((BaseApplication) context.getApplicationContext());

    }

    public static boolean getApplicationValue(BaseApplication data){
        return data.getAppCount() > 0;
    }

    /**
     * Same cast as isForeground; reports the init-finished flag kept by BaseApplication.
     */
    public static boolean isApplicationInit(Context context){

        return getApplicationInit((BaseApplication) context.getApplicationContext());

    }

    public static boolean getApplicationInit(BaseApplication data){
        return data.getIsInitApplicationFinish();
    }

    /**
     * Formats the current time as 24-hour "HH:mm" in the default locale, e.g. 9:05 pm gives
     * "21:05".
     */
    public static String getCurrentNotificationTime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        long currentSystem = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        String times = sdf.format(currentSystem);
        return times;

    }

    /**
     * cancelAll removes every notification this app has posted; a null context or missing service
     * does nothing.
     */
    public static void cancelAllNotification(Context ctx){

        if(null == ctx)return;
        NotificationManager nm = (NotificationManager) ctx
            .getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm!=null){

            nm.cancelAll();

        }
    }

    /**
     * Disables then re-enables the listener component, so it ends up enabled; swapping the two
     * calls would leave it disabled, and DONT_KILL_APP keeps the process alive during the change.
     */
    public static void toggleNotificationListenerService(Context context) {

        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(context, com.belvalix.mobile.libcommon.service.MyNotificationListenerService.class),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);

        pm.setComponentEnabledSetting(new ComponentName(context, com.belvalix.mobile.libcommon.service.MyNotificationListenerService.class),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    /**
     * 判断通知权限是否打开
     * @param context
     * @return true 方式可用通知
     */
    public static boolean isNotificationListenersEnabled(Context context) {

        if(null == context)return false;

        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(), ENABLED_NOTIFICATION_LISTENERS);
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {

                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 打开通知监听设置页面
     *
     * @param context
     * @return
     */
    public static boolean gotoNotificationAccessSetting(Context context) {
        if(null == context)return false;

        try {
            Intent intent = new Intent( Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch(ActivityNotFoundException e) {//普通情况下找不到的时候需要再特殊处理找一次
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$NotificationAccessSettingsActivity");
                intent.setComponent(cn);
                intent.putExtra(":settings:show_fragment", "NotificationAccessSettings");
                context.startActivity(intent);
                return true;
            } catch(Exception e1) {
                e1.printStackTrace();
                Toast.makeText(context,"对不起，您的手机暂不支持",Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Goes through isServiceRunning, so the class name must match exactly and only the first
     * mMaxCheckNum services are searched.
     */
    public static boolean isMainServiceRunning(Context context) {
        return isServiceRunning(context, "com.belvalix.mobile.libcommon.service.MainService");
    }

    /**
     * Unlike isServiceRunning, this scans all running services and uses a substring test on the
     * class name.
     */
    public static boolean isBleServiceRunning(Context context) {
        boolean ret = false;
        if (context == null) {
            Log.e("context is null");
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if(null == am){
            Log.e("bad ActivityManager");
            return false;
        }

        List<ActivityManager.RunningServiceInfo> amList = am.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> amIterator = amList.iterator();
        while (amIterator.hasNext()) {
            ActivityManager.RunningServiceInfo amService = amIterator.next();
            if (amService.service.getClassName().contains("com.belvalix.mobile.libcommon.service.BleService")) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * The two vendor-ROM branches use VersionCheckTools checks; the first switches to the standard
     * canDrawOverlays check from its version 9, and every other ROM uses canDrawOverlays directly.
     */
    public static boolean checkAlertWindowPermission(Context context){
        boolean flag = false;
        if (null==context){
            return false;
        }
        if (VersionCheckTools.checkIsMiuiRom()){
            if (VersionCheckTools.getMiuiVersion() >= 9){
                flag = Settings.canDrawOverlays(context);
            }else {
                flag = VersionCheckTools.checkMiuiAlertWindowPermission(context);
            }

        }else if(VersionCheckTools.checkIsMeizuRom()){
            flag = VersionCheckTools.checkMeizuAlertWindowPermission(context);
        }else{
            flag = Settings.canDrawOverlays(context);
        }

        return flag;
    }

    /**
     * Each vendor step runs only when its own check fails, and the final canDrawOverlays check
     * runs after them for every ROM, so one call can open more than one settings screen.
     */
    public static void applyAlertWindowPermission(Context context){
        if (null==context){
            return;
        }
        if (VersionCheckTools.checkIsMiuiRom()){
            if (VersionCheckTools.getMiuiVersion() >= 9){
                if (!Settings.canDrawOverlays(context)) {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + context.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
            if (!VersionCheckTools.checkMiuiAlertWindowPermission(context)) {
                VersionCheckTools.applyMiuiPermission(context);
            }
        }
        if (VersionCheckTools.checkIsMeizuRom()){
            if (!VersionCheckTools.checkMeizuAlertWindowPermission(context)){
                VersionCheckTools.applyMeizuPermission(context);
            }
        }
        if (!Settings.canDrawOverlays(context)){
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Tests for the host card emulation feature rather than the plain NFC feature, so the result
     * means HCE support.
     */
    public static boolean isSupportNFC(Context context){
        boolean flag = false;

        if (context == null) {
            Log.e("context is null");
            return false;
        }

        PackageManager pm = context.getPackageManager();
        if(null==pm){
            return false;
        }

        flag = pm.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);

        return flag;
    }

    /**
     * Reads the top activity of the first running task; ComponentName.toString gives a
     * "ComponentInfo{pkg/class}" form, so activityName is matched as a substring of it.
     */
    public static boolean isTopActivy(String activityName,Context context){

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
        if (activityManager!=null){
            runningTaskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
        }

        String activityClass = null;
        if (null!= runningTaskInfos && !runningTaskInfos.isEmpty()){
            activityClass = runningTaskInfos.get(0).topActivity.toString();
        }

        if(null==activityClass){
            return false;
        }
        return activityClass.contains(activityName);
    }

    /**
     * Any exception, or a missing PowerManager, yields false rather than propagating.
     */
    public static boolean isIgnoreBatteryOption(Context context) {
        try {
            String packageName = context.getPackageName();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                return pm.isIgnoringBatteryOptimizations(packageName);
            }
        }catch (Exception e){e.printStackTrace();}
        return false;
    }

    /**
     * Uses the SIM country ISO in upper case, falling back to the default locale's country when it
     * is empty, e.g. "us" becomes "US".
     */
    public static Country getSuggestedCountry(Context context) {
        String countryId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso().toUpperCase();
        if (TextUtils.isEmpty(countryId)) {
            countryId = Locale.getDefault().getCountry();
        }
        Log.e("countryID= " + countryId);

        if (TextUtils.isEmpty(countryId)) {
            return null;
        }

        Country matchCountry = null;

        ArrayList<Country> arrayList = Country.getAll(context, null);
        if (arrayList != null) {
            for (Country anArrayList : arrayList) {
                // Returns the first Country whose locale string contains the trimmed id, or null
                // when none does.
                if (anArrayList.locale.contains(countryId.trim())) {
                    Log.e("matchCountry= " + anArrayList.name);
                    matchCountry = anArrayList;
                    break;
                }
            }
        }
        return matchCountry;
    }
}
