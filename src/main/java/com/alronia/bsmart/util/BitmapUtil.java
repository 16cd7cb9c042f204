package com.alronia.bsmart.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片处理.
 */
public class BitmapUtil {

    private static final int SCALE = 4;     // the blur works on a bitmap this many times smaller
    private static final int RADIUS = 6;    // pixels averaged on each side

    /**
     * A blurred copy of source (a box blur across and then down), at a quarter of its size.
     */
    public static Bitmap getBlur(Context context, Bitmap source) {
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / SCALE),
                Math.max(1, source.getHeight() / SCALE), true);
        int w = small.getWidth();
        int h = small.getHeight();
        int[] pixels = new int[w * h];
        int[] across = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        blurLines(pixels, across, h, w, w, 1);
        blurLines(across, pixels, w, h, 1, w);
        Bitmap blur = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        blur.setPixels(pixels, 0, w, 0, 0, w, h);
        return blur;
    }

    // each of the lines (lineStep apart) has len pixels, step apart; every pixel becomes the
    // average of itself and its RADIUS neighbours on either side
    private static void blurLines(int[] in, int[] out, int lines, int len, int lineStep, int step) {
        for (int l = 0; l < lines; l++) {
            int start = l * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(len - 1, i + RADIUS); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | b / n;
            }
        }
    }

}
