/*
 * Click callback addressed by group position and child position within it.
 */
package com.app.cmrl.qz.interfaces;

public interface OnItemHeaderClickListener {
    void onItemClick(int groupPosition,int childPosition);
}
