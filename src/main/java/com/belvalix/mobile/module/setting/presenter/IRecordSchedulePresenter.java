package com.belvalix.mobile.module.setting.presenter;

/*
 * ClassName:   IRecordSchedulePresenter.java
 *
 * Description: Record Schedule presenter interface
 */
public interface IRecordSchedulePresenter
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
     * Go to record time page
     *
     * @param url
     * @return
     */
    int gotoRecordTimePage(String url);
}
