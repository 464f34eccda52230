/*
 * Single-method callback reporting a clicked item's position in the list.
 */
package com.app.cmrl.qz.interfaces;

public interface OnItemClickListener {
    void onItemClick(int position);
}
