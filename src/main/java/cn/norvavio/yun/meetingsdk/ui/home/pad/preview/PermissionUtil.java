/*
 * requestPermissions turns the permission into one of two request codes and asks through the
 * fragment. The fragment must pass its onRequestPermissionsResult on to handlePermission, which
 * maps the code back to the callback set for that permission. A callback must therefore be set
 * before the answer arrives. destroy drops the fragment and both callbacks, and after it checks
 * return false and requests do nothing.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.preview;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

/**
 * Camera and microphone permissions of a preview or settings page: asks through the fragment and
 * hands the answer (granted or not) to the page's callback for that permission.
 */
public class PermissionUtil {

    /**
     * Each code comes back with the fragment's result and picks the callback in handlePermission.
     */
    public static final int REQUEST_CODE_CAMERA = 1001;
    public static final int REQUEST_CODE_MICROPHONE = 1002;

    private Fragment fragment;
    private ActivityResultCallback<Boolean> cameraPermissionCallback;
    private ActivityResultCallback<Boolean> microPhonePermissionCallback;

    public PermissionUtil(Fragment fragment) {
        this(fragment, null);
    }

    public PermissionUtil(Fragment fragment, IWebMeetingCallback webMeetingCallback) {
        this.fragment = fragment;
    }

    public PermissionUtil setCameraPermissionCallback(ActivityResultCallback<Boolean> callback) {
        cameraPermissionCallback = callback;
        return this;
    }

    public PermissionUtil setMicroPhonePermissionCallback(ActivityResultCallback<Boolean> callback) {
        microPhonePermissionCallback = callback;
        return this;
    }

    public boolean isCameraPermissionsGranted() {
        return isGranted(Manifest.permission.CAMERA);
    }

    public boolean isAudioPermissionsGranted() {
        return isGranted(Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Returns false, rather than throwing, when the fragment is gone or has no context.
     */
    private boolean isGranted(String permission) {
        return fragment != null && fragment.getContext() != null
                && ContextCompat.checkSelfPermission(fragment.getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** Asks for Manifest.permission.CAMERA or RECORD_AUDIO; the answer comes back through handlePermission. */
    @SuppressWarnings("deprecation")
    public void requestPermissions(String permission) {
        // A detached or destroyed fragment drops the request, and no callback fires.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        // Any permission other than CAMERA is sent with the microphone code.
        int requestCode = Manifest.permission.CAMERA.equals(permission) ? REQUEST_CODE_CAMERA : REQUEST_CODE_MICROPHONE;
        fragment.requestPermissions(new String[]{permission}, requestCode);
    }

    /** Called from the fragment's onRequestPermissionsResult. */
    public void handlePermission(int requestCode, int[] grantResults) {
        // A null or empty result array counts as denied; only the first entry is read, because
        // each request asks for one permission.
        boolean granted = grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        // An unknown request code finds no callback, and the result is ignored.
        ActivityResultCallback<Boolean> callback = requestCode == REQUEST_CODE_CAMERA ? cameraPermissionCallback
                : requestCode == REQUEST_CODE_MICROPHONE ? microPhonePermissionCallback : null;
        if (callback != null) {
            callback.onActivityResult(granted);
        }
    }

    public void destroy() {
        fragment = null;
        cameraPermissionCallback = null;
        microPhonePermissionCallback = null;
    }

    /** Opens the system page of this app's permissions. */
    public static void gotoPermission(Activity activity) {
        // Opens the app's details page in system settings for this package.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
