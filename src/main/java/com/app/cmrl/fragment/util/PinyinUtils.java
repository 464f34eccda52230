/*
 * Turns Chinese text into uppercase Latin initials in two ways. getFirstLetter looks up each
 * character with pinyin4j and keeps the first letter of its first reading. characterToPhoneticize
 * transliterates the whole string with ICU, strips tone marks through removeTones and keeps only
 * the first letter.
 */
package com.app.cmrl.fragment.util;

import android.icu.text.Transliterator;
import android.os.Build;

import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

public class PinyinUtils {

    /**
     * 获取字符串中每个汉字拼音的首字母
     */
    public static String getFirstLetter(String input) {
        StringBuilder builder = new StringBuilder();

        // Input must be non-null. A character with no reading, such as a digit, gets a null or
        // empty array and is copied as is, so "北京2" becomes "BJ2" after uppercasing.
        for (char c : input.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            if (pinyin != null && pinyin.length > 0) {
                // 取首字母
                builder.append(pinyin[0].charAt(0));
            } else {
                // 非中文直接原样输出
                builder.append(c);
            }
        }

        return builder.toString().toUpperCase();
    }


    /**
     * 获取拼音首字母（大写），低于 Android 10 时返回空字符串
     */
    public static String characterToPhoneticize(String chinese) {
        // Null or empty input returns "" before any ICU work.
        if (chinese == null || chinese.isEmpty()) return "";
        String pinyin;
        Transliterator transliterator = null;

        // The ICU Transliterator class needs API 29, so on older devices pinyin stays null and the
        // method returns "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            transliterator = Transliterator.getInstance("Han-Latin/Names");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            pinyin = transliterator.transliterate(chinese);
        else
            pinyin = null;
        if (pinyin == null) return "";
        pinyin = removeTones(pinyin); // 移除声调

        // Only the first character of the whole result is kept: "北京" gives "běi jīng", then "bei
        // jing", then "B", uppercased with the default locale.
        if (!pinyin.isEmpty())
            return pinyin.substring(0, 1).toUpperCase(Locale.getDefault());
        return "";
    }

    /**
     * 移除拼音声调
     */
    private static String removeTones(String pinyin) {
        // Each toned vowel becomes its bare letter and a toned ü becomes "v". A plain ü with no
        // tone mark is left unchanged.
        return pinyin
                .replaceAll("[āáǎà]", "a")
                .replaceAll("[ēéěè]", "e")
                .replaceAll("[īíǐì]", "i")
                .replaceAll("[ōóǒò]", "o")
                .replaceAll("[ūúǔù]", "u")
                .replaceAll("[ǖǘǚǜ]", "v");
    }


}
