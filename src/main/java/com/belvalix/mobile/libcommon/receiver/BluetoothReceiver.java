/*
 * Reacts only to BluetoothAdapter.ACTION_STATE_CHANGED broadcasts; a null intent or any other
 * action is dropped at the top of onReceive. Only the settled on and off states produce events,
 * and every event carries the raw adapter state as arg1.
 */
package com.belvalix.mobile.libcommon.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.Log;

import org.simple.eventbus.EventBus;

/**
 * Reports Bluetooth being switched on or off. When it comes on, event 107
 * (CTRL_BLUETOOTH_CONNECT_CHANGE) goes to the bus tag given at construction and event 128
 * (MSG_RECEIVER_TO_VIEW_REINIT_BLE) to default-tag subscribers such as BleService; when it goes
 * off, event 131 (MSG_RECEIVER_TO_VIEW_BLUETOOTH_CLOSED) goes to default-tag subscribers.
 */
public class BluetoothReceiver extends BroadcastReceiver {
    private final String mTag;

    public BluetoothReceiver(String tag) {
        mTag = tag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        // A missing extra reads as BluetoothAdapter.ERROR, which falls to the default branch and
        // posts nothing.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        Log.i("BleInfo", "bluetooth state " + state);
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                // With no tag the tagged event is skipped, and only the default-tag reinit event
                // goes out.
                if (mTag != null) {
                    EventBus.getDefault().post(new MessageEvent(BaseMessageDefined.CTRL_BLUETOOTH_CONNECT_CHANGE, state, 0, null), mTag);
                }
                EventBus.getDefault().post(new MessageEvent(BaseMessageDefined.MSG_RECEIVER_TO_VIEW_REINIT_BLE, state, 0, null));
                break;
            case BluetoothAdapter.STATE_OFF:
                EventBus.getDefault().post(new MessageEvent(BaseMessageDefined.MSG_RECEIVER_TO_VIEW_BLUETOOTH_CLOSED, state, 0, null));
                break;
            // Transitional states such as STATE_TURNING_ON and STATE_TURNING_OFF post nothing, so
            // one switch gives one set of events.
            default:
                break;
        }
    }
}
