/*
 * Upload result callback: success flag plus the resulting head image url string.
 */
package com.app.cmrl.qz.interfaces;

public interface OnUploadImageListener {
    void onUpload(boolean success,String headUrl);
}
