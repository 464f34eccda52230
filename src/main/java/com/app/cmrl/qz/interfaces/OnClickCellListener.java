/*
 * Callback for a clicked cell, given its day and an integer type.
 */
package com.app.cmrl.qz.interfaces;

public interface OnClickCellListener {
    void onClickCell(int day,int type);
}
