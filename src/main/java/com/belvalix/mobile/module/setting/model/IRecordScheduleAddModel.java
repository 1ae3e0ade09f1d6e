/*
 * Contract for opening the record-time page and signing out, both returning int codes.
 */
package com.belvalix.mobile.module.setting.model;

public interface IRecordScheduleAddModel {
    public int gotoRecordTimePage(String startTime);
    public int signOut();
}
