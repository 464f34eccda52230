/*
 * Click callback giving an item position plus X and Y coordinates.
 */
package com.app.cmrl.qz.interfaces;

public interface OnItemPointListener {
    void onItemPointClick(int position,int X,int Y);
}
