/*
 * Callback receiving a selected date as a single string value.
 */
package com.app.cmrl.qz.interfaces;

public interface OnDateSelectedListener {
    void onDateSelected(String date);
}
