/*
 * Builds random strings of letters and digits, drawing each character uniformly from a
 * 62-character set with one shared SecureRandom.
 */
package com.app.cmrl.tools;

import java.security.SecureRandom;

public class SecureRandomGenerator {
    private static final String CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * length random letters and digits.
     */
    public static String getRandomString(int length) {
        // A negative length throws NegativeArraySizeException here; zero gives an empty string.
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        }
        return builder.toString();
    }
}
