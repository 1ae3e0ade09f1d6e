package com.belvalix.mobile.libcommon.bean;

/**
 * define the item data in the scroll view list.
 */
public abstract class ScrollItemData {
}
