package com.app.cmrl.configure;

/**
 * Keys used to encrypt request values and to sign requests.
 */
public class CacheManager {

    public static String getAesKey() {
        return "AES_KEY_PLACEHOLDER";
    }

    public static String getSourceKeyOnly() {
        return "YOUR_SOURCE_KEY";
    }

    public static String getSourceKeyBusiness() {
        return "YOUR_SOURCE_KEY_BUSINESS";
    }
}
