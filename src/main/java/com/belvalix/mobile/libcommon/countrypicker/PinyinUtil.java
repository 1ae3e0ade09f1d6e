/*
 * Converts a string to pinyin with the syllables joined by no separator, and returns an empty
 * string if the library call throws.
 */
package com.belvalix.mobile.libcommon.countrypicker;

import com.github.promeg.pinyinhelper.Pinyin;

public class PinyinUtil {
    public static String getPingYin(String src)
    {
        String strPinyin = "";
        try {
            strPinyin = Pinyin.toPinyin(src, "");
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        return strPinyin;
    }
}
