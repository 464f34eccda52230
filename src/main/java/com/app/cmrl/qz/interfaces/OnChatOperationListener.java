/*
 * Agree and refuse callbacks, each addressed by group and child position.
 */
package com.app.cmrl.qz.interfaces;

public interface OnChatOperationListener {
    void onAgree(int groupPosition,int childPosition);
    void onRefuse(int groupPosition,int childPosition);
}
