/*
 * Record schedule add screen: receive time, day and interval strings, return, sign out.
 */
package com.belvalix.mobile.module.setting.view;

public interface IRecordScheduleAddView {
    public int setTime(String start, String end, String days, String interval, String intervalDays);
    public int goBackAndRefresh();
    public int goBackFromH5(String backInformation);
    public void signOut();
}
