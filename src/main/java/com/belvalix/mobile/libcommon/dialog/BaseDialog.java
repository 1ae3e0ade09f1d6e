/*
 * Extends the platform Dialog so that subclasses keep the Context they were built with in the
 * protected mContext field.
 */
package com.belvalix.mobile.libcommon.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * @Description BaseDialog class definition
 */
public class BaseDialog extends Dialog {
    // Variables
    protected Context mContext = null;

    // Constructor
    public BaseDialog(Context context) {
        super(context);

        mContext = context;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
