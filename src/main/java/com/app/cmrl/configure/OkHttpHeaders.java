/*
 * Builds the signature headers sent with API calls. Each call stamps the current time in
 * milliseconds and a fresh 16-character random string, and hashes them with a key into apiSign. It
 * then hashes the key-sorted parameters plus a second key into parameterSign. formHeaders also
 * adds the signed-in user's token.
 */
package com.app.cmrl.configure;

import android.text.TextUtils;

import com.app.cmrl.login.model.UserInfo;
import com.app.cmrl.tools.SecureRandomGenerator;

import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class OkHttpHeaders {

    public static Map<String, String> formHeaders(Map<String, String> params) {
        Map<String, String> headers = new HashMap<>();
        long timestamp = System.currentTimeMillis();
        String verificationStr = SecureRandomGenerator.getRandomString(16);
        String apiSign = MD5Utils.md5(verificationStr + CacheManager.getSourceKeyOnly() + timestamp);
        String parameterSign;
        // A null map hashes only the key, while an empty map hashes "&" plus the key, because
        // sortAndJoinParamsStream returns "" for it.
        if(params != null){
            parameterSign = MD5Utils.md5(sortAndJoinParamsStream(params) + "&" + CacheManager.getSourceKeyBusiness());
        }else {
            parameterSign = MD5Utils.md5(CacheManager.getSourceKeyBusiness());
        }
        headers.put("timestamp", String.valueOf(timestamp));
        headers.put("verificationStr", verificationStr);
        headers.put("apiSign", apiSign);
        headers.put("parameterSign", parameterSign);
        UserInfo userInfo = AppConfig.getUserInfo();
        if(userInfo != null && !TextUtils.isEmpty(userInfo.getTokenValue())){
            // Identity 2 sends the token as cm_client and any other identity as cm_me. With no
            // user or an empty token, neither header is set.
            if(AppConfig.getIdentity() == 2){
                headers.put("cm_client", userInfo.getTokenValue());
            }else{
                headers.put("cm_me", userInfo.getTokenValue());
            }
        }
        return headers;
    }

    /**
     * Uses the same signing scheme as formHeaders, but with its own two keys and no token header.
     */
    public static Map<String, String> huaweiHeaders(Map<String, String> params) {
        Map<String, String> headers = new HashMap<>();
        long timestamp = System.currentTimeMillis();
        String verificationStr = SecureRandomGenerator.getRandomString(16);
        String key = "YOUR_API_SIGN_KEY";
        String apiSign = MD5Utils.md5(verificationStr + key + timestamp);
        String parameterSign;
        String pkey = "YOUR_PARAMETER_SIGN_KEY";
        if(params != null){
            parameterSign = MD5Utils.md5(sortAndJoinParamsStream(params) + "&" + pkey);
        }else {
            parameterSign = MD5Utils.md5(pkey);
        }
        headers.put("timestamp", String.valueOf(timestamp));
        headers.put("verificationStr", verificationStr);
        headers.put("apiSign", apiSign);
        headers.put("parameterSign", parameterSign);
        return headers;
    }

    /**
     * Sorts entries by key and joins them without encoding, so {b=2, a=1} gives "a=1&b=2". A null
     * value appears as "null".
     */
    public static String sortAndJoinParamsStream(Map<String, String> params) {
        return params.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .map(entry -> entry.getKey() + "=" + entry.getValue())
                .collect(Collectors.joining("&"));
    }
}
