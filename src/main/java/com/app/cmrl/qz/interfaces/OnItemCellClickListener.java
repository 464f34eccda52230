/*
 * Cell click callback addressed by group position and child position.
 */
package com.app.cmrl.qz.interfaces;

public interface OnItemCellClickListener {
    void onItemCellClick(int groupPosition, int childPosition);
}
