/*
 * Callback reporting the item position for starting a resume chat.
 */
package com.app.cmrl.qz.interfaces;

public interface OnResumeChatListener {
    void onResumeChat(int position);
}
