package com.app.cmrl.configure;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.app.cmrl.login.model.UserInfo;

/**
 * App-wide settings kept in SharedPreferences: the identity (2 = job seeker, any other value =
 * company), the signed-in user as JSON, the dictionary body, the first-run flag and the stored
 * location refusal. init must run first (CmrlApplication.onCreate).
 */
public class AppConfig {
    private static final String PREFS_NAME = "cmrl_config";
    private static final String KEY_IDENTITY = "identity";
    private static final String KEY_USER = "user";
    private static final String KEY_DICT = "dict_data";
    private static final String KEY_IS_FIRST = "is_first";
    private static final String KEY_LOCATION_REFUSE = "location_refuse";

    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 0 until an identity is chosen.
     */
    public static int getIdentity() {
        return preferences.getInt(KEY_IDENTITY, 0);
    }

    public static void setIdentity(int identity) {
        preferences.edit().putInt(KEY_IDENTITY, identity).apply();
    }

    /**
     * A new copy parsed from the stored JSON on every call; null when no user is stored. Changes
     * to it are kept only after setUser.
     */
    public static UserInfo getUserInfo() {
        String json = preferences.getString(KEY_USER, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return JSON.parseObject(json, UserInfo.class);
    }

    /**
     * null removes the stored user.
     */
    public static void setUser(UserInfo userInfo) {
        if (userInfo == null) {
            preferences.edit().remove(KEY_USER).apply();
        } else {
            preferences.edit().putString(KEY_USER, JSON.toJSONString(userInfo)).apply();
        }
    }

    /**
     * Stores the whole DICT_URL body: {"code":200,"data":[{"type":1,"content":"..."}, ...]}.
     */
    public static void setDictData(String json) {
        preferences.edit().putString(KEY_DICT, json).apply();
    }

    /**
     * The content of the dictionary entry with this type (1 用户协议, 2 隐私政策, 5 价格说明,
     * 6 优惠说明, 7 注意事项, 8 增值服务协议, 9 招聘行为管理规范, 10 人力资源服务许可证,
     * 11 营业执照); "" when the entry or the dictionary is missing.
     */
    public static String getDictData(int type) {
        String json = preferences.getString(KEY_DICT, null);
        if (TextUtils.isEmpty(json)) {
            return "";
        }
        JSONArray dataArray = JSON.parseObject(json).getJSONArray("data");
        if (dataArray == null) {
            return "";
        }
        for (int i = 0; i < dataArray.size(); i++) {
            JSONObject item = dataArray.getJSONObject(i);
            if (item != null && item.getIntValue("type") == type) {
                String content = item.getString("content");
                return content == null ? "" : content;
            }
        }
        return "";
    }

    /**
     * True once a guide page has been tapped.
     */
    public static boolean getIsFirst() {
        return preferences.getBoolean(KEY_IS_FIRST, false);
    }

    public static void setIsFirst(boolean isFirst) {
        preferences.edit().putBoolean(KEY_IS_FIRST, isFirst).apply();
    }

    /**
     * Records that location permission was refused on a Huawei device; read back by getRefuse.
     */
    public static void setHuaweiLocation(boolean refuse) {
        preferences.edit().putBoolean(KEY_LOCATION_REFUSE, refuse).apply();
    }

    /**
     * The value stored by setHuaweiLocation: true means location permission is not asked again.
     */
    public static boolean getRefuse() {
        return preferences.getBoolean(KEY_LOCATION_REFUSE, false);
    }
}
