/*
 * Callbacks the main screen offers: progress, alarm and notification counts, the account list with
 * per-entry server numbers, and network and DClient status. It also covers opening subscription,
 * payment or temporary-key screens (each with a needDeal flag), loading a URL, opening a door from
 * unlock parameters, dialogs, and sign-out or logout.
 */
package com.belvalix.mobile.module.main.view;

import com.belvalix.mobile.libcommon.bean.AccountData;
import com.belvalix.mobile.libcommon.params.UnlockParams;

import java.util.ArrayList;

public interface IMainView {

    //显示进度条
    int showProgress();

    //隐藏进度条
    int hideProgress();

    //显示报警记录
    int showAlarmNum(String alarmNum);
    //显示通知数量
    int showNotificationNum(int num);

    //更新账号列表
    int updateAccountList(ArrayList<AccountData> accountList, int[] serverNum);

    //注销
    void signOut();

    //显示云服务界面
    int showSubscription(boolean needDeal);
    //加载网页
    int loadWebUrl(String url);

    //显示消费界面
    int showPayment(boolean needDeal);

    //显示DClient状态
    int displayDclientStatu(int status);
    //退出登陆
    int logOut();
    //显示网络已断开
    int showNetDisconnect();
    //显示网络已经连接
    int showNetConnect();
    //开锁
    int openDoor(UnlockParams unlockParams);

    //弹出临时钥匙界面
    int showTempKey(boolean needDeal);
    //显示对话框
    int showActivityDialog(int id, String mess);
}
