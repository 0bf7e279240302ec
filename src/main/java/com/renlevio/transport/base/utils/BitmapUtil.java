/*
 * Decodes image files at reduced size, first reading only their bounds and then sampling by a
 * power of two, and scales bitmaps with a matrix.
 */
package com.renlevio.transport.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * 图片解码与缩放工具。
 */
public class BitmapUtil {

    /**
     * 按目标宽度解码图片：以 2 的幂次采样，解出的宽度不小于 reqWidth（原图更窄时按原图解码）。
     * 解码失败返回 null。
     */
    public static Bitmap getBitmapFromFile(String path, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A bounds-only decode returns no bitmap; non-positive sizes mean the file could not be
        // read as an image.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        if (reqWidth > 0) {
            // Doubles while the halved width stays at least reqWidth: 4000 px with reqWidth 1000
            // goes 1, 2, 4 and stops, decoding 1000 px; an 800 px image stays at 1.
            while (options.outWidth / (sampleSize * 2) >= reqWidth) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 按比例缩放，返回新的 Bitmap，原图不回收。
     */
    public static Bitmap scale(Bitmap bitmap, float scaleX, float scaleY) {
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        // Filtering is on, and the whole source rectangle is transformed.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
