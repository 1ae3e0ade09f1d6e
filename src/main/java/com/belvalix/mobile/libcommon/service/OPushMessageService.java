/*
 * Receives push callbacks by overriding the three processMessage overloads of the SDK's
 * AppPushService, letting the superclass run first in each. Command messages are only logged. App
 * and SptData messages have their content string logged and passed to OMessageDispatcher.dispatch,
 * so handling of the payload happens in the dispatcher.
 */
package com.belvalix.mobile.libcommon.service;

import android.content.Context;

import com.belvalix.mobile.libcommon.utils.Log;
import com.heytap.mcssdk.AppPushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class OPushMessageService extends AppPushService {

    @Override
    public void processMessage(Context context, CommandMessage message) {
        // Command messages stop here after the superclass call, and nothing from them is
        // forwarded.
        super.processMessage(context, message);
        Log.d("PushLog:", "OPPO Receive CommandMessage");
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context,appMessage);
        String content = appMessage.getContent();
        Log.d("PushLog:","OPPO Receive AppMessage:"+ content);
        OMessageDispatcher.dispatch(context.getApplicationContext(), content);
    }

    @Override
    public void processMessage(Context context, SptDataMessage message) {
        super.processMessage(context.getApplicationContext(), message);
        String content = message.getContent();
        Log.d("PushLog:","OPPO Receive SptDataMessage:"+ content);
        OMessageDispatcher.dispatch(context, content);
    }

}
