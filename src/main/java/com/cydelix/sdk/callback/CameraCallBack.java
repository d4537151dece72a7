package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's Camera part; every handler is optional. */
public abstract class CameraCallBack {
    public void onCameraPreviewStarted(String deviceId) { }
}
