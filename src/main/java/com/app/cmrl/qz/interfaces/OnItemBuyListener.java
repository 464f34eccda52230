/*
 * Callback reporting the list position of an item to buy.
 */
package com.app.cmrl.qz.interfaces;

public interface OnItemBuyListener {
    void onItemBuy(int position);
}
