/*
 * Classifies the device's ROM by reading Android system properties through reflection, and turns
 * that result into a push-channel id. getSystem checks groups of properties in a fixed order, and
 * the first group with any non-empty value picks the SYS_* string. getPhoneBuild maps that string
 * to an AppType id, unless isFcmEnable short-circuits to APP_ANDROID_FCM. Every property read goes
 * through getSystemProperty, which falls back to the caller's default on any failure, so no caller
 * sees an exception. The class keeps no state, and isPixel answers separately from Build.BRAND.
 */
package com.belvalix.mobile.libcommon.utils;

import android.os.Build;

import java.lang.reflect.Method;

public class OsTools {

    /**
     * Return values of getSystem. When none of the checked property groups matches, getSystem
     * returns an empty string instead of any of these.
     */
    public static final String SYS_EMUI = "sys_emui";
    public static final String SYS_MIUI = "sys_miui";
    public static final String SYS_FLYME = "sys_flyme";
    public static final String SYS_OPPO = "sys_oppo";
    public static final String SYS_VIVO = "sys_vivo";
    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_EMUI_API_LEVEL = "ro.build.hw_emui_api_level";
    private static final String KEY_EMUI_CONFIG_HW_SYS_VERSION = "ro.confg.hw_systemversion";
    private static final String KEY_OPPO_VERSION = "ro.build.version.opporom";
    private static final String KEY_VIVO_VERSION = "ro.vivo.os.version";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";
    private static final String KEY_SYSTEM_BRAND_GOOGLE = "google";

    /**
     * Precedence is SYS_MIUI, then SYS_EMUI, then SYS_FLYME from the display id, then SYS_OPPO,
     * then SYS_VIVO. A device that sets properties from two groups gets the earlier one.
     */
    public static String getSystem() {
        String system = "";
        String code = getSystemProperty(KEY_MIUI_VERSION_CODE, "");
        String name = getSystemProperty(KEY_MIUI_VERSION_NAME, "");
        String infrared= getSystemProperty(KEY_MIUI_INTERNAL_STORAGE, "");

        // One non-empty key out of the three is enough for SYS_MIUI. All three must be empty
        // before the next group is read.
        if (SystemTools.isEmpty(code) && SystemTools.isEmpty(name) && SystemTools.isEmpty(infrared)) {
            String apiLevel= getSystemProperty(KEY_EMUI_API_LEVEL, "");
            String emuiVersion= getSystemProperty(KEY_EMUI_VERSION, "");
            String hwSysVersion= getSystemProperty(KEY_EMUI_CONFIG_HW_SYS_VERSION, "");
            if (SystemTools.isEmpty(apiLevel) && SystemTools.isEmpty(emuiVersion) && SystemTools.isEmpty(hwSysVersion)) {
                // getMeizuFlymeOSFlag falls back to "", so toLowerCase is called on a string here.
                // The match ignores case and accepts the word anywhere in the display id.
                if (getMeizuFlymeOSFlag().toLowerCase().contains("flyme")) {
                    system = SYS_FLYME;
                } else {
                    String oppoVersion= getSystemProperty(KEY_OPPO_VERSION, "");
                    if(!SystemTools.isEmpty(oppoVersion)){
                        system = SYS_OPPO;
                    } else {
                        String vivoVersion = getSystemProperty(KEY_VIVO_VERSION, "");
                        if (!SystemTools.isEmpty(vivoVersion)) {
                            system = SYS_VIVO;
                        }
                    }
                }
            } else {
                system = SYS_EMUI;
            }
        } else {
            system = SYS_MIUI;
        }

        return system;
    }

    public static String getMeizuFlymeOSFlag() {
        return getSystemProperty("ro.build.display.id", "");
    }

    /**
     * Reads one system property, or returns defaultValue if the platform lookup cannot be made.
     */
    private static String getSystemProperty(String propName, String defaultValue){
        String value = defaultValue;
        try {
            // SystemProperties is not public SDK API, so it is found by name. Its get(String,
            // String) is static, so the first argument to invoke is ignored.
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Class<?>[] paramTypes = new Class<?>[2];
            paramTypes[0] = String.class;
            paramTypes[1] = String.class;
            Method spGetInt = cls.getMethod("get", paramTypes);
            Object retObject = spGetInt.invoke(cls, propName, defaultValue);

            value = (String)retObject;
        } catch (Exception e) {
            value = defaultValue;
        }

        return value;
    }

    /**
     * Example trace: if getSystem returns SYS_OPPO, sysType becomes 1 and the result is
     * APP_ANDROID_OPPO's id 5.
     */
    public static int getPhoneBuild() {

        int type = AppType.APP_ANDROID_FCM.getId();

        int sysType = -1;
        // isFcmEnable returns true, so this branch yields APP_ANDROID_FCM's id 4.
        if(OsTools.isFcmEnable()){
            sysType = AppType.APP_ANDROID_FCM.getId();
            type = sysType;
        }else {
            // A two-step mapping: the getSystem string becomes a small code, then that code
            // becomes an AppType id. SYS_FLYME and "" leave sysType at -1.
            switch (getSystem()) {
                case SYS_MIUI:
                    sysType = 0;
                    break;
                case SYS_OPPO:
                    sysType = 1;
                    break;
                case SYS_VIVO:
                    sysType = 2;
                    break;
                case SYS_EMUI:
                    sysType = 3;
                    break;
                default:
                    break;
            }

            switch (sysType){
                case 0:
                    type = AppType.APP_ANDROID_XIAOMI.getId();
                    break;
                case 1:
                    type = AppType.APP_ANDROID_OPPO.getId();
                    break;
                case 2:
                    type = AppType.APP_ANDROID_VIVO.getId();
                    break;
                // Code 3 (SYS_EMUI) and -1 both reach this case. A SYS_FLYME device or an
                // unrecognised one therefore also gets APP_ANDROID_HUAWEI's id 1.
                default:
                    type = AppType.APP_ANDROID_HUAWEI.getId();
                    break;
            }
        }

        return type;
    }

    public static boolean isFcmEnable(){
        return true;
    }

    /**
     * Integer ids that getPhoneBuild returns. APP_IOS is 0, so 0 is not an Android id.
     */
    public enum AppType {
        APP_IOS(0),                 //IOS 平台
        APP_ANDROID_HUAWEI(0x01),   //Android 华为平台
        APP_ANDROID_XIAOMI(0x02),   //Android 小米平台
        APP_ANDROID_OTHERS(0x03),   //Android 其他平台
        APP_ANDROID_FCM(0x04),
        APP_ANDROID_OPPO(0x05),     //Android oppo平台
        APP_ANDROID_VIVO(0x06),
        APP_ANDROID_FLYME(0x07);
        
        private int id;

        AppType(int id) {
            this.id = id;
        }

        /**
         * Private, but OsTools can still call it because a top-level class may access its nested
         * type's private members.
         */
        private int getId() {
            return id;
        }
    }

    public static String getSystemBrand(){
        return Build.BRAND;
    }

    /**
     * An empty brand returns false before equals runs. The comparison with KEY_SYSTEM_BRAND_GOOGLE
     * is case-sensitive, so only the exact lowercase brand matches.
     */
    public static boolean isPixel(){
        String brand = getSystemBrand();
        if(SystemTools.isEmpty(brand)){
            return false;
        }else {
            return brand.equals(KEY_SYSTEM_BRAND_GOOGLE);
        }
    }
}
