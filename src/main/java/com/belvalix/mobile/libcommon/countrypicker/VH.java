/*
 * Caches the three views of one country row so an adapter can fill a recycled row without looking
 * them up again.
 */
package com.belvalix.mobile.libcommon.countrypicker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvalix.mobile.atalk.R;

/**
 * Holder of one country row: flag, name and dialling code.
 */
public class VH extends RecyclerView.ViewHolder {
    public final ImageView ivFlag;
    public final TextView tvName;
    public final TextView tvCode;

    /**
     * itemView must contain iv_flag, tv_name and tv_code; findViewById returns null for a missing
     * id, leaving that field null.
     */
    public VH(View itemView) {
        super(itemView);
        ivFlag = itemView.findViewById(R.id.iv_flag);
        tvName = itemView.findViewById(R.id.tv_name);
        tvCode = itemView.findViewById(R.id.tv_code);
    }
}
