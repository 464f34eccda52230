/*
 * Salary change callback with position, integer type, and small and max values as strings.
 */
package com.app.cmrl.qz.interfaces;

public interface OnSalaryChangeListener {
    void onChangeClick(int pos, int type,String small,String max);
}
