// Stand-in for the CaptureHelper of Jenly's ZXingLite scanner as the cast module vendors it
// (com.sellelor.cast.ui.widget.zxing; not served). The camera is a device that this JVM lacks:
// the helper keeps the options it is given and its lifecycle state, opens no camera and so never
// decodes a frame; its callback is not called.
package com.sellelor.cast.ui.widget.zxing;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import com.google.zxing.BarcodeFormat;
import java.util.Collection;

public class CaptureHelper {
    private final Activity activity;
    private final SurfaceView surfaceView;
    private final ScanView scanView;
    private final View ivTorch;
    private OnCaptureCallback callback;
    private boolean playBeep;
    private boolean fullScreenScan;
    private Collection<BarcodeFormat> decodeFormats;
    private boolean supportLuminanceInvert;
    private boolean continuousScan;
    private boolean created;
    private boolean resumed;
    private boolean cameraOpen;

    public CaptureHelper(Activity activity, SurfaceView surfaceView, ScanView scanView, View ivTorch) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        this.scanView = scanView;
        this.ivTorch = ivTorch;
    }

    public void onCreate() {
        created = true;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.callback = callback;
        return this;
    }

    public CaptureHelper playBeep(boolean playBeep) {
        this.playBeep = playBeep;
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
        return this;
    }

    public CaptureHelper decodeFormats(Collection<BarcodeFormat> decodeFormats) {
        this.decodeFormats = decodeFormats;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean supportLuminanceInvert) {
        this.supportLuminanceInvert = supportLuminanceInvert;
        return this;
    }

    public CaptureHelper continuousScan(boolean continuousScan) {
        this.continuousScan = continuousScan;
        return this;
    }

    /** No camera here: nothing is opened, so no frame is decoded. */
    public void initCamera() {
        cameraOpen = false;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        created = false;
        callback = null;
    }

    /** Pinch zoom of the camera: there is none, so the event is not used. */
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
