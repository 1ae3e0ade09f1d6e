/*
 * Singleton front for the BLE peripheral. init or reInit must run first, because they record the
 * application context. startAdvertise needs that context to write the BLE code to shared
 * preferences before it asks AKBleTools to refresh the advertisement. The open-door mark and the
 * advertising changes are passed on to AKBleTools; the only state kept here is that context.
 */
package com.belvalix.mobile.libcommon.callback;

import android.content.Context;

import com.belvalix.mobile.libcommon.utils.AKBleTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SharedPreferencesTools;

/**
 * The BLE peripheral (GATT server and shake advertising) as used by MainService. The work is done
 * by AKBleTools; this keeps the context it was initialised with so a new BLE code can be stored
 * before advertising restarts.
 */
public class BleServerCallBack {
    private static BleServerCallBack mInstance = null;
    private Context mContext = null;

    private BleServerCallBack() {
    }

    public static synchronized BleServerCallBack getInstance() {
        if (mInstance == null) {
            mInstance = new BleServerCallBack();
        }
        return mInstance;
    }

    /**
     * False when the device has no BLE peripheral support or Bluetooth is off (the user is then
     * asked to turn it on).
     */
    public boolean init(Context context) {
        if (context == null) {
            return false;
        }
        // Keeping the application context rather than the caller's stops this long-lived singleton
        // from holding an Activity.
        mContext = context.getApplicationContext();
        return AKBleTools.getInstance().init(context);
    }

    public boolean reInit(Context context) {
        if (context == null) {
            return false;
        }
        mContext = context.getApplicationContext();
        return AKBleTools.getInstance().reInit(context);
    }

    /**
     * Marks the next exchange with a door station as an open-door request.
     */
    public void addOpenDoorCammand() {
        AKBleTools.getInstance().addOpenDoorCammand();
    }

    /**
     * Stores the BLE code (setting_data/ble_code) and restarts shake advertising with it.
     */
    public void startAdvertise(String bleCode) {
        // Before init or reInit nothing is stored or advertised; the call is only logged.
        if (mContext == null) {
            Log.e("BleInfo", "BleServerCallBack is not initialized");
            return;
        }
        // The write comes before changeBleAd, so the stored code is already current when
        // advertising restarts.
        SharedPreferencesTools.putString(mContext, "setting_data", "ble_code", bleCode);
        AKBleTools.getInstance().changeBleAd();
    }
}
