/*
 * Encodes a bitmap as PNG bytes at full quality, and can recycle the bitmap once the encoding is
 * done.
 */
package app.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

    public static byte[] bitmapToPngBytes(Bitmap image, boolean needRecycle) {
        ByteArrayOutputStream outBytes = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.PNG, 100, outBytes);
        // Recycling comes after compress so the pixels are still valid while encoding; the caller
        // must not use a recycled bitmap afterwards.
        if (needRecycle) {
            image.recycle();
        }

        byte[] result = outBytes.toByteArray();
        try {
            outBytes.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
