/*
 * Validates a name by weighted length and returns false at the first character that is neither a
 * CJK ideograph nor an ASCII letter.
 */
package com.app.cmrl.utils.common;

public class StringValidator {

    /**
     * 姓名校验：只允许汉字和英文字母，汉字按 2 个字符、字母按 1 个字符计算，
     * 总长度 4-50，即 2-25 个汉字或 4-50 个字母
     */
    public static boolean analyzeString(String str) {
        if (str == null) {
            return false;
        }
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Example: three ideographs plus two letters weigh 3*2+2 = 8, which is within 4 to 50,
            // so the name passes.
            if (c >= '\u4e00' && c <= '\u9fa5') {
                length += 2;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                length += 1;
            } else {
                // Spaces, digits, dots and any other character reject the whole string. An empty
                // string totals 0 and also fails.
                return false;
            }
        }
        return length >= 4 && length <= 50;
    }
}
