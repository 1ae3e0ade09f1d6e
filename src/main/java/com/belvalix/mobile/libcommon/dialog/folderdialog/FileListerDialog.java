/*
 * Builds a fixed dialog once in the private constructor and keeps the browsing state: the folder
 * shown and its entry list, which the list adapter reads directly. show() resolves a start folder
 * from the default, and showDir refills the list for it. Row taps either call showDir again or end
 * in selectFile, which closes the dialog and then tells the listener. The filter only decides
 * whether files join the folders in each listing.
 */
package com.belvalix.mobile.libcommon.dialog.folderdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvalix.mobile.libcommon.dialog.DialogFrame;
import com.belvalix.mobile.libcommon.utils.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Dialog for browsing the device storage and picking a folder (or, with ALL_FILES, a file).
 * It opens in the default folder; tapping a folder enters it, ".." goes up, "Select" picks the
 * folder shown, and with ALL_FILES tapping a file picks that file. The listener then gets the
 * picked File and its absolute path, and the dialog closes.
 */
public class FileListerDialog {
    /**
     * Which entries the dialog lists: folders only, or folders and files.
     */
    public enum FILE_FILTER {
        ALL_FILES,
        DIRECTORY_ONLY
    }

    /**
     * Text of the synthetic parent row, which is stored in the list as null.
     */
    private static final String PARENT_ENTRY = "..";

    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mTvPath;
    private final TextView mTvEmpty;
    private final ListView mListView;
    private final EntryAdapter mAdapter;
    private File mDefaultDir = null;
    /**
     * Null until show(); set by every showDir call and read by Select and the parent row.
     */
    private File mCurrentDir = null;
    private FILE_FILTER mFileFilter = FILE_FILTER.ALL_FILES;
    private OnFileSelectedListener mOnFileSelectedListener = null;
    /**
     * Entries of the folder shown; null stands for the ".." row.
     */
    private final List<File> mEntries = new ArrayList<>();

    public static FileListerDialog createFileListerDialog(Context context) {
        return new FileListerDialog(context);
    }

    private FileListerDialog(Context context) {
        mContext = context;
        mDialog = DialogFrame.newDialog(context);

        LinearLayout root = DialogFrame.newColumn(context);

        mTvPath = new TextView(context);
        mTvPath.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTvPath.setTextColor(Color.BLACK);
        mTvPath.setPadding(dp(16), dp(16), dp(16), dp(8));
        root.addView(mTvPath, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The list is half the screen height whatever the folder holds: on a 2000-pixel-high
        // screen it is 1000 pixels, and it scrolls when longer.
        int listHeight = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.5f);
        mListView = new ListView(context);
        mAdapter = new EntryAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onEntryClicked(position);
            }
        });
        root.addView(mListView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listHeight));

        // Sits under the list rather than being its empty view, and showDir toggles it.
        mTvEmpty = new TextView(context);
        mTvEmpty.setText("(empty)");
        mTvEmpty.setGravity(Gravity.CENTER);
        mTvEmpty.setTextColor(Color.GRAY);
        mTvEmpty.setPadding(dp(16), dp(8), dp(16), dp(8));
        mTvEmpty.setVisibility(View.GONE);
        root.addView(mTvEmpty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        DialogFrame.addLine(root);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancel = createButton(context, context.getString(android.R.string.cancel));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView select = createButton(context, "Select");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Select does nothing before the first showDir has set a folder.
                if (mCurrentDir != null) {
                    selectFile(mCurrentDir);
                }
            }
        });
        // Equal weights split the row in half; unlike ButtonBar, there is no divider and both
        // buttons always show.
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, dp(48), 1));
        buttons.addView(select, new LinearLayout.LayoutParams(0, dp(48), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mDialog.setContentView(root);
    }

    private TextView createButton(Context context, String text) {
        TextView button = DialogFrame.newButton(context);
        button.setText(text);
        return button;
    }

    private int dp(float value) {
        return DialogFrame.dp(mContext, value);
    }

    /**
     * Folder the dialog opens in. A folder that does not exist yet is created; failing that the
     * nearest existing parent is used.
     */
    public void setDefaultDir(String path) {
        // Null, empty or the literal text "null" all clear the default, leaving the start folder
        // to the fallbacks in resolveStartDir.
        if (path == null || path.isEmpty() || "null".equals(path)) {
            mDefaultDir = null;
            return;
        }
        setDefaultDir(new File(path));
    }

    public void setDefaultDir(File dir) {
        // Stored as given; existence, creation and readability are dealt with only at show().
        mDefaultDir = dir;
    }

    public void setFileFilter(FILE_FILTER fileFilter) {
        // A null filter falls back to ALL_FILES; an open listing is redrawn at once so it matches.
        mFileFilter = fileFilter == null ? FILE_FILTER.ALL_FILES : fileFilter;
        if (mCurrentDir != null) {
            showDir(mCurrentDir);
        }
    }

    public FILE_FILTER getFileFilter() {
        return mFileFilter;
    }

    public void setOnFileSelectedListener(OnFileSelectedListener listener) {
        mOnFileSelectedListener = listener;
    }

    /**
     * @return the folder shown, or null before the first show()
     */
    public File getCurrentDir() {
        return mCurrentDir;
    }

    /**
     * Opens the dialog in the default folder.
     */
    public void show() {
        // The start folder is resolved on every show, so reopening returns to the default folder
        // rather than the last one browsed.
        showDir(resolveStartDir());
        DialogFrame.show(mDialog, mContext, 0.9f);
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    private File resolveStartDir() {
        File dir = mDefaultDir;
        // Tries to create a missing default folder; a failure is only logged, and the loop below
        // then climbs to an existing parent.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            Log.e("FileListerDialog: cannot create " + dir);
        }
        // Climbs until a readable folder: with default /a/b/c where c cannot be made and /a/b is
        // readable, the dialog opens in /a/b. A chain that fails all the way up ends at null.
        while (dir != null && !(dir.isDirectory() && dir.canRead())) {
            dir = dir.getParentFile();
        }
        // External storage is the next fallback, and the app's private files folder is the last
        // when that is not a folder.
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        }
        if (dir == null || !dir.isDirectory()) {
            dir = mContext.getFilesDir();
        }
        return dir;
    }

    /**
     * Lists the given folder: ".." first when it has a readable parent, then folders, then (with
     * ALL_FILES) files, each group by name ignoring case; hidden entries are left out.
     */
    private void showDir(File dir) {
        mCurrentDir = dir;
        mEntries.clear();
        // The parent row is offered only when the parent exists and can be read, so the root has
        // none.
        File parent = dir.getParentFile();
        if (parent != null && parent.canRead()) {
            mEntries.add(null);
        }
        // listFiles returns null when the folder cannot be read, leaving at most the parent row.
        File[] files = dir.listFiles();
        if (files != null) {
            // Folders sort before files, then by name ignoring case: Music, docs and a.txt come
            // out as docs/, Music/, a.txt.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    if (f1.isDirectory() != f2.isDirectory()) {
                        return f1.isDirectory() ? -1 : 1;
                    }
                    return f1.getName().compareToIgnoreCase(f2.getName());
                }
            });
            for (File file : files) {
                if (file.isHidden()) {
                    continue;
                }
                // With DIRECTORY_ONLY, files are dropped here, so a file row can be tapped only
                // under ALL_FILES.
                if (file.isDirectory() || mFileFilter == FILE_FILTER.ALL_FILES) {
                    mEntries.add(file);
                }
            }
        }
        mTvPath.setText(dir.getAbsolutePath());
        // A list holding only the parent row still counts as empty.
        boolean empty = mEntries.isEmpty() || (mEntries.size() == 1 && mEntries.get(0) == null);
        mTvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
        // Jumps back to the first row, since the old scroll position belonged to the previous
        // folder.
        mListView.setSelection(0);
    }

    private void onEntryClicked(int position) {
        if (position < 0 || position >= mEntries.size()) {
            return;
        }
        File entry = mEntries.get(position);
        if (entry == null) {
            // Taken from the current folder rather than stored, so the parent row always leads one
            // level up.
            File parent = mCurrentDir == null ? null : mCurrentDir.getParentFile();
            if (parent != null) {
                showDir(parent);
            }
        } else if (entry.isDirectory()) {
            showDir(entry);
        } else {
            // Only files reach here, since folders are entered above.
            selectFile(entry);
        }
    }

    private void selectFile(File file) {
        // Closes before notifying, so the listener sees the dialog already dismissed and may open
        // another.
        dismiss();
        if (mOnFileSelectedListener != null) {
            mOnFileSelectedListener.onFileSelected(file, file.getAbsolutePath());
        }
    }

    private class EntryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mEntries.size();
        }

        @Override
        public Object getItem(int position) {
            return mEntries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // Reuses a recycled row; styling is applied only to new rows, and reused ones keep it.
            if (convertView instanceof TextView) {
                textView = (TextView) convertView;
            } else {
                textView = new TextView(mContext);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                textView.setTextColor(Color.BLACK);
                textView.setSingleLine(true);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setPadding(dp(16), dp(12), dp(16), dp(12));
            }
            File entry = mEntries.get(position);
            if (entry == null) {
                textView.setText(PARENT_ENTRY);
            } else if (entry.isDirectory()) {
                // A trailing slash marks folders in the list.
                textView.setText(entry.getName() + "/");
            } else {
                textView.setText(entry.getName());
            }
            return textView;
        }
    }
}
