/*
 * Scales a bitmap to a target width and keeps its aspect ratio.
 */
package com.syraria.jiayihui.utils;

import android.graphics.Bitmap;

public class MyImageUtils {

    /** 按宽度等比缩放图片 */
    public static Bitmap resizeImageByWidth(Bitmap bitmap, int width) {
        // The height is rounded and is at least 1: a 400x300 bitmap scaled to width 200 gives 150.
        int height = Math.max(1, Math.round((float) bitmap.getHeight() * width / bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
