/*
 * Four argument-less callbacks: start select, end select, reset and confirm.
 */
package com.app.cmrl.qz.interfaces;

public interface OnSelectMonthListener {
    void onStartSelect();
    void onEndSelect();
    void onReset();
    void onConfirm();
}
