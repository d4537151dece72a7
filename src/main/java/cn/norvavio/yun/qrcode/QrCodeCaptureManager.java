/*
 * Replaces the library's fatal error handling for the scan screen. A missing camera permission
 * shows a prompt dialog that closes the activity when confirmed. Any other error shows a toast and
 * closes the activity at once.
 */
package cn.norvavio.yun.qrcode;

import app.util.DialogHelper2;
import app.util.ToastUtils2;

import android.app.Activity;

import cn.norvavio.yun.R;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.CaptureManager;

public class QrCodeCaptureManager extends CaptureManager {

    private Activity activity;
    private final String permissionErrorTag = "MissCameraPermission";

    public QrCodeCaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        super(activity,barcodeView);
        this.activity = activity;
        // The library reports the tag given here back as the error string.
        // displayFrameworkBugMessageAndExit relies on that to recognise a missing permission.
        setShowMissingCameraPermissionDialog(true, permissionErrorTag);
    }

    @Override
    protected void displayFrameworkBugMessageAndExit(String error) {
        if (permissionErrorTag.equals(error)) {
            DialogHelper2.showPromptDialog(activity, activity.getString(R.string.permission_camera_refuse), () -> closeActivity());
            return;
        }
        ToastUtils2.showToast(R.string.qrcode_open_camera_fail);
        activity.finish();
    }

    private void closeActivity() {
        activity.finish();
    }
}
