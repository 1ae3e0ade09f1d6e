package com.belvalix.mobile.module.message.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvalix.mobile.libcommon.bean.DeviceData;
import com.belvalix.mobile.libcommon.bean.MessageData;
import com.belvalix.mobile.libcommon.bean.MessagesData;
import com.belvalix.mobile.libcommon.utils.DateTools;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;
import com.belvalix.mobile.module.message.R;

import java.util.ArrayList;
import java.util.LinkedList;

public class MessageListAdapter extends BaseAdapter {

    private LinkedList<MessagesData> mMessageList = null;
    private Context mContext = null;
    private Resources mResources = null;
    /** 控制加载重用layout */
    private LayoutInflater mInflater = null;

    private boolean mIsDeleteMode = false;
    private boolean[] mIsPosDeletedList = null;

    public MessageListAdapter(Context context, LinkedList<MessagesData> listData) {
        if (context == null) {
            Log.e("Bad parameters");
            return;
        }

        mResources = context.getResources();
        mContext = context;
        mMessageList = listData;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mIsDeleteMode = false;

    }

    @Override
    public int getCount() {
        return mMessageList != null ? mMessageList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return mMessageList != null ? mMessageList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (mMessageList == null || mResources == null) {
            return null;
        }

        ListHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.message_item_message_list, null);

            holder = new ListHolder();
            holder.mRlInfoRecordContainer = view.findViewById(R.id.rl_information_container);
            holder.mTvInfoName = view.findViewById(R.id.tv_info_name);
            holder.mTvInfoNumber = view.findViewById(R.id.tv_information_detail);
            holder.mTvInfoDate = view.findViewById(R.id.tv_info_date);
            holder.mCbDeleteCheck = view.findViewById(R.id.cb_check_delete);
            /** 如布局设置错误，返回空 */
            if (holder.mRlInfoRecordContainer == null || holder.mTvInfoName == null ||
                    holder.mTvInfoNumber == null || holder.mTvInfoDate == null ||
                    holder.mCbDeleteCheck == null) {
                Log.e("Bad layout");
                return null;
            }

            /** 给viewListener绑定唯一ClickListener */
            if (holder.mClickListener == null) {
                holder.mClickListener = new ClickListener(i);
            }
            view.setTag(holder);
        } else{
            holder = (ListHolder) view.getTag();
            /** 更新点击的位置 */
            if (holder.mClickListener != null) {
                holder.mClickListener.updatePosition(i);
            }
        }

        DeviceData deviceData = mMessageList.get(i).deviceData;
        /** 获取数据 */
        MessagesData messagesData = mMessageList.get(i);

        if (messagesData == null) {
            Log.w("messagesData has problem");
            return null;
        }
        MessageData messageData = messagesData.messageDatas.get(0);
        if (messageData == null) {
            Log.w("messageData has problem");
            return null;
        }

        int unReadNo = 0;
        if (messagesData.unReadMessageDatas != null) {
            unReadNo = messagesData.unReadMessageDatas.size();
        }

        /** 设定view固定设置（显示/隐藏/具体数字）*/
        if (setHolderDisplayAndNumber(holder, messageData, messagesData.deviceData, unReadNo) != 0) {
            Log.w("setHolderDisplay failed");
        }
        holder.mTvInfoDate.setText(getHistoryTimeDescFromUnixTimeStamp(messageData.date));

        /** 设定view内容 */
        if (setHolderContent(holder, messageData) != 0) {
            Log.w("setHolderContent failed");
        }

        /** 根据是否为删除模式 修改显示 */
        if (setHolderDisplayMode(i, holder) != 0) {
            Log.w("setHolderDisplayMode failed");
        }

        return view;
    }

    /**
     * 更新listView内容显示
     *
     * @param messagesData  刷新列表数据
     * @return   0  更新成功
     */
    public int updateListData(LinkedList<MessagesData> messagesData) {
        mMessageList = messagesData;
        notifyDataSetChanged();
        return 0;
    }

    /**
     * 进入删除模式，所有item初始为未选中
     *
     * @return   0  更新成功
     */
    public int enterDeleteMode() {
        if (mIsDeleteMode) {
            Log.d("Already in delte mode");
            return 0;
        }

        if (mMessageList == null || mMessageList.isEmpty()) {
            mIsDeleteMode = true;
            notifyDataSetChanged();

            mIsPosDeletedList = null;
            return 0;
        }

        mIsPosDeletedList = new boolean[mMessageList.size()];

        for (int i = 0; i < mIsPosDeletedList.length; i++) {
            mIsPosDeletedList[i] = false;
        }

        mIsDeleteMode = true;
        notifyDataSetChanged();
        return 0;
    }

    /**
     * 退出删除模式
     *
     * @return   0  更新成功
     */
    public int exitDeleteMode() {
        mIsDeleteMode = false;
        notifyDataSetChanged();

        return 0;
    }

    /**
     * 设置全选删除或全不选删除
     *
     * @param isSelectAll 是否全选
     * @return            0：全选成功; -1：全选失败
     */
    public int setDelSelectAll(boolean isSelectAll) {
        if (mIsPosDeletedList == null) {
            return -1;
        }

        for (int i = 0; i < mIsPosDeletedList.length; i++) {
            mIsPosDeletedList[i] = isSelectAll;
        }

        notifyDataSetChanged();

        return 0;
    }

    /**
     * 设置Item的删除Flag（删除或者不删除）
     *
     * @param pos 选中位置
     * @return    0 设置成功
     *           -1 设置失败，找不到要设置的位置
     */
    public int setDeletePos(int pos) {
        if (mIsPosDeletedList == null) {
            return -1;
        }

        if (pos < 0 || pos >= mIsPosDeletedList.length) {
            return -1;
        }

        mIsPosDeletedList[pos] = !mIsPosDeletedList[pos];

        notifyDataSetChanged();

        return 0;
    }

    /**
     * 获取当前选中了多少公告
     *
     * @return  选中总数，如果没选中任何一个，返回零
     */
    public int getDelSelectCount() {
        if (mIsPosDeletedList == null) {
            return 0;
        }

        int selectCount = 0;

        for (int i = 0; i < mIsPosDeletedList.length; i++) {
            if (mIsPosDeletedList[i]) {
                selectCount++;
            }
        }

        return selectCount;
    }

    /**
     * 获取当前所有选中的讯息
     *
     * @return 不在删除模式或无列表时返回null，否则返回选中的讯息列表
     */
    public ArrayList<MessageData> getDelSelectLists() {
        if (mIsPosDeletedList == null || mMessageList == null) {
            return null;
        }

        ArrayList<MessageData> deleteLists = new ArrayList<>();

        for (int i = 0; i < mIsPosDeletedList.length; i++) {
            if (mIsPosDeletedList[i]) {
                deleteLists.add(mMessageList.get(i).messageDatas.get(0));
            }
        }

        return deleteLists;
    }

    /**
     * 设置view固定的部分（显示和隐藏）
     *
     * @param holder          holder
     * @param messageData     当前公告讯息
     * @param unReadMessageNo 未读条数
     * @return                0：设置成功；-1：设置失败
     */
    private int setHolderDisplayAndNumber(
            ListHolder holder, MessageData messageData, DeviceData deviceData,
            int unReadMessageNo) {
        if (holder == null || messageData == null || mContext == null) {
            return -1;
        }

        String tvNameContent;
        if (deviceData == null) {
            tvNameContent = messageData.stringMap.get("Number");
        } else {
            tvNameContent = deviceData.stringMap.get("Name");
        }

        if (SystemTools.isEmpty(tvNameContent)) {
            return -1;
        }
        if (unReadMessageNo > 0) {
            tvNameContent += "(" + " " + unReadMessageNo + ")";
            holder.mTvInfoName.setTextColor(Color.RED);
        } else {
            holder.mTvInfoName.setTextColor(mContext.getResources().getColor(R.color.common_black));
        }
        holder.mTvInfoName.setText(tvNameContent);
        holder.mTvInfoName.setVisibility(View.VISIBLE);

        return 0;

    }

    /**
     * 设置公告内容
     *
     * @param holder      holder
     * @param messageData 当前公告讯息
     * @return            0  成功
     *                    -1  失败
     */
    private int setHolderContent(ListHolder holder, MessageData messageData) {

        if (holder == null || messageData == null) {
            return -1;
        }

        String title = messageData.stringMap.get("Content");
        if (SystemTools.isEmpty(title)) {
            return -1;
        }

        int max = 8;
        String tmpStr = title;
        if (title.length() > max) {
            tmpStr = title.substring(0, max);
            tmpStr += "...";
        }

        holder.mTvInfoNumber.setText(tmpStr);
        holder.mTvInfoNumber.setVisibility(View.VISIBLE);

        return 0;

    }

    /**
     * 根据是否为删除模式改变相应的显示模式
     *
     * @param i      当前item位置
     * @param holder holder
     * @return       0 设置成功
     *               -1 设置失败
     */
    private int setHolderDisplayMode(int i, ListHolder holder) {
        if (holder == null) {
            return -1;
        }

        if (mIsDeleteMode) {
            holder.mCbDeleteCheck.setVisibility(View.VISIBLE);

            /* 根据列表更新选中状态 */
            if (mIsPosDeletedList != null) {
                holder.mCbDeleteCheck.setChecked(mIsPosDeletedList[i]);
            }
        } else {
            holder.mCbDeleteCheck.setVisibility(View.INVISIBLE);
        }

        return 0;
    }

    /**
     * 根据unix时间戳来获取时间描述
     *
     * @param unixTimeStamp unix时间戳
     * @return 时间描述
     */
    private String getHistoryTimeDescFromUnixTimeStamp(long unixTimeStamp) {
        if (mResources == null) {
            /** 如果为空 则根据绝对时间来返回时间 */
            return DateTools.getDateDescFromUnixTimeStamp(unixTimeStamp, "yyyy-MM-dd HH:mm:ss");
        }

        if (DateTools.isSameMin(unixTimeStamp)) {
            return mResources.getString(R.string.message_just_now);

        } else if (DateTools.isInHalfHour(unixTimeStamp)) {
            return mResources.getString(
                    R.string.message_x_minutes_ago, DateTools.howManyMinutesAgo(unixTimeStamp));

        } else if (DateTools.isToday(unixTimeStamp)) {
            return mResources.getString(R.string.message_today)
                    + DateTools.getDateDescFromUnixTimeStamp(unixTimeStamp, "  HH:mm:ss");

        } else if (DateTools.isYesterday(unixTimeStamp)) {
            return mResources.getString(R.string.message_yesterday) +
                    DateTools.getDateDescFromUnixTimeStamp(unixTimeStamp, "  HH:mm:ss");

        } else if (DateTools.isInSomeDays(unixTimeStamp, 2) ||
                DateTools.isInSomeDays(unixTimeStamp, 3)) {
            return mResources.getString(
                    R.string.message_x_days_ago, DateTools.howManyDaysAgo(unixTimeStamp))
                    + DateTools.getDateDescFromUnixTimeStamp(unixTimeStamp, "  HH:mm:ss");

        } else {
            if (DateTools.isSameYear(unixTimeStamp)) {
                return DateTools.getDateDescFromUnixTimeStamp(unixTimeStamp, "MM-dd HH:mm:ss");
            } else {
                return DateTools.getDateDescFromUnixTimeStamp(unixTimeStamp, "yyyy-MM-dd");
            }

        }
    }

    /** ViewHolder类，管理单行资源 */
    private class ListHolder {
        public RelativeLayout mRlInfoRecordContainer;
        public TextView mTvInfoName;
        public TextView mTvInfoNumber;
        public TextView mTvInfoDate;
        public CheckBox mCbDeleteCheck;

        public ClickListener mClickListener;
    }

    /** 唯一View单击事件 管理点击的位置 */
    private class ClickListener implements View.OnClickListener {
        /** 当前点击的位置 */
        private int mPosition;

        public ClickListener(int position) {
            mPosition = position;

        }
        /** 更新点击位置 */
        public int updatePosition(int position) {
            mPosition = position;
            return 0;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                default:
                    Log.e("click is " + view.getId());
                    break;
            }
        }

    }

}
