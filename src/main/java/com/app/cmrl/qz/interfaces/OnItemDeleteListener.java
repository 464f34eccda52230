/*
 * Callback reporting the position whose delete control was clicked.
 */
package com.app.cmrl.qz.interfaces;

public interface OnItemDeleteListener {
    void onDeleteClick(int position);
}
