package com.belvalix.mobile.libcommon.timepicker;

/**
 * 可滚动的WheelView改变事件监听
 *
 */
public interface OnWheelChangedListener {

	/**
	 * WheelView改变
	 * @param wheel 被改变的WheelView
	 * @param oldValue 旧值
	 * @param newValue 新值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);

}
