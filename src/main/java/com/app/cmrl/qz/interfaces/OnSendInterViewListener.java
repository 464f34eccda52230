/*
 * Interview callbacks: one sends a time string, one asks for date selection.
 */
package com.app.cmrl.qz.interfaces;

public interface OnSendInterViewListener {
    void onSendInterView(String time);

    void onSelectDate();
}
