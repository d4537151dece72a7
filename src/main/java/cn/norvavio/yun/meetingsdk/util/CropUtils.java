package cn.norvavio.yun.meetingsdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/**
 * Avatar picking: a photo from the camera or the gallery, then the system crop to a square
 * image in the cache; the result goes to a CropHandler (src 1 camera, 2 gallery).
 */
public class CropUtils {
    private static final String TAG = "CropUtils";
    public static final int REQUEST_CAMERA = 0x3101;
    public static final int REQUEST_GALLERY = 0x3102;
    public static final int REQUEST_CROP = 0x3103;
    private static int lastSrc;

    public interface CropHandler {
        void handleCropResult(Uri uri, int src);

        void handleCropError(Intent data);
    }

    private static File file(Activity activity, String name) {
        return new File(activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir(), name);
    }

    private static Uri shareUri(Activity activity, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(activity, MeetingAppUtil.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    public static void pickAvatarFromCamera(Activity activity, Fragment fragment) {
        if (activity == null) return;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(activity, file(activity, "avatar_camera.jpg")));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void pickAvatarFromGallery(Activity activity, Fragment fragment) {
        if (activity == null) return;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_GALLERY);
    }

    private static void crop(Activity activity, Fragment fragment, Uri source, int src) {
        lastSrc = src;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        Uri output = shareUri(activity, file(activity, "avatar_crop.jpg"));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.setClipData(ClipData.newRawUri("output", output));
        intent.putExtra("outputFormat", "JPEG");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    /** Takes every activity result; codes other than the three above are ignored. */
    public static void handleResult(Activity activity, Fragment fragment, CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (activity == null || handler == null) return;
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_GALLERY && requestCode != REQUEST_CROP) return;
        if (resultCode != Activity.RESULT_OK) {
            LogUtil.d(TAG, "handleResult canceled, requestCode = " + requestCode);
            return;
        }
        try {
            if (requestCode == REQUEST_CAMERA) {
                crop(activity, fragment, shareUri(activity, file(activity, "avatar_camera.jpg")), 1);
            } else if (requestCode == REQUEST_GALLERY) {
                if (data == null || data.getData() == null) {
                    handler.handleCropError(data);
                    return;
                }
                crop(activity, fragment, data.getData(), 2);
            } else {
                File out = file(activity, "avatar_crop.jpg");
                if (out.exists()) {
                    handler.handleCropResult(Uri.fromFile(out), lastSrc);
                } else {
                    handler.handleCropError(data);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "handleResult " + e.getMessage());
            handler.handleCropError(data);
        }
    }
}
