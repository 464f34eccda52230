/*
 * Agree and refuse callbacks for an interview, each given an item position.
 */
package com.app.cmrl.qz.interfaces;

public interface OnInterViewAcceptListener {

    void onInterAgree(int position);
    void onInterRefuse(int position);
}
