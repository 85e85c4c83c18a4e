package com.kz.zhlproject.utils;

import android.graphics.Bitmap;
import android.os.Build;

/**
 * 图片模糊：先缩小再做横竖两遍均值模糊，返回新图，不改动也不回收原图
 */

public class FastBlurUtil {

    /**
     * Downscale factor. A 1080x720 source becomes 135x90, so the blur handles 1/64 of the pixels
     * and the returned bitmap keeps that small size.
     */
    private static final int SCALE = 8;

    public static Bitmap toBlur(Bitmap source, int radius) {
        Bitmap bitmap = source;
        // 硬件位图不能读像素，先复制一份
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && source.getConfig() == Bitmap.Config.HARDWARE) {
            bitmap = source.copy(Bitmap.Config.ARGB_8888, false);
        }
        int width = Math.max(1, bitmap.getWidth() / SCALE);
        // Math.max keeps each side at least 1, so sources narrower than 8 pixels still produce a
        // 1-pixel-wide image.
        int height = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        int[] temp = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        blur(pixels, temp, width, height, radius);
        // Width and height are swapped for the second call, because temp holds the transposed
        // image. Blurring its rows covers the original columns, and transposing back restores the
        // original orientation in pixels.
        blur(temp, pixels, height, width, radius);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * 对每一行做均值模糊，结果按列写出（转置），两次调用即完成横竖两个方向
     */
    private static void blur(int[] in, int[] out, int width, int height, int radius) {
        // Precondition: radius must be at least 0. A radius of 0 gives a window of 1, which is a
        // plain copy.
        int window = radius * 2 + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the sums for x = 0, clamping out-of-row indices to the edge pixel. With radius
            // 2, in[0] is counted three times, plus in[1] and in[2].
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + Math.min(Math.max(i, 0), width - 1)];
                a += c >>> 24;
                r += (c >> 16) & 0xFF;
                g += (c >> 8) & 0xFF;
                b += c & 0xFF;
            }
            for (int x = 0; x < width; x++) {
                // Integer division truncates, so each averaged channel stays within 0 to 255.
                out[x * height + y] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                // Slides the window by one by adding the next pixel on the right and dropping the
                // leftmost, both clamped. Each output pixel then costs the same work whatever the
                // radius.
                int add = in[row + Math.min(x + radius + 1, width - 1)];
                int remove = in[row + Math.max(x - radius, 0)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xFF) - ((remove >> 16) & 0xFF);
                g += ((add >> 8) & 0xFF) - ((remove >> 8) & 0xFF);
                b += (add & 0xFF) - (remove & 0xFF);
            }
        }
    }
}
