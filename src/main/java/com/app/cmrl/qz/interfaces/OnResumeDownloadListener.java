/*
 * Two argument-less callbacks, one for the local choice, one for download.
 */
package com.app.cmrl.qz.interfaces;

public interface OnResumeDownloadListener {
    void onClickLocal();
    void onClickDownload();
}
