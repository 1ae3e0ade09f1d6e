/*
 * Shows the stored messages, one row per number, loaded from MessageModel into a
 * MessageListAdapter. onCreate finds the widgets, then one ButtonClickListener handles button
 * clicks, item clicks and long presses. A long press enters delete mode, which hides add-new,
 * shows select-all, delete and cancel, and switches the adapter; item taps then mark rows.
 * Deleting removes each selected row's number through the model, reloads the whole list and leaves
 * delete mode. Helpers return 0 on success and -1 when a widget or the adapter is missing.
 */
package com.belvalix.mobile.module.message.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.libcommon.bean.MessageData;
import com.belvalix.mobile.libcommon.bean.MessagesData;
import com.belvalix.mobile.libcommon.model.config.MessageModel;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.ToastTools;
import com.belvalix.mobile.module.message.R;
import com.belvalix.mobile.module.message.adapter.MessageListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;

public class MessageListActivity extends BaseActivity {

    /*View*/
    private LinearLayout mLlAddNew = null;
    private LinearLayout mLlSelectAll = null;
    private LinearLayout mLlDelete = null;
    private ImageButton mBtnCancel = null;
    private ListView mLvMessageListView = null;

    /*Data*/
    private boolean mIsDeleteMode = false;

    /*Listener*/
    private ButtonClickListener mClickListener = null;

    /*Adapter*/
    private MessageListAdapter mMessageListAdapter = null;

    /**
     * The stored messages grouped by number, read from the Message table's model.
     */
    private LinkedList<MessagesData> mAllMessageDataList = null;

    /**
     * Flipped on each select-all tap. exitDeleteMode does not reset it, so the next select-all tap
     * sends the opposite of the last value sent.
     */
    private boolean mIsDeleteSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.message_activity_message_list);

        releaseWakeLock();

        // initView must run first, because initListener and initAdapter read the fields it fills.
        // onCreate ignores their -1 results and carries on even after finish() has been called.
        initView();
        initListener();
        initAdapter();

        // mClickListener is passed here, so initListener must have created it first. Back-button
        // clicks then reach ButtonClickListener, and a non-zero result closes the screen.
        if (initNavigationBarBack(R.id.message_list_toolbar, R.string.common_message, mClickListener)
                != 0){
            Log.e("Bad navigation bar!");
            finish();
        }
    }

    /**
     * Initialize view widget */
    private int initView(){
        mLlAddNew = (LinearLayout) findViewById(R.id.ll_info_add_new);
        mLlSelectAll = (LinearLayout) findViewById(R.id.ll_info_select_all);
        mLlDelete = (LinearLayout) findViewById(R.id.ll_info_delete);
        mLvMessageListView = (ListView) findViewById(R.id.lv_info_list_view);
        mBtnCancel = (ImageButton) findViewById(R.id.ib_navigation_bar_cancel);
        // If any widget is missing, the screen is closed and -1 is returned.
        if (mLlAddNew == null || mLlSelectAll == null || mLlDelete == null ||
                mLvMessageListView == null || mBtnCancel == null){
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        return 0;
    }

    /**
     * Initialize click listener */
    private int initListener(){
        if (mLlAddNew == null || mLlSelectAll == null || mLlDelete == null ||
                mLvMessageListView == null){
            Log.e("Bad layout! Create failed");
            finish();
            return -1;
        }

        // A single listener instance serves every widget and the list, so all handlers share this
        // activity's state.
        if (mClickListener == null){
            mClickListener = new ButtonClickListener();
        }

        mLlAddNew.setOnClickListener(mClickListener);
        mLlSelectAll.setOnClickListener(mClickListener);
        mLlDelete.setOnClickListener(mClickListener);
        mBtnCancel.setOnClickListener(mClickListener);
        mLvMessageListView.setOnItemLongClickListener(mClickListener);
        mLvMessageListView.setOnItemClickListener(mClickListener);

        return 0;
    }

    /**
     * Initialize adapter */
    private int initAdapter(){
        if(mLvMessageListView == null){
            return -1;
        }

        // Built only once. The list the adapter shows is also kept in mAllMessageDataList, which
        // deleteSelectItems replaces after deleting.
        if (mMessageListAdapter == null){
            mAllMessageDataList = MessageModel.getInstance(this).getData();
            mMessageListAdapter = new MessageListAdapter(this, mAllMessageDataList);
            mLvMessageListView.setAdapter(mMessageListAdapter);
        }

        return 0;
    }

    private int enterDeleteMode(){
        // Repeated long presses while already in delete mode change nothing and return 0.
        if (mIsDeleteMode){
            Log.d("Already in delete mode");
            return 0;
        }

        if (mLlAddNew == null || mLlSelectAll == null || mLlDelete == null ||
                mBtnCancel == null || mMessageListAdapter == null){
            return -1;
        }

        mIsDeleteMode = true;

        mLlAddNew.setVisibility(View.GONE);
        mLlSelectAll.setVisibility(View.VISIBLE);
        mLlDelete.setVisibility(View.VISIBLE);
        mBtnCancel.setVisibility(View.VISIBLE);

        mMessageListAdapter.enterDeleteMode();

        return 0;
    }

    /**
     * Called from back, cancel and after a deletion. It resets the widgets and the adapter even
     * when delete mode is not active.
     */
    public int exitDeleteMode(){
        if (mLlAddNew == null || mLlSelectAll == null || mLlDelete == null ||
                mBtnCancel == null || mMessageListAdapter == null){
            return -1;
        }

        mLlSelectAll.setVisibility(View.GONE);
        mLlDelete.setVisibility(View.GONE);
        mBtnCancel.setVisibility(View.GONE);
        mLlAddNew.setVisibility(View.VISIBLE);

        mMessageListAdapter.exitDeleteMode();

        mIsDeleteMode = false;

        return 0;
    }

    /**
     * Toggle select all for deletion
     */
    private int setDelSelectAll() {
        if (mMessageListAdapter == null){
            return -1;
        }

        Log.e("Select all -----");

        // The first tap sends true and the next sends false, so taps alternate between selecting
        // all rows and clearing them.
        mIsDeleteSelectAll = !mIsDeleteSelectAll;
        mMessageListAdapter.setDelSelectAll(mIsDeleteSelectAll);

        return 0;
    }

    /**
     * Delete selected items
     */
    private int deleteSelectItems() {
        if (mMessageListAdapter == null){
            return -1;
        }

        // A null result is logged and returns -1. An empty list shows a tip and returns 0, leaving
        // the screen in delete mode.
        ArrayList<MessageData> delSelectList = mMessageListAdapter.getDelSelectLists();
        if (delSelectList == null){
            Log.e("No items are selected");
            return -1;
        }

        // check Del Select Lists size
        if (0 == delSelectList.size()) {
            ToastTools.showTips(this, R.string.message_is_not_selected);
            return 0;
        }

        // Each row is one number's messages, so the selected rows' numbers are deleted.
        for (MessageData messageData : delSelectList) {
            // Each row's number is read from its "Number" entry in stringMap.
            MessageModel.getInstance(this).deleteMessagesByNumber(messageData.stringMap.get("Number"));
        }
        // The list is reloaded once, after all deletes, and the new list is stored in the field
        // and given to the adapter before delete mode ends.
        mMessageListAdapter.updateListData(mAllMessageDataList = MessageModel.getInstance(this).getData());
        exitDeleteMode();

        return 0;
    }

    /**
     * Click Listener
     */
    private class ButtonClickListener implements View.OnClickListener, AdapterView.OnItemLongClickListener,
            AdapterView.OnItemClickListener{

        @Override
        public void onClick(View view){
            if (view == null){
                return;
            }

            int id = view.getId();
            // The add-new tap has no action.
            if (id == R.id.ll_info_add_new) {

            } else if (id == R.id.ib_navigation_bar_back) {
                // Leaves delete mode before closing the screen.
                exitDeleteMode();
                finish();
            } else if (id == R.id.ib_navigation_bar_cancel) {
                exitDeleteMode();
            } else if (id == R.id.ll_info_select_all) {
                setDelSelectAll();
            } else if (id == R.id.ll_info_delete) {
                deleteSelectItems();
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            //enter delete mode
            enterDeleteMode();

            // Returns false, so the long press is reported as not consumed.
            return false;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Outside delete mode, item taps are ignored.
            if (mIsDeleteMode && mMessageListAdapter != null) {
                mMessageListAdapter.setDeletePos(i);
            }
        }
    }

}
