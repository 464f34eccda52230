/*
 * Share callbacks taking a target position with a type, or a Bitmap.
 */
package com.app.cmrl.qz.interfaces;

import android.graphics.Bitmap;

public interface OnShareClickListener {
    void onShareClick(int posTarget,int type);
    //生成bitmap
    void onShareImage(Bitmap bitmap, int posTarget);

}
