/*
 * Displays the activity_develop layout as a screen implementing IDevelopView; it wires no
 * presenter, views or listeners.
 */
package com.belvalix.mobile.module.develop.view;

import android.os.Bundle;

import com.belvalix.mobile.libcommon.base.BaseActivity;
import com.belvalix.mobile.module.develop.R;

public class DevelopActivity extends BaseActivity implements IDevelopView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_develop);
    }

}
