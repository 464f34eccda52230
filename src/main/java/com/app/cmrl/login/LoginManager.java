package com.app.cmrl.login;

import android.content.Context;
import android.content.Intent;

import com.app.cmrl.configure.AppConfig;

import io.rong.imlib.RongIMClient;

/**
 * Ends the local session: the stored user is removed, chat is logged out and the login screen
 * replaces every open screen. The identity is kept, so the login screen opens for it.
 */
public class LoginManager {

    public static void loginOut(Context context) {
        AppConfig.setUser(null);
        RongIMClient.getInstance().logout();
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
