package com.belvalix.mobile.module.main.view;

/**
 * View operations that the advance option presenter calls on its page.
 */
public interface IAdvanceOptionView {

    //显示进度条
    int showProgress();

    //隐藏进度条
    int hideProgress();

    //显示获取的服务器地址和端口
    int showServerIpPort(String serverIpStr, String serverPortStr);

    //显示对话框
    int showActivityDialog(int dialogType, String str);
}
