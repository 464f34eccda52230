/*
 * Three argument-less callbacks, one per payment option named by its method.
 */
package com.app.cmrl.qz.interfaces;

public interface OnPaymentListener {
    void onAliPay();

    void onWeChatPay();

    void onPublicTransfer();
}
