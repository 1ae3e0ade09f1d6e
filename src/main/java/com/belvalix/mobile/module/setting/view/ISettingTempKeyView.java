/*
 * Temp key screen: right delete button and right button while editing, leave page, sign out.
 */
package com.belvalix.mobile.module.setting.view;

public interface ISettingTempKeyView {

     int showRightDelButton(boolean isEditing);

     int goBackFromH5(String backInformation);

     void signOut();

     int changeRightBtnStatus(boolean isEditing);

}
