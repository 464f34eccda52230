/*
 * Callback receiving a selected time as a single string value.
 */
package com.app.cmrl.qz.interfaces;

public interface OnTimePickerListener {
    void onTimeSelected(String time);
}
