package com.app.cmrl.qz.model;

import android.net.Uri;

public class ImageInfo {
    private String url;//远程相对路径
    private Uri imgUri;//本地选取的图片
    private String fileName;

    /**
     * The "add" tile of an image grid: neither a url nor a local Uri.
     */
    public static ImageInfo addImageInfo() {
        return new ImageInfo();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Uri getImgUri() {
        return imgUri;
    }

    public void setImgUri(Uri imgUri) {
        this.imgUri = imgUri;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
