/*
 * On each connectivity broadcast it asks ConnectivityManager for the active network and reports
 * one connected flag. A switch from one network to another therefore still arrives as an event
 * with arg1 1. Nothing is remembered between broadcasts, so repeated broadcasts repeat the event.
 */
package com.belvalix.mobile.libcommon.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.Log;

import org.simple.eventbus.EventBus;

/**
 * Turns CONNECTIVITY_ACTION broadcasts into the net-change event (id 22,
 * BaseMessageDefined.CTRL_NET_CONNECT_CHANGE) posted to the bus tag given at construction;
 * arg1 is 1 when a network is connected, else 0.
 */
public class NetReceiver extends BroadcastReceiver {
    private final String mTag;

    public NetReceiver(String tag) {
        mTag = tag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context is checked too, because the system service is fetched from it below.
        if (context == null || intent == null
                || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }

        boolean isConnected = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // With no service or no active network, the event reports 0.
        if (manager != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            isConnected = info != null && info.isConnected();
        }
        Log.i("NetInfo", "network changed, connected=" + isConnected);

        MessageEvent event = new MessageEvent(BaseMessageDefined.CTRL_NET_CONNECT_CHANGE, isConnected ? 1 : 0, 0, null);
        // A null tag sends the event to default-tag subscribers instead of dropping it.
        if (mTag == null) {
            EventBus.getDefault().post(event);
        } else {
            EventBus.getDefault().post(event, mTag);
        }
    }
}
