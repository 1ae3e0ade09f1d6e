/*
 * Extends the SDK's PushService and overrides the same three processMessage overloads as the app
 * push service. Command messages are only logged after the superclass call. App and SptData
 * messages log an entry marker, let the superclass process the message, log the content string and
 * then pass it to OMessageDispatcher.dispatch. Dispatch therefore always comes after the
 * superclass has seen the message.
 */
package com.belvalix.mobile.libcommon.service;

import android.content.Context;

import com.belvalix.mobile.libcommon.utils.Log;
import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

/**
 * Listener for handling OPPO push messages
 */
public class OPushService extends PushService {

    @Override
    public void processMessage(Context context, CommandMessage message) {
        super.processMessage(context, message);
        Log.d("PushLog:","OPPO Receive CommandMessage");
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        Log.d("PushLog:","OPPO Receive AppMessage:");
        super.processMessage(context,appMessage);

        String content = appMessage.getContent();
        Log.d("PushLog:","OPPO Receive AppMessage:"+ content);
        // The content string is forwarded without any check, so the dispatcher receives whatever
        // getContent returned.
        OMessageDispatcher.dispatch(context.getApplicationContext(), content);

    }

    @Override
    public void processMessage(Context context, SptDataMessage message) {
        Log.d("PushLog:","OPPO Receive SptDataMessage:");
        super.processMessage(context.getApplicationContext(), message);
        String content = message.getContent();
        Log.d("PushLog:","OPPO Receive SptDataMessage:"+ content);
        OMessageDispatcher.dispatch(context, content);
    }
}
