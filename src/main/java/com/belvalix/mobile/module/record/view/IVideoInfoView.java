/*
 * Declares a view interface with no methods; the presenter only keeps a reference typed by it.
 */
package com.belvalix.mobile.module.record.view;

public interface IVideoInfoView {
}
