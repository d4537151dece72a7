package com.cydelix.sdk.device;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

import com.cydelix.sdk.callback.VideoDeviceCallBack;
import com.sellelor.common.baselib.util.BaseContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The cameras of the device, read from camera2: the built-in ones (front, back) and the USB ones
 * (LENS_FACING_EXTERNAL), whose coming and going it reports to the added callbacks.
 */
public class VideoDeviceManager {
    private static final VideoDeviceManager INSTANCE = new VideoDeviceManager();

    public static VideoDeviceManager getInstance() { return INSTANCE; }

    private final List<VideoDeviceCallBack> callBacks = new CopyOnWriteArrayList<>();
    private boolean watching;

    private CameraManager cameraManager() {
        Context context = BaseContextHolder.getContext();
        return (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /** Every camera, built-in first as camera2 lists them. */
    public List<VideoDevice> getVideoDevices() {
        List<VideoDevice> list = new ArrayList<>();
        try {
            CameraManager manager = cameraManager();
            for (String id : manager.getCameraIdList()) {
                try {
                    Integer facing = manager.getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                    list.add(new VideoDevice(id, facing != null && facing == CameraCharacteristics.LENS_FACING_EXTERNAL));
                } catch (Exception e) {
                    // this camera could not be read, e.g. unplugged meanwhile: skip it
                }
            }
        } catch (Exception e) {
            // no camera service: no cameras
        }
        return list;
    }

    /** The built-in cameras. */
    public List<VideoDevice> getInsertVideoDevices() {
        List<VideoDevice> list = new ArrayList<>();
        for (VideoDevice d : getVideoDevices()) if (!d.isUsb()) list.add(d);
        return list;
    }

    public long Count() { return getVideoDevices().size(); }

    public boolean isUsbCamera(String deviceId) {
        for (VideoDevice d : getVideoDevices()) if (d.DeviceID().equals(deviceId)) return d.isUsb();
        return false;
    }

    public void addVideoDeviceCallBack(VideoDeviceCallBack callBack) {
        if (callBack == null || callBacks.contains(callBack)) return;
        callBacks.add(callBack);
        if (watching) return;
        try {
            cameraManager().registerAvailabilityCallback(availability, new Handler(Looper.getMainLooper()));
            watching = true;
        } catch (Exception e) {
            // no camera service: nothing to watch
        }
    }

    public void removeVideoDeviceCallBack(VideoDeviceCallBack callBack) {
        callBacks.remove(callBack);
    }

    private final List<String> usbIds = new CopyOnWriteArrayList<>();

    private final CameraManager.AvailabilityCallback availability = new CameraManager.AvailabilityCallback() {
        @Override
        public void onCameraAvailable(String cameraId) {
            if (!isUsbCamera(cameraId) || usbIds.contains(cameraId)) return;
            usbIds.add(cameraId);
            for (VideoDeviceCallBack c : callBacks) c.onUsbCameraConnect(toInt(cameraId));
        }

        @Override
        public void onCameraUnavailable(String cameraId) {
            // an opened camera is unavailable too; only a camera gone from the list was unplugged
            for (VideoDevice d : getVideoDevices()) if (d.DeviceID().equals(cameraId)) return;
            if (!usbIds.remove(cameraId)) return;
            for (VideoDeviceCallBack c : callBacks) c.onUsbCameraDisconnect(toInt(cameraId));
        }
    };

    private static int toInt(String id) {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
