package com.cydelix.sdk.device;

/** One camera of the device: its id (the camera2 id) and whether it is plugged in over USB. */
public class VideoDevice {
    private final String deviceId;
    private final boolean usb;

    public VideoDevice(String deviceId, boolean usb) {
        this.deviceId = deviceId;
        this.usb = usb;
    }

    public String DeviceID() { return deviceId; }

    /** The name shown for the camera; camera2 gives no name but its id. */
    public String DisplayName() { return deviceId; }

    public boolean isUsb() { return usb; }
}
