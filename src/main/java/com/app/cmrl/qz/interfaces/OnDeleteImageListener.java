/*
 * Two position callbacks: one for clicking an image item, one for deleting it.
 */
package com.app.cmrl.qz.interfaces;

public interface OnDeleteImageListener {
    void onItemClick(int position);

    void onDeleteImage(int position);
}
