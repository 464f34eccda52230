/*
 * Callback given the url string of a chat image to view.
 */
package com.app.cmrl.qz.interfaces;

public interface OnChatImageClickListener {
    void onImageLook(String url);
}
