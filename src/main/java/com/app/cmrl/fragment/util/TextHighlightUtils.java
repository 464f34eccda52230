/*
 * Builds SpannableStrings that colour keyword matches in a text. Each method wraps the source in a
 * SpannableString and returns it without spans when either string is empty. Otherwise it searches
 * a lower-cased copy, or in the last overload optionally the original case, and sets
 * ForegroundColorSpans on the source at the positions found. The span length is always
 * keyword.length(), measured from the match start in the searched copy.
 */
package com.app.cmrl.fragment.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class TextHighlightUtils {

    /**
     * 高亮显示文本中的关键词
     * @param sourceText 原始文本
     * @param keyword 需要高亮的关键词
     * @param highlightColor 高亮颜色
     * @return 带有高亮效果的SpannableString
     */
    public static SpannableString highlightText(String sourceText, String keyword, int highlightColor) {
        SpannableString spannable = new SpannableString(sourceText);
        // A null or empty text or keyword gives back the plain copy with no spans.
        if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(keyword)) {
            return spannable;
        }

        // 将文本和关键词都转为小写进行不区分大小写的匹配
        String lowerCaseText = sourceText.toLowerCase();
        String lowerCaseKeyword = keyword.toLowerCase();

        // 查找第一次出现的位置
        int startIndex = lowerCaseText.indexOf(lowerCaseKeyword);
        // Only the first match is coloured. Indices from the lowered copy are applied to the
        // original text, so "Hello World" with "world" colours indices 6 to 11.
        if (startIndex != -1) {
            int endIndex = startIndex + keyword.length();
            // 设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
            spannable.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannable;
    }

    /**
     * 高亮显示文本中所有匹配的关键词
     * @param sourceText 原始文本
     * @param keyword 需要高亮的关键词
     * @param highlightColor 高亮颜色
     * @return 带有高亮效果的SpannableString
     */
    public static SpannableString highlightAllOccurrences(String sourceText, String keyword, int highlightColor) {
        SpannableString spannable = new SpannableString(sourceText);
        if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(keyword)) {
            return spannable;
        }

        // 将文本和关键词都转为小写进行不区分大小写的匹配
        String lowerCaseText = sourceText.toLowerCase();
        String lowerCaseKeyword = keyword.toLowerCase();

        int fromIndex = 0;
        int startIndex;

        // The search resumes at the end of each match, so matches never overlap: "aaaa" with "aa"
        // colours 0 to 2 and 2 to 4, never 1 to 3. The length check ends the loop once the last
        // match reaches the end of the text.
        while (fromIndex < lowerCaseText.length() &&
                (startIndex = lowerCaseText.indexOf(lowerCaseKeyword, fromIndex)) != -1) {
            int endIndex = startIndex + keyword.length();
            // 设置颜色
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(highlightColor);
            spannable.setSpan(colorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromIndex = endIndex;
        }

        return spannable;
    }

    // 支持大小写敏感
    public static SpannableString highlightText(String sourceText, String keyword, int highlightColor,
                                                boolean caseSensitive, boolean highlightAll) {
        SpannableString spannable = new SpannableString(sourceText);
        if (TextUtils.isEmpty(sourceText) || TextUtils.isEmpty(keyword)) {
            return spannable;
        }

        // When caseSensitive is false, both strings are lowered with the default locale, the same
        // as the other two methods.
        String text = caseSensitive ? sourceText : sourceText.toLowerCase();
        String target = caseSensitive ? keyword : keyword.toLowerCase();

        int fromIndex = 0;
        int startIndex;

        // The do-while body always runs once, which colours the first match. With highlightAll
        // true it keeps searching from the previous end until indexOf returns -1, giving the same
        // result as highlightAllOccurrences; with false it matches the first overload.
        do {
            // This stops the loop once the previous match ended exactly at the end of the text.
            if (fromIndex >= text.length()) break;

            startIndex = text.indexOf(target, fromIndex);
            if (startIndex == -1) break;

            int endIndex = startIndex + keyword.length();
            spannable.setSpan(new ForegroundColorSpan(highlightColor), startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            fromIndex = endIndex;

        } while (highlightAll);

        return spannable;
    }

}
