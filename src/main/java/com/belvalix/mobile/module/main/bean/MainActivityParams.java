/*
 * Holder for account status codes and the list of account data shown on the main screen.
 */
package com.belvalix.mobile.module.main.bean;

import com.belvalix.mobile.libcommon.bean.AccountData;

import java.util.ArrayList;

public class MainActivityParams {
    public int[] accountStatus;
    public  ArrayList<AccountData> accountDatas;
}
