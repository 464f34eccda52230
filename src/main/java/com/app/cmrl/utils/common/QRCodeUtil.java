/*
 * Encodes a text payload into a square QR code bitmap with ZXing and, when the logo resource
 * decodes, paints that logo over the centre. Encoding uses UTF-8 and a one-module quiet zone. The
 * bit matrix is copied pixel by pixel into an ARGB_8888 bitmap, and the logo is then drawn onto
 * that same bitmap.
 */
package com.app.cmrl.utils.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

public class QRCodeUtil {

    /**
     * 生成 size×size 的二维码，中间叠加 logoResId 对应的图片；失败返回 null
     */
    public static Bitmap createQRCodeWithResource(String content, int size, int logoResId, Context context) {
        // Empty content or a size of zero or less returns null before any encoding starts.
        if (TextUtils.isEmpty(content) || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // 高容错，中间盖住 logo 后仍可识别
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // MARGIN is the quiet zone measured in modules; a value of 1 keeps the code close to the
        // bitmap's edges.
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix bitMatrix;
        try {
            bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Pixels are stored row by row: pixel (x, y) goes to index y*size+x. For example, x 3 and
        // y 2 with size 10 lands at index 23.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap qrBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        qrBitmap.setPixels(pixels, 0, size, 0, 0, size, size);

        Bitmap logo = null;
        try {
            // A decode failure is logged and handled the same way as a missing logo, so the plain
            // code is returned.
            logo = BitmapFactory.decodeResource(context.getResources(), logoResId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (logo == null) {
            return qrBitmap;
        }
        // logo 占二维码边长的 1/5
        int logoSize = size / 5;
        // For size 500, logoSize is 100 and left is 200, so the logo covers pixels 200 to 300 on
        // both axes. With a null source rect, the whole logo is scaled into that square.
        int left = (size - logoSize) / 2;
        Canvas canvas = new Canvas(qrBitmap);
        canvas.drawBitmap(logo, null, new Rect(left, left, left + logoSize, left + logoSize), null);
        return qrBitmap;
    }
}
