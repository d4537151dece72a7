/*
 * Screen that reads a QR code, either live from the camera or from an image the user picks, and
 * returns its text to the caller. intent() starts it for a result through ActivityLauncherBuilder.
 * onCreate builds the scanner view and hands it to QrCodeCaptureManager. That manager then
 * receives each lifecycle call and every permission result except code 201, and starts decoding.
 * On the image path, the picked Uri goes to QrCodeDecoder. Non-empty text comes back under
 * "SCAN_RESULT" with RESULT_OK.
 */
package cn.norvavio.yun.qrcode;

import app.util.ToastUtils2;

import scanner.ActivityLauncherBuilder;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.R;
import cn.norvavio.yun.base.BaseActivity;
import cn.norvavio.yun.meetingbase.common.PermissionTool;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class QrCodeActivity extends BaseActivity implements View.OnClickListener {

    private DecoratedBarcodeView barcodeScannerView;
    private QrCodeCaptureManager capture;
    /**
     * Request code for the image picker, matched in onActivityResult.
     */
    private static final int REQUEST_PHOTO = 10;

    /**
     * Sets the layout and returns its scanner view. onCreate must call this before it builds the
     * capture manager.
     */
    protected DecoratedBarcodeView initializeContent() {
        setContentView(R.layout.qrcode_activity);
        return (DecoratedBarcodeView) findViewById(R.id.qrcode_barcode_scanner);
    }

    public static void intent(Activity context, int requestCode) {
        ActivityLauncherBuilder builder = new ActivityLauncherBuilder(context);
        builder.setTag("QR_CODE");
        builder.setFlags(0);
        builder.setAnimated(false);
        builder.setFullScreen(false);
        builder.setTargetClass(QrCodeActivity.class);
        builder.setForResult(true);
        builder.setRequestCode(requestCode);
        builder.launch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        barcodeScannerView = initializeContent();
        capture = new QrCodeCaptureManager(this, barcodeScannerView);
        // Reads scan options from the intent and restores saved state before decoding starts.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
        findViewById(R.id.qrcode_back).setOnClickListener(this);
        findViewById(R.id.qrcode_image).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        capture.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 201 is the code onClick passes to PermissionTool for storage. A grant opens the picker,
        // and anything else is left to PermissionTool.
        if (requestCode == 201) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getQrCodeImage();
            } else {
                PermissionTool.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
            }
        } else {
            // Every other code goes to the capture manager.
            capture.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the first chance at each key. Only keys it does not handle fall
        // through to the default handling.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qrcode_back) {
            onBackPressed();
        } else if (v.getId() == R.id.qrcode_image) {
            // The picker opens at once from Android 13 (API 33) on, or when permission is already
            // held. Otherwise the grant arrives with code 201.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    || PermissionTool.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    201, true, null)) {
                getQrCodeImage();
            }
        }
    }

    private void getQrCodeImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data does nothing, and the screen stays open.
        if (requestCode == REQUEST_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            parseQrCode(data.getData());
        }
    }

    private void parseQrCode(Uri uri) {
        String result = QrCodeDecoder.decodeQrCode(uri);
        // The decoder returns null on any failure. After the toast the screen stays open, so the
        // user can scan or pick again.
        if (TextUtils.isEmpty(result)) {
            ToastUtils2.showToast("qrcode parse failed");
        } else {
            Intent intent = new Intent();
            // Callers read the decoded text from this extra.
            intent.putExtra("SCAN_RESULT", result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
