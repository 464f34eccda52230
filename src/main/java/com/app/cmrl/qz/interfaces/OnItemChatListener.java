/*
 * Item click callback carrying the position and a string item type.
 */
package com.app.cmrl.qz.interfaces;

public interface OnItemChatListener {
    void onItemClick(int position,String itemType);
}
