/*
 * Six order actions, each given the item position: invoice, QxOrder, copy, pay, contract signing
 * and package purchase.
 */
package com.app.cmrl.qz.interfaces;

public interface OnItemOrderOperateListener {
    void onItemInvoice(int position);

    void onItemQxOrder(int position);

    void onItemCopy(int position);

    void onItemPay(int position);

    void onItemSigningContract(int position);

    void onItemBuyPackage(int position);
}
