/*
 * Builds a configurable alert dialog. Callers chain setters that only store values, and onCreate
 * inflates the layout and copies those values into the views. Setters therefore take effect only
 * if they are called before the first show(), which is when onCreate runs. mDialogMode picks which
 * button row is visible. Each button reports to OnCloseListener with a confirm flag: the cancel
 * and close buttons also dismiss the dialog, but confirm does not. show and onStart strip the
 * window and view backgrounds so that the layout's own container draws the dialog's look.
 */
package com.belvalix.mobile.libcommon.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvalix.mobile.atalk.R;
import com.belvalix.mobile.libcommon.utils.Log;

public class CommonDialog extends Dialog implements View.OnClickListener {
    private  Context mContext = null;
    private TextView mContentTxt;
    private TextView mTitleTxt;
    private TextView mDetailsTxt;
    private TextView mTimeTxt;
    private TextView mSubmitTxt;
    private TextView mCancelTxt;
    private TextView mCancelOnlyTxt;
    private ImageView mIvIcon;
    private ImageView mIvClose;
    private String mContent;
    private String mTitle;
    private String mDetails;
    private int mDialogMode;
    private LinearLayout mLlNormalMode;
    private LinearLayout mLlCancelOnlyMode;
    private String mTime;
    private OnCloseListener mListener;
    private String mPositiveName;
    private String mNegativeName;
    /**
     * The value -1 means no icon was set, so initView leaves the icon view at its layout default.
     */
    private int mDrawableId = -1 ;

    /**
     * This constructor sets no content, so mContent stays null until something else assigns it.
     */
    protected CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public CommonDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        mContent = content;
        mListener = listener;
        // Logs the content text at error level with an "upgrade" prefix.
        Log.e("upgrade=======mode="+content);
    }

    public CommonDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        mContent = content;
    }

    /**
     * Applies the CommonDialog style from resources instead of the platform default theme.
     */
    public CommonDialog(Context context, String content) {
        super(context,R.style.CommonDialog);
        mContext = context;
        mContent = content;
    }

    public CommonDialog(Context context) {
        super(context);
        mContext = context;
    }

    public CommonDialog setTitle(String mTitle) {
        this.mTitle = mTitle;
        return this;
    }

    public CommonDialog setDetails(String mDetails) {
        this.mDetails = mDetails;
        return this;
    }

    public CommonDialog setDetails(int textId) {
        // Resolves the text through the dialog's own context. An unknown resource id throws from
        // getString instead of storing null.
        this.mDetails = getString(textId);
        return this;
    }

    /**
     * Mode 0 shows the two-button row, 1 shows only the cancel-only row, and 2 shows the
     * two-button row with its cancel button hidden. Any other value leaves both rows as the layout
     * declares them. Mode 0 is the default because the int field starts at zero.
     */
    public CommonDialog setMode(int mode) {
        this.mDialogMode = mode;
        Log.e("upgrade=======mode="+mode);
        return this;
    }

    public CommonDialog setDrawable(int resourceId) {
        this.mDrawableId = resourceId;
        return this;
    }


    public CommonDialog setTime(String time) {
        this.mTime = time;
        return this;
    }

    public CommonDialog setTime(int textId) {
        this.mTime = getString(textId);
        return this;
    }
    public CommonDialog setPositiveButton(String text) {
        this.mPositiveName = text;

       return this;
    }
    public CommonDialog setNegativeButton(String text) {
        this.mNegativeName = text;
        return this;
    }
    public CommonDialog setPositiveButton(int textId) {
        this.mPositiveName = getString(textId);
        return this;
    }
    public CommonDialog setNegativeButton(int textId) {
        this.mNegativeName = getString(textId);
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up in initView must exist in this layout, because the lookups for the
        // buttons and the close icon are used without null checks.
        setContentView(R.layout.common_alertdialog);
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {

        mLlNormalMode = findViewById(R.id.ll_mode_normal);
        mLlCancelOnlyMode = findViewById(R.id.ll_mode_cancel_only);
        mContentTxt = findViewById(R.id.tv_dialog_content);
        mTitleTxt = findViewById(R.id.tv_dialog_title);
        mDetailsTxt = findViewById(R.id.tv_dialog_details);
        mTimeTxt = findViewById(R.id.tv_dialog_time);
        mSubmitTxt = findViewById(R.id.btn_dialog_ok);
        mSubmitTxt.setOnClickListener(this);
        mCancelTxt = findViewById(R.id.btn_dialog_cancel);
        mCancelOnlyTxt = findViewById(R.id.btn_dialog_cancel_only);
        mIvIcon = findViewById(R.id.iv_dialog_icon);


        mCancelTxt.setOnClickListener(this);
        mCancelOnlyTxt.setOnClickListener(this);
        mIvClose = findViewById(R.id.iv_close);
        mIvClose.setOnClickListener(this);
        mContentTxt.setText(mContent);
        // The icon is shown only when setDrawable stored a real id; otherwise its visibility stays
        // as the layout sets it.
        if (mDrawableId != -1){
            mIvIcon.setVisibility(View.VISIBLE);
            mIvIcon.setImageResource(mDrawableId);

        }

        if (mDialogMode == 0) {
            mLlNormalMode.setVisibility(View.VISIBLE);
            mLlCancelOnlyMode.setVisibility(View.GONE);
        } else  if (mDialogMode == 1) {
            mLlNormalMode.setVisibility(View.GONE);
            mLlCancelOnlyMode.setVisibility(View.VISIBLE);
        } else if(mDialogMode == 2) {
            mLlNormalMode.setVisibility(View.VISIBLE);
            mLlCancelOnlyMode.setVisibility(View.GONE);
            mCancelTxt.setVisibility(View.GONE);
        }


        // A null or empty label keeps the layout's default button text.
        if (!TextUtils.isEmpty(mPositiveName)) {
            mSubmitTxt.setText(mPositiveName);
        }

        // The negative label goes to both cancel buttons, so it shows correctly whichever row the
        // mode made visible.
        if (!TextUtils.isEmpty(mNegativeName)) {
            mCancelTxt.setText(mNegativeName);
            mCancelOnlyTxt.setText(mNegativeName);
        }
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTxt.setText(mTitle);
        }

        if (!TextUtils.isEmpty(mDetails)) {
            mDetailsTxt.setText(mDetails);
        }

        // Unlike the title and details, the time view is hidden entirely when no time was given.
        if (!TextUtils.isEmpty(mTime)) {
            mTimeTxt.setText(mTime);
        } else {
            mTimeTxt.setVisibility(View.GONE);
        }
        
    }



    @Override
    public void show() {
        // Gravity and a transparent background are set before super.show so that the first frame
        // is drawn centred and without the theme's background.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // On the first call, super.show runs onCreate and onStart. The width is then forced to
        // MATCH_PARENT on the already-created window so that the dialog spans the screen
        // horizontally and wraps its content height.
        super.show();
        WindowManager.LayoutParams params = null;
        if (window != null) {
            params = window.getAttributes();
        }
        if (params != null){
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setBackgroundDrawable(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs during each show, after the content view exists, so the decor view tree is
        // complete at this point.
        if (getWindow() != null){
            clearBackground(getWindow().getDecorView());
        }

    }
    /**
     * Walks the view tree depth-first. Leaf views lose their background. A ViewGroup whose id is
     * ll_common_dialog is returned from immediately, so it and all of its descendants keep their
     * backgrounds. Any other ViewGroup has its background cleared inside the child loop, so a
     * ViewGroup with no children keeps its background.
     */
    private void clearBackground(View v) {
        if (!(v instanceof ViewGroup)) {
            v.setBackground(null);
        } else {
            if (v.getId() == R.id.ll_common_dialog) {
                return;
            }
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                v.setBackground(null);
                clearBackground(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_cancel:
            case R.id.iv_close:
            case R.id.btn_dialog_cancel_only:
                if (mListener != null) {
                    // The listener is notified before dismiss, so it still sees a showing dialog.
                    mListener.onClick(this,false);
                }
                this.dismiss();
                break;
            case R.id.btn_dialog_ok:
                if (mListener != null) {
                    // Confirm does not dismiss. The listener receives the dialog and must close it
                    // itself if needed.
                    mListener.onClick(this,true);
                }
                break;
        }
    }

    public interface  OnCloseListener{
        /**
         * confirm is true only for the OK button and false for the cancel, cancel-only and close
         * views.
         */
        void onClick(Dialog dialog, boolean confirm);
    }

    private String getString(int textId) {
        return getContext().getResources().getString(textId);
    }

}
