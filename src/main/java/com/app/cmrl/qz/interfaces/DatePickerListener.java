/*
 * Callback receiving a picked date as separate year, month and day numbers.
 */
package com.app.cmrl.qz.interfaces;

public interface DatePickerListener {
    void onDateSelected(int year, int month, int dayOfMonth);
}
