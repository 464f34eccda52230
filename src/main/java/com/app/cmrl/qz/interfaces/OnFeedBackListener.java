/*
 * Callback receiving feedback text as a single content string.
 */
package com.app.cmrl.qz.interfaces;

public interface OnFeedBackListener {
    void onFeedBack(String content);
}
