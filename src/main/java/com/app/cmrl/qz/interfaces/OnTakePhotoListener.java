/*
 * Two argument-less callbacks choosing album or camera as the photo source.
 */
package com.app.cmrl.qz.interfaces;

public interface OnTakePhotoListener {
    void onAlbum();

    void onCamera();
}
