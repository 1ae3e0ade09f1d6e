/*
 * Keeps a process-wide buffer of Message objects guarded by one lock: addMsgToBuf appends to it,
 * and getMsgFromBuf returns the newest message with a given what, dropping it along with
 * everything queued before it.
 */
package com.belvalix.mobile.libcommon.utils;

import android.os.Message;

import java.util.ArrayList;

public final class MessageTools {

	private static ArrayList<Message> mMsgBuf = new ArrayList<Message>();

	private static String mLock = new String("AsyncMesageBufLock");

	public static int addMsgToBuf(Message msg) {
		if ((msg != null) && mMsgBuf != null) {
			synchronized (mLock) {
				mMsgBuf.add(msg);
			}
			return 0;
		}
		return -1;
	}

	public static Message getMsgFromBuf(int action) {
		if ((mMsgBuf != null) && !mMsgBuf.isEmpty()) {
			synchronized (mLock) {
				for (int i = mMsgBuf.size() - 1; i >= 0; i--) {
					Message msg = mMsgBuf.get(i);
					if (action == msg.what) {
						// Removes the head i+1 times; for example, with whats [1,2,1,3] and action
						// 1, i is 2, three entries go, and the message returned is the third one,
						// leaving [3].
						for (int j = 0; j <= i; j++) {
							mMsgBuf.remove(0);
						}
						return msg;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Copies only what, arg1, arg2 and obj; obj is shared by both messages, not duplicated.
	 */
	public static Message cloneMsg(Message msg) {
		if (msg == null) {
			return null;
		}
		Message message = new Message();
		message.what = msg.what;
		message.arg1 = msg.arg1;
		message.arg2 = msg.arg2;
		message.obj = msg.obj;
		return message;
	}
}
