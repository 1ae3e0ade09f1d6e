package com.belvalix.mobile.module.setting.presenter;

/*
 * ClassName:   IRecordScheduleAddPresenter.java
 *
 * Description: Record Schedule Add presenter interface
 */
public interface IRecordScheduleAddPresenter
{
    /**
     * Sign Out function
     *
     * @return
     */
    int signOut();

    /**
     * Go back from H5
     *
     * @param url
     * @return
     */
    int goBackFromH5(String url);

    /**
     * Change the same status of editor by comparing input board data and output H5 data
     *
     * @param isSame
     * @return
     */
    int changeRightBtnStatus(boolean isSame);

    /**
     * Go record time page
     *
     * @param url
     * @return
     */
    int gotoRecordTimePage(String url);

    /**
     * Go back and refresh page
     *
     * @return
     */
    int goBackAndRefresh();
}
