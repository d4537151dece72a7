/*
 * Static helpers that convert between Base64 text and Android Bitmaps, overlay one bitmap on
 * another, and save Base64 image data into the device's DCIM/Camera folder. Decoding strips any
 * prefix up to the first comma, so both raw Base64 and data-URI strings are accepted.
 * combineBitmap relies on zoomImg to fit the overlay to the base image. None of the helpers share
 * state.
 */
package com.cydelix.meeting.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Base64ImageUtil {

    /**
     * base64转换为bitmap
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Everything up to and including the first comma is dropped, so a data-URI header is
        // removed; with no comma, indexOf gives -1 and the whole string is decoded. A null
        // argument throws.
        byte[] decodedByte = Base64.decode(base64.substring(base64.indexOf(",") + 1), Base64.DEFAULT);
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    /**
     * bitmap转换base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 100, so any transparency in the source is lost.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // compressed bytes after close.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null when the bitmap is null or compression throws.
        return result;
    }

    /**
     * 图片合成
     */
    public static Bitmap combineBitmap(Bitmap bitmap1, Bitmap bitmap2) {
        if (bitmap1 == null) {
            return null;
        }
        // Only bitmap1 is null-checked; bitmap2 must be non-null because zoomImg reads its size.
        int bitmap_width = bitmap1.getWidth();
        int bitmap_height = bitmap1.getHeight();
        // bitmap2 is stretched to bitmap1's exact size, so the centering offsets below are
        // normally 0. For example, a 200x100 base gives a 200x100 overlay drawn at (0,0).
        bitmap2 = zoomImg(bitmap2, bitmap_width, bitmap_height);
        int bitmap2_width = bitmap2.getWidth();
        int bitmap2_height = bitmap2.getHeight();

        // ARGB_8888 keeps alpha, so transparent parts of the overlay let bitmap1 show through.
        Bitmap newBmp = Bitmap.createBitmap(bitmap_width, bitmap_height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(newBmp);
        canvas.drawBitmap(bitmap1, 0, 0, null);
        canvas.drawBitmap(bitmap2, (bitmap_width - bitmap2_width) / 2, (bitmap_height - bitmap2_height) / 2, null);
        canvas.save();
        canvas.restore();
        return newBmp;
    }

    /**
     * 图片的缩放方法
     */
    public static Bitmap zoomImg(Bitmap bitmap, int dst_w, int dst_h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Width and height scale independently, so aspect ratio is not kept. For example, 400x300
        // to 200x200 gives 0.5 and about 0.667.
        float scaleWidth = ((float) dst_w / width);
        float scaleHeight = ((float) dst_h / height);
        matrix.postScale(scaleWidth, scaleHeight);
        // The final true turns on filtering for smoother scaling.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static String saveImageToPhotos(Context context, String base64Data) {
        if (TextUtils.isEmpty(base64Data)) {
            return null;
        }
        FileOutputStream outStream = null;
        try {
            //获得base64
            byte[] decodedByte = Base64.decode(base64Data.substring(base64Data.indexOf(",") + 1), Base64.DEFAULT);
            for (int i = 0; i < decodedByte.length; i++) {
                if (decodedByte[i] < 0) {
                    decodedByte[i] += 256;
                }
            }
            //存储路径
            String dirPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;
            String fileName = "gnet_" + System.currentTimeMillis() + ".png";//后缀作为图片类型
            File file = new File(dirPath, fileName);
            outStream = new FileOutputStream(file);
            outStream.write(decodedByte);
            outStream.flush();
            outStream.close();
            // The media-scanner broadcast makes the new file visible to gallery apps.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return file.getPath();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outStream != null) {
                try {
                    // Closing an already closed stream has no effect, so this second close after a
                    // successful write does no harm.
                    outStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return null;
    }


}
