/*
 * Builds a fixed temp photo path, resolves a picked image's content or file URI to a filesystem
 * path, and launches the system image picker. Each method stands alone and shares no state.
 */
package com.sellelor.customer.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.sellelor.customer.R;

public class ImgSelectUtil {
    /**
     * Each call returns the same file name in the app-specific external directory, so a later
     * photo written there replaces the earlier one.
     */
    public String getPhotoFileName(Context context) {
        return context.getExternalFilesDir("tangPictures").getAbsolutePath() + "/tempIMPic.jpg";
    }

    /**
     * A content URI is resolved by reading the "_data" column of the first row the resolver
     * returns. The result is null when the query yields no cursor or no rows. A file URI returns
     * its path directly. Any other scheme, or a null URI or scheme, gives null.
     */
    public String getRealPath(Context context, Uri uri) {
        String path;
        if (uri != null && uri.getScheme() != null) {
            if (uri.getScheme().toString().compareTo("content") == 0) {
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                path = null;
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        }
                    } finally {
                        // Closing in finally releases the cursor even when getColumnIndexOrThrow
                        // throws for a missing column.
                        cursor.close();
                    }
                }
                return path;
            } else if (uri.getScheme().compareTo("file") == 0) {
                return uri.getPath();
            }
        }
        return null;
    }

    public void selectPhotoFromPhone(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // The picked image comes back to the activity's onActivityResult under the given
            // requestCode.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // Reached when no app can handle the pick intent.
            Toast.makeText(activity, activity.getString(R.string.gnet_camera_failed), Toast.LENGTH_LONG).show();
        }
    }
}
