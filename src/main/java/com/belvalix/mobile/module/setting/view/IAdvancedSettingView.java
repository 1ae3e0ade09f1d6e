/*
 * Callbacks for confirming cache clearing and showing its result.
 */
package com.belvalix.mobile.module.setting.view;

public interface IAdvancedSettingView {
    public int showCacheClearDialog();
    public int updataCacheClearView(int opearResult);
}
