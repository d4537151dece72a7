package com.cydelix.sdk.callback;

import com.tang.meetingsdk.*;

/** Events of the meeting SDK's VideoDevice part; every handler is optional. */
public interface VideoDeviceCallBack {
    default void onUsbCameraConnect(int deviceId) { }
    default void onUsbCameraDisconnect(int deviceId) { }
}
