/*
 * Empty interface for a video record view; it declares no methods.
 */
package com.belvalix.mobile.module.setting.view;

public interface IVideoRecordView {
}
