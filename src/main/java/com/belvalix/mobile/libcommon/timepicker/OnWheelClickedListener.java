package com.belvalix.mobile.libcommon.timepicker;

/**
 * WheelView点击事件监听
 *
 */
public interface OnWheelClickedListener {

	/**
	 * 当点击了WheelView的某个条目.
	 * @param wheel 滑轮
	 * @param itemIndex 被点击条目的索引
	 */
	void onItemClicked(WheelView wheel, int itemIndex);

}
