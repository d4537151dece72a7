package cn.norvavio.yun.meetingsdk.util.device.camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Cameras of the device for the preview screens, read from the platform camera service
 * (camera2): one DeviceInfo per camera with its id, a display name and its lens facing, whose
 * values are those of CameraSelector (0 front, 1 back). Remembers the camera the preview uses.
 */
public class CameraXHelper {
    private static final String TAG = "CameraXHelper";
    private static final CameraXHelper INSTANCE = new CameraXHelper();
    private final List<DeviceInfo> cameraList = new ArrayList<>();
    private DeviceInfo selectedDevice;

    public static class DeviceInfo {
        public int id;
        public String name;
        public int facing;

        public DeviceInfo(int id, String name, int facing) {
            this.id = id;
            this.name = name;
            this.facing = facing;
        }
    }

    public static CameraXHelper getInstance() {
        return INSTANCE;
    }

    /** Reads the camera list again; an error or a missing service leaves it empty. */
    public synchronized void init(Context context) {
        cameraList.clear();
        if (context == null) return;
        try {
            CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (manager == null) return;
            String[] ids = manager.getCameraIdList();
            for (int i = 0; i < ids.length; i++) {
                Integer facing = manager.getCameraCharacteristics(ids[i]).get(CameraCharacteristics.LENS_FACING);
                int lensFacing = facing == null ? CameraCharacteristics.LENS_FACING_EXTERNAL : facing;
                int nameRes = lensFacing == CameraCharacteristics.LENS_FACING_FRONT ? MeetingSdkResources.string.meetingsdk_camera_front
                        : lensFacing == CameraCharacteristics.LENS_FACING_BACK ? MeetingSdkResources.string.meetingsdk_camera_back
                        : MeetingSdkResources.string.meetingsdk_camera_external;
                int id;
                try {
                    id = Integer.parseInt(ids[i]);
                } catch (NumberFormatException e) {
                    id = i;
                }
                cameraList.add(new DeviceInfo(id, context.getString(nameRes), lensFacing));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "init " + e.getMessage());
        }
    }

    public synchronized boolean hasCameraDevices() {
        return !cameraList.isEmpty();
    }

    public synchronized List<DeviceInfo> getCameraList() {
        return new ArrayList<>(cameraList);
    }

    /** The first camera of that lens facing becomes the selected one; null clears it. */
    public synchronized void setSelectedDevice(Integer lensFacing) {
        selectedDevice = null;
        if (lensFacing == null) return;
        for (DeviceInfo info : cameraList) {
            if (info.facing == lensFacing) {
                selectedDevice = info;
                return;
            }
        }
    }

    public synchronized DeviceInfo getSelectedDevice() {
        return selectedDevice;
    }
}
