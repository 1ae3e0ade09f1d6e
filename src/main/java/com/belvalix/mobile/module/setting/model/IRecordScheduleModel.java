/*
 * Contract for opening the schedule-add and record-time pages, and for signing out.
 */
package com.belvalix.mobile.module.setting.model;

public interface IRecordScheduleModel {
    public int gotoRecordScheduleAddPage();
    public int gotoRecordTimePage(String startTime);
    public int signOut();
}
