/*
 * Reads QR text from an image Uri, with the image read in two passes. The first pass reads only
 * the image bounds and picks a power-of-two sample size, so the bitmap stays near 600×600. The
 * second pass decodes the reduced bitmap in RGB_565, and its pixels go to ZXing's QRCodeReader.
 * Each step returns null instead of throwing. decodeQrCode therefore yields null for a null Uri,
 * an unsupported scheme, an unreadable stream or an image with no readable code.
 */
package cn.norvavio.yun.qrcode;

import com.google.zxing.common.HybridBinarizer;

import com.google.zxing.qrcode.QRCodeReader;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import cn.norvavio.yun.YunApp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

public class QrCodeDecoder {

    public static String decodeQrCode(Uri uri) {
        // Uses the application context for the content resolver, with 600×600 as the target size.
        Result result = decodeBitmapQr(loadSampledBitmap(YunApp.getInstance(), uri, 600, 600));
        return result == null ? null : result.getText();
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                             int reqHeight) {
        int initialInSamepleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;
        // An image already within both limits is decoded at full size.
        if (height <= reqHeight && width <= reqWidth) {
            return initialInSamepleSize;
        }

        final int halfHeight = height / 2;
        final int halfWidth = width / 2;

        // Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        while ((halfHeight / initialInSamepleSize) >= reqHeight
                && (halfWidth / initialInSamepleSize) >= reqWidth) {
            initialInSamepleSize *= 2;
        }
        return initialInSamepleSize;
    }

    private static void closeQuietly(InputStream stream) {
        if (stream == null)
            return;

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Bitmap loadSampledBitmap(Context context, Uri imageBitmapUri, int maxWidth,
                                            int maxHeight) {
        if (imageBitmapUri == null)
            return null;

        String scheme = imageBitmapUri.getScheme();
        // Only content and file Uris are read. Any other scheme returns null before a stream is
        // opened.
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)
                && !ContentResolver.SCHEME_FILE.equals(scheme)) {
            return null;
        }

        Bitmap result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass uses up its stream, so each pass opens a new one.
            decodeBounds(context, imageBitmapUri, options);
            options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
            options.inJustDecodeBounds = false;
            // RGB_565 uses two bytes per pixel instead of four, which halves the bitmap's memory.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            result = decodeSampled(context, imageBitmapUri, options);
        } catch (Exception e) {
            // Any exception, including a missing file, leaves result null.
            e.printStackTrace();
        }

        return result;
    }

    private static void decodeBounds(Context context, Uri imageBitmapUri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream input = null;
        try {
            // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight, and no
            // bitmap is allocated.
            ContentResolver resolver = context.getContentResolver();
            input = resolver.openInputStream(imageBitmapUri);
            BitmapFactory.decodeStream(input, null, options);
        } finally {
            closeQuietly(input);
        }
    }

    private static Bitmap decodeSampled(Context context, Uri imageBitmapUri, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(imageBitmapUri);
            return BitmapFactory.decodeStream(input, null, options);
        } finally {
            closeQuietly(input);
        }

    }

    /**
     * Decodes a QR code from the bitmap.
     *
     * @return {@link ScanResult}, or null if the bitmap is null or cannot be decoded
     */
    private static Result decodeBitmapQr(Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth(), height = bitmap.getHeight();
            int size = width * height;
            // One int per pixel. Rows are copied with a stride equal to the width.
            int[] pixels = new int[size];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
            BinaryBitmap lightBinaryBitmap = new BinaryBitmap(
                    new HybridBinarizer(source));
            QRCodeReader reader = new QRCodeReader();
            try {
                // Any decode exception is logged and yields null, for example ZXing's
                // NotFoundException when no code is present.
                return reader.decode(lightBinaryBitmap, DecodeHintsFactory.create());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        } else {
            return null;
        }
    }
}
