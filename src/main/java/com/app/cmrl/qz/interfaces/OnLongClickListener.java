/*
 * Long-press callback reporting the position of the pressed item.
 */
package com.app.cmrl.qz.interfaces;

public interface OnLongClickListener {
    void onItemLongClick(int position);
}
