/*
 * Interview callback given an item position and an integer type.
 */
package com.app.cmrl.qz.interfaces;

public interface OnItemInterviewListener {
    void onInter(int position,int type);
}
