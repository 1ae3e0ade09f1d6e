package com.belvalix.mobile.libcommon.timepicker;

/**
 * 可滚动的WheelView状态监听
 * 
 */
public interface OnWheelScrollListener {
	
	/**
	 * 滚动开始
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动完毕
	 */
	void onScrollingFinished(WheelView wheel);
}
