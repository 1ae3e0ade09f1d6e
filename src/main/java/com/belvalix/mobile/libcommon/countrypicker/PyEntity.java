package com.belvalix.mobile.libcommon.countrypicker;

/**
 * An item that PyAdapter can sort and group: its pinyin (or, for text without Chinese characters,
 * the text itself) decides the letter section it falls in.
 */
public interface PyEntity {
    /**
     * @return the pinyin of the item's display text, never null
     */
    String getPinyin();
}
