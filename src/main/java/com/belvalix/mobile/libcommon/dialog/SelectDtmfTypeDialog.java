/*
 * Lets the user choose a relay to unlock. The layout depends on UnlockParams.unlockCount: exactly
 * 1 gives a yes/cancel confirmation layout, and any other count gives a list with one button per
 * RelayBean plus a cancel button. Every button, including each relay row, calls the caller's
 * single View.OnClickListener. The relay buttons carry their relay_id in the view tag so that the
 * listener can tell which one was pressed. The dialog never dismisses itself on a click; the
 * listener decides that.
 */
package com.belvalix.mobile.libcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.bean.RelayBean;
import com.belvalix.mobile.libcommon.params.UnlockParams;
import com.belvalix.mobile.libcommon.utils.Log;

import java.util.ArrayList;

public class SelectDtmfTypeDialog extends Dialog {
    // Variables
    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private int mTitleId;
    /**
     * Must be non-null when onCreate runs. Its unlockCount picks the layout, and its relayList
     * feeds the adapter.
     */
    private UnlockParams mUnlockParams;
    private RelayAdapter mRelayAdapter = null;

    private class RelayAdapter extends BaseAdapter {

        private View.OnClickListener listener;
        private ArrayList<RelayBean> relayBeans;

        public RelayAdapter(View.OnClickListener listener,
                             ArrayList<RelayBean> relayBeans) {
            this.listener = listener;
            this.relayBeans = relayBeans;
        }

        @Override
        public int getCount() {
            // A null relay list yields zero rows, so getView is never asked for one.
            return null==relayBeans?0:relayBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return null==relayBeans?null:relayBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return null==relayBeans?0:position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered, and its Button is
            // cached in a ViewHolder tag to skip later lookups.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_relay,
                        parent, false);
                holder.relay = (Button) convertView.findViewById(R.id.btn_relay);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.relay.setText(relayBeans.get(position).door_name);
            // Label, listener and tag are reset on every bind, because a recycled row still holds
            // the previous relay's values. For example, a row reused for position 3 gets relay 3's
            // door_name and relay_id.
            holder.relay.setOnClickListener(listener);
            holder.relay.setTag(relayBeans.get(position).relay_id);

            return convertView;
        }

        class ViewHolder {
            public Button relay;
        }
    }

    // Constructor
    public SelectDtmfTypeDialog(Context context, int themeResId, int titleId, UnlockParams unlockParams, View.OnClickListener onClickListener) {
        super(context, themeResId);

        mContext = context;
        mUnlockParams = unlockParams;
        mOnClickListener = onClickListener;
        mTitleId = titleId;
    }

    public SelectDtmfTypeDialog(Context context, int titleId, UnlockParams unlockParams, View.OnClickListener onClickListener) {
        super(context);

        mContext = context;
        mUnlockParams = unlockParams;
        mOnClickListener = onClickListener;
        mTitleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private int initView() {
        // Returning here happens before setContentView, so the dialog would show with no content.
        if(null == mContext || null == mUnlockParams || null == mOnClickListener) {
            Log.e("context or UnlockParams or OnClickListener is null");
            return -1;
        }

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = null;

        // Only a count of exactly 1 uses the confirmation layout. Zero, negative and larger counts
        // all use the list layout.
        if(1 == mUnlockParams.unlockCount) {
            view = inflater.inflate(R.layout.common_dialog_check_relay, null);// 加载布局文件
        }
        else {
            view = inflater.inflate(R.layout.common_dialog_relay, null);// 加载布局文件
        }
        if(null == view) {
            Log.e("view is null");
            return -1;
        }

        setContentView(view);

        TextView title = view.findViewById(R.id.tv_dialog_title);
        if(null != title) {
            // A title id of -1 keeps the layout's own title.
            if (-1 != mTitleId) {
                title.setText(mTitleId);
            }
        }

        if(1 == mUnlockParams.unlockCount) {
            Button bt_cancel = view.findViewById(R.id.btn_dialog_cancel);
            Button bt_yes = view.findViewById(R.id.btn_dialog_yes);

            if(null != bt_yes) {
                // In the single-relay layout the yes button carries no relay tag, so the listener
                // identifies it by view id.
                bt_yes.setOnClickListener(mOnClickListener);
            }
            if(null != bt_cancel) {
                bt_cancel.setOnClickListener(mOnClickListener);
            }
        }
        else {
            // bind list adapter
            ListView listview = (ListView)findViewById(R.id.lv_relay);
            // The list is found through the dialog because setContentView has already run. If it
            // is missing, the method returns -1 without applying the cancel settings below.
            if(null == listview) {
                return -1;
            }

            // The adapter keeps the same relayList reference, so rows reflect that list whenever
            // the adapter is notified of a change.
            mRelayAdapter = new RelayAdapter(mOnClickListener, mUnlockParams.relayList);
            listview.setAdapter(mRelayAdapter);

            Button cancel = view.findViewById(R.id.btn_dialog_cancel);
            if(null != cancel) {
                cancel.setOnClickListener(mOnClickListener);
            }
        }
        // Touching outside or pressing back closes the dialog without notifying the click
        // listener.
        this.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        this.setCancelable(true);

        return 0;
    }
}
