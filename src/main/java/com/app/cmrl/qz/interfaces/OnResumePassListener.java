/*
 * Callback reporting the position of an item to pass.
 */
package com.app.cmrl.qz.interfaces;

public interface OnResumePassListener {
    void onPass(int position);
}
