package cn.norvavio.yun.meetingsdk.multidevice.callback;

import java.util.List;

import cn.norvavio.yun.meetingsdk.multidevice.bean.MultiLinkDeviceModel.DeviceInfo;

/** The devices linked to this meeting member (TV, pad, PC…) and which of them carry audio and camera. */
public interface ILinkDeviceHandler {
    List<DeviceInfo> getDeviceList();

    void addDevice(DeviceInfo deviceInfo);

    DeviceInfo getCurrentAudioDevice();

    DeviceInfo getCurrentCameraDevice();

    void changeAudioDevice(String deviceId, boolean isOn);

    void changeCameraDevice(String deviceId, boolean isOn);

    String getDeviceTypeName(int type);

    DeviceInfo getDeviceByDeviceId(String deviceId);

    void removeAllDevices();

    void removeDevice(DeviceInfo deviceInfo);

    void setUserId(String userId, String deviceId);

    DeviceInfo getDeviceByUserId(String userId);

    List<DeviceInfo> sortList();
}
