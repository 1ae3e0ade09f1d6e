/*
 * Offers a number picker built from a cyclic wheel over 1 to 100, with confirm and cancel buttons.
 * Both buttons call the caller's single View.OnClickListener, which tells them apart by view id
 * and reads the choice through getCurrentItem. mCurrentPosition is seeded by the constructor,
 * applied to the wheel in onCreate, and overwritten on every wheel change. Because of this, the
 * value read after a click reflects the last scroll.
 */
package com.belvalix.mobile.libcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.params.UnlockParams;
import com.belvalix.mobile.libcommon.timepicker.NumericWheelAdapter;
import com.belvalix.mobile.libcommon.timepicker.OnWheelChangedListener;
import com.belvalix.mobile.libcommon.timepicker.WheelView;
import com.belvalix.mobile.libcommon.utils.Log;

public class SelectAuthorizeDialog extends Dialog {
    // Variables
    private int mCurrentPosition;
    /**
     * A title id of -1 keeps the layout's own title text.
     */
    private int mTitleId;
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private UnlockParams mUnlockParams = null;

    // Constructor
    public SelectAuthorizeDialog(Context context, int themeResId, int titleId, int currentPosition, View.OnClickListener onClickListener) {
        super(context, themeResId);

        mContext = context;
        mCurrentPosition = currentPosition;
        mOnClickListener = onClickListener;
        mTitleId = titleId;
    }

    public SelectAuthorizeDialog(Context context, int titleId, int currentPosition, View.OnClickListener onClickListener) {
        super(context);

        mContext = context;
        mCurrentPosition = currentPosition;
        mOnClickListener = onClickListener;
        mTitleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private int initView() {
        // Returning here happens before setContentView, so the dialog shows with no content.
        if(null == mContext || null == mOnClickListener) {
            Log.e("context or OnClickListener is null");
            return -1;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.common_dialog_select_authorize, null);// 加载布局文件

        if(null == view) {
            Log.e("view is null");
            return -1;
        }

        setContentView(view);

        TextView title = view.findViewById(R.id.tv_dialog_title);
        if(null != title) {
            if (-1 != mTitleId) {
                title.setText(mTitleId);
            }
        }

        WheelView wv = view.findViewById(R.id.wv_authorize);
        if(null != wv) {
            // The wheel covers 1 to 100, and setCyclic lets scrolling wrap from one end to the
            // other.
            NumericWheelAdapter adapter = new NumericWheelAdapter(1, 100);

            wv.setAdapter(adapter);
            wv.setCyclic(true);// 是否可循环滑动
            wv.textSize(18);
            // The wheel opens at the position passed to the constructor.
            wv.setCurrentItem(mCurrentPosition);
            wv.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // The value is read from the wheel itself rather than from newValue, so the
                    // field always mirrors the wheel's current item.
                    mCurrentPosition = wheel.getCurrentItem();
                }
            });
        }

        Button cancel = view.findViewById(R.id.btn_dialog_authorize_cancel);
        Button yes = view.findViewById(R.id.btn_dialog_authorize_yes);
        if(null != yes) {
            yes.setText(R.string.common_confirm);
            // Both buttons share one listener, so it must check the view id to tell confirm from
            // cancel.
            yes.setOnClickListener(mOnClickListener);
        }
        if(null != cancel) {
            cancel.setText(R.string.common_cancel);
            cancel.setOnClickListener(mOnClickListener);
        }
        // Touching outside or pressing back closes the dialog without calling the click listener,
        // and mCurrentPosition keeps its last value.
        this.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        this.setCancelable(true);

        return 0;
    }

    /**
     * Before onCreate this returns the constructor's value; after that, it returns the wheel's
     * most recent item.
     */
    public int getCurrentItem() {
        return mCurrentPosition;
    }
}
