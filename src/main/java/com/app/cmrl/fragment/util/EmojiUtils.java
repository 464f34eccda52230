/*
 * Builds the list for the emoji panel by expanding fixed Unicode code point ranges into
 * one-character strings, returning a new list on each call.
 */
package com.app.cmrl.fragment.util;

import java.util.ArrayList;
import java.util.List;

public class EmojiUtils {

    // 表情的 Unicode 码位区间（含首尾）
    private static final int[][] EMOTICON_RANGES = {
            {0x1F600, 0x1F64F}, // 笑脸与人物表情
            {0x1F910, 0x1F92F},
            {0x1F44A, 0x1F450}, // 手势
            {0x1F493, 0x1F49F}, // 爱心
            {0x1F339, 0x1F33C}  // 花
    };

    /**
     * 聊天表情面板使用的全部表情，每项是一个表情字符
     */
    public static List<String> getAllEmoticons() {
        List<String> emoticons = new ArrayList<>();
        for (int[] range : EMOTICON_RANGES) {
            for (int codePoint = range[0]; codePoint <= range[1]; codePoint++) {
                // toChars yields a surrogate pair for these code points, so each string has length
                // 2; a range {a, b} adds b − a + 1 entries, for example 80 for 0x1F600 to 0x1F64F.
                emoticons.add(new String(Character.toChars(codePoint)));
            }
        }
        return emoticons;
    }
}
