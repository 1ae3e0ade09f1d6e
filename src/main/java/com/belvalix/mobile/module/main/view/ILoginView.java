/*
 * Callbacks a login screen offers for progress, dialogs, closing, and the login button's enable
 * state and countdown.
 */
package com.belvalix.mobile.module.main.view;

public interface ILoginView {

    //显示进度条
    int showProgress();

    //隐藏进度条
    int hideProgress();

    //显示对话框
    int showActivityDialog(int dialogType, String str);

    //结束页面
    void finishActivity();

    //设置登陆按钮可以点击
    void setLoginEnable();

    //设置登陆倒计时
    void setLoginRecount(long time);
}
