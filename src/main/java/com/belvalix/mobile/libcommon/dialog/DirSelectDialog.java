/*
 * Shows a directory browser: a label with the current path, a list of that path's entries from
 * SystemTools, and an OK button. The dialog never navigates on its own. An item click computes the
 * target path and posts it in a MessageEvent on the default EventBus with the tag
 * "ExportLogActivity", and OK posts the current path the same way. The list changes only when
 * updateList is called with a new path, which replaces mChoosePath and refills the shared list
 * that backs the adapter.
 */
package com.belvalix.mobile.libcommon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.base.BaseMessageDefined;
import com.belvalix.mobile.libcommon.bean.MessageEvent;
import com.belvalix.mobile.libcommon.utils.Log;
import com.belvalix.mobile.libcommon.utils.SystemTools;

import java.util.List;

import org.simple.eventbus.EventBus;

public class DirSelectDialog extends BaseDialog {
    // Variables
    private ClickListener mClickListener = null;
    /**
     * The currently displayed directory. It is set by the constructor and replaced only by
     * updateList.
     */
    private String mChoosePath = null;
    private List<String> mSubDirs = null;
    private ArrayAdapter<String> mSubDirsAdapter = null;
    private TextView mTvChoosDir = null;
    private ListView mListDir = null;
    private Button mBtnOk = null;
    /**
     * This field hides BaseDialog's protected mContext. The constructor sets both fields to the
     * same context.
     */
    private Context mContext = null;

    private class ClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {
        @Override
        public void onClick(View view) {
            if(null == view) {
                return;
            }
            MessageEvent event;

            int id = view.getId();
            switch (id) {
                case R.id.bt_ok:
                    event = new MessageEvent();
                    event.id = BaseMessageDefined.LOG_CONFIRM_BROWSWER_PATH;
                    // OK sends the path being displayed, not a path from the last item clicked.
                    event.object = mChoosePath;
                    EventBus.getDefault().post(event, "ExportLogActivity");
                    break;

                default:
                    Log.w("unknown id " + id);
            }
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (null == parent) {
                return;
            }
            String item = (String)parent.getItemAtPosition(position);
            if(null == item) {
                return;
            }
            // The entry ".." maps to SystemTools' parent of the current path. Any other entry is
            // appended after a slash, so "/sdcard" with "logs" becomes "/sdcard/logs". A null
            // result stops here and nothing is posted.
            String path = item.equals("..")? SystemTools.getParentPath(mChoosePath) : mChoosePath + "/" + item;
            if(null == path) {
                return;
            }
            MessageEvent event = new MessageEvent();
            event.id = BaseMessageDefined.LOG_UPDATE_BROWSER_LIST;
            event.object = path;
            // The list does not change here; it updates only when updateList is later called with
            // this path.
            EventBus.getDefault().post(event, "ExportLogActivity");
        }
    }

    // Constructor
    public DirSelectDialog(Context context, String path) {
        super(context);

        mChoosePath = path;
        mClickListener = new ClickListener();
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, because the platform rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// remove top title

        setContentView(R.layout.common_dialog_dirselect);
        if(null == mContext) {
            Log.e("bad context");
            return;
        }

        // If this returns null, setup stops before the views and adapter are bound. updateList
        // then returns -1 because mSubDirs is still null.
        mSubDirs = SystemTools.getPathDirs(mContext, mChoosePath);
        if(null == mSubDirs) {
            Log.e("Bad default path " + mChoosePath);
            return;
        }

        mTvChoosDir = findViewById(R.id.tv_choose_dir);
        mListDir = findViewById(R.id.list_dir);
        mBtnOk = findViewById(R.id.bt_ok);
        if(null == mTvChoosDir || null == mListDir || null == mBtnOk) {
            Log.e("Bad layout");
            return;
        }

        mTvChoosDir.setText(mChoosePath);
        mBtnOk.setOnClickListener(mClickListener);

        // 创建ArrayAdapter
        mSubDirsAdapter = new ArrayAdapter<String>(mContext, R.layout.common_listitem_dir, mSubDirs);

        //绑定Adapter， Listener
        mListDir.setAdapter(mSubDirsAdapter);
        mListDir.setOnItemClickListener(mClickListener);
    }

    // Methods
    public int updateList(String Path) {
        // Returns 0 after refreshing, or -1 when onCreate has not run or stopped early.
        int ret = 0;

        if(null == mTvChoosDir || null == mSubDirs || null == mSubDirsAdapter || null == mContext) {
            return -1;
        }

        mChoosePath = Path;
        mTvChoosDir.setText(mChoosePath);
        // mSubDirs is the same list the ArrayAdapter wraps, so it is edited in place and then
        // notifyDataSetChanged redraws. Assigning a new list to the field would leave the adapter
        // showing the old one.
        mSubDirs.clear();
        mSubDirs.addAll(SystemTools.getPathDirs(mContext, mChoosePath));
        mSubDirsAdapter.notifyDataSetChanged();

        return ret;
    }
}
