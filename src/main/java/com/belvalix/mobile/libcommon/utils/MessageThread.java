/*
 * A named HandlerThread that keeps the Context it was given; run only defers to HandlerThread,
 * which prepares and loops the thread's Looper.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.Context;
import android.os.HandlerThread;

public class MessageThread extends HandlerThread {

	private Context mContext;
	
	public MessageThread(String name, Context context) {
		super(name);
		this.mContext = context;
	}

	@Override
	public void run() {
		super.run();
	}

}
