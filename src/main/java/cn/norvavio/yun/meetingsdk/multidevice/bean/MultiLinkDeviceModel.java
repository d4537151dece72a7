/*
 * Maintains the list of devices linked to a meeting and implements ILinkDeviceHandler over it.
 * addDevice refuses a device whose deviceId or userId is already listed, inserts it at the front,
 * then re-sorts so idle devices come before devices in use, each group ordered by type code.
 * changeAudioDevice and changeCameraDevice set the in-use flags; turning a flag on clears it on
 * every other listed device. Static and instance helpers turn a type string into a code and a code
 * into a localized name or drawable id. Lookups return the first match in list order.
 */
package cn.norvavio.yun.meetingsdk.multidevice.bean;

import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.DeviceUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.multidevice.callback.ILinkDeviceHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MultiLinkDeviceModel implements Serializable, ILinkDeviceHandler {
    private static final String TAG = "MultiLinkDeviceInfo";

    /**
     * Stays null until getDeviceList or addDevice first creates it; the other methods treat null
     * as empty.
     */
    private List<DeviceInfo> deviceInfos;

    /**
     * Maps a type string to the code stored in DeviceInfo.type: "pad" gives 1, "phone" 2, "pc" 3
     * and "tv" 4. Matching uses String.equals, so "PC" gives 0, as does any other string.
     */
    public static int getDeviceType(String deviceTypeStr) {
        // Needed because a switch on a null String throws NullPointerException.
        if (TextUtils.isEmpty(deviceTypeStr)) {
            return 0;
        }
        int type;
        switch (deviceTypeStr) {
            case "pad":
                type = 1;
                break;
            case "phone":
                type = 2;
                break;
            case "pc":
                type = 3;
                break;
            case "tv":
                type = 4;
                break;
            default:
                type = 0;
                break;
        }
        return type;
    }

    /**
     * Returns the live list rather than a copy, so callers' edits change this model; when no list
     * exists it first creates a synchronized one.
     */
    @Override
    public List<DeviceInfo> getDeviceList() {
        if (deviceInfos == null) {
            deviceInfos = Collections.synchronizedList(new ArrayList<>());
        }
        return deviceInfos;
    }

    /**
     * A null deviceInfo is ignored. A null or empty deviceId or userId never matches an existing
     * entry, so such a device is always added.
     */
    @Override
    public void addDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        if (deviceInfos == null) {
            deviceInfos = new ArrayList<>();
        }
        // On a successful add, this lookup and the userId lookup below each log a not-found
        // warning.
        DeviceInfo device = getDeviceByDeviceId(deviceInfo.deviceId);
        if (device != null) {
            return;
        }

        // 同一个userId的设备不再添加
        DeviceInfo deviceInfoUserId = getDeviceByUserId(deviceInfo.userId);
        if (deviceInfoUserId != null) {
            return;
        }

        // Collections.sort is stable, so among devices with the same in-use state and type the
        // newest stays first.
        deviceInfos.add(0, deviceInfo);
        sortList();
    }

    /**
     * Returns null when CommonUtil.isListValid rejects the list or no device has isAudioUsed;
     * otherwise returns the first match in list order.
     */
    @Override
    public DeviceInfo getCurrentAudioDevice() {
        if (CommonUtil.isListValid(deviceInfos)) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (deviceInfo.isAudioUsed) {
                    return deviceInfo;
                }
            }
        }
        return null;
    }


    @Override
    public DeviceInfo getCurrentCameraDevice() {
        if (CommonUtil.isListValid(deviceInfos)) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (deviceInfo.isCameraUsed) {
                    return deviceInfo;
                }
            }
        }
        return null;
    }

    /**
     * Example with A in use and B idle: changeAudioDevice(B, true) sets B on and A off.
     * changeAudioDevice(A, false) clears only A. An unknown id with isOn true clears every device.
     * The list is not re-sorted here, so the order catches up only at the next sortList or
     * addDevice.
     */
    @Override
    public void changeAudioDevice(String deviceId, boolean isOn) {
        LogUtil.d(TAG, "Switch audio to  isOn=" + isOn);
        // An empty id returns before any flag changes, even when isOn is false.
        if (TextUtils.isEmpty(deviceId)) return;
        if (CommonUtil.isListValid(deviceInfos)) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                LogUtil.d(TAG, "Switch audio to name=" + deviceInfo.getDeviceName());
                if (deviceId.equals(deviceInfo.deviceId)) {
                    deviceInfo.isAudioUsed = isOn;
                } else {
                    if (isOn) {
                        deviceInfo.isAudioUsed = false;
                    }
                }
            }
            LogUtil.d(TAG, "Refreshed the status bar changeAudioDevice");
        }
    }

    /**
     * Same rules as changeAudioDevice, applied to isCameraUsed.
     */
    @Override
    public void changeCameraDevice(String deviceId, boolean isOn) {
        LogUtil.d(TAG, "Switch video to  isOn=" + isOn);
        if (TextUtils.isEmpty(deviceId)) return;
        if (CommonUtil.isListValid(deviceInfos)) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                LogUtil.d(TAG, "Switch video to name=" + deviceInfo.getDeviceName());
                if (deviceId.equals(deviceInfo.deviceId)) {
                    deviceInfo.isCameraUsed = isOn;
                } else {
                    if (isOn) {
                        deviceInfo.isCameraUsed = false;
                    }
                }
            }
            LogUtil.d(TAG, "Refreshed the status bar changeCameraDevice");
        }
    }

    /**
     * Unlike DeviceInfo.getDeviceTypeName, an unknown code here gives an empty string instead of
     * the unknown-device text.
     */
    @Override
    public String getDeviceTypeName(int type) {
        String deviceTypeName;
        switch (type) {
            case 1:
                deviceTypeName = AppUtil.getString(R.string.meetingsdk_device_type_pad);
                break;
            case 2:
                deviceTypeName = AppUtil.getString(R.string.meetingsdk_device_type_phone);
                break;
            case 3:
                deviceTypeName = AppUtil.getString(R.string.meetingsdk_device_type_pc);
                break;
            case 4:
                deviceTypeName = AppUtil.getString(R.string.meetingsdk_device_type_tv);
                break;
            default:
                deviceTypeName = "";
                break;
        }
        return deviceTypeName;
    }

    /**
     * A null or empty id, or no match, returns null and logs a warning.
     */
    @Override
    public DeviceInfo getDeviceByDeviceId(String deviceId) {
        if (CommonUtil.isListValid(deviceInfos) && !TextUtils.isEmpty(deviceId)) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (deviceId.equals(deviceInfo.deviceId)) {
                    return deviceInfo;
                }
            }
        }
        LogUtil.w(TAG, "No corresponding device found");

        return null;
    }


    /**
     * Empties the existing list object instead of replacing it, so references obtained from
     * getDeviceList see it empty.
     */
    @Override
    public void removeAllDevices() {
        if (CommonUtil.isListValid(deviceInfos)) {
            deviceInfos.clear();
        }
    }

    /**
     * Removes every entry whose deviceId equals the argument's; because TextUtils.equals treats
     * two nulls as equal, a null deviceId removes all entries with a null deviceId.
     */
    @Override
    public void removeDevice(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            return;
        }
        if (CommonUtil.isListValid(deviceInfos)) {
            Iterator<DeviceInfo> iterator = deviceInfos.iterator();
            while (iterator.hasNext()) {
                DeviceInfo item = iterator.next();
                // Removing through the iterator avoids the ConcurrentModificationException that
                // list.remove would cause inside this loop; null entries are skipped.
                if (item != null && TextUtils.equals(deviceInfo.deviceId, item.deviceId)) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Does nothing when the deviceId is not found. Unlike addDevice, it does not check whether
     * another device already holds this userId.
     */
    @Override
    public void setUserId(String userId, String deviceId) {
        LogUtil.d(TAG, "设置设备用户id userId=" + userId);
        DeviceInfo deviceInfo = getDeviceByDeviceId(deviceId);
        if (deviceInfo != null) {
            deviceInfo.userId = userId;
        }
    }

    /**
     * A null or empty userId returns null without scanning; otherwise the first device in list
     * order with an equal userId is returned.
     */
    @Override
    public DeviceInfo getDeviceByUserId(String userId) {
        if (CommonUtil.isListValid(deviceInfos) && !TextUtils.isEmpty(userId)) {
            for (DeviceInfo deviceInfo : deviceInfos) {
                if (userId.equals(deviceInfo.userId)) {
                    return deviceInfo;
                }
            }
        }
        LogUtil.w(TAG, "No corresponding device found");

        return null;
    }


    /**
     * Sorts in place and returns the same list instance, or null when no list exists yet.
     */
    @Override
    public List<DeviceInfo> sortList() {
        if (deviceInfos == null || deviceInfos.size() <= 0) {
            return deviceInfos;
        }

        Collections.sort(deviceInfos, new Comparator<DeviceInfo>() {
            @Override
            public int compare(MultiLinkDeviceModel.DeviceInfo o1, MultiLinkDeviceModel.DeviceInfo o2) {
                // Two null entries, or a null and any other entry, compare as equal and keep their
                // relative order.
                if (o1 == null || o2 == null) {
                    return 0;
                }
                // 正在使用音频或视频的设备排到后面
                if ((o1.isAudioUsed || o1.isCameraUsed) != (o2.isAudioUsed || o2.isCameraUsed)) {
                    // A device counts as in use when either flag is set, and in-use devices sort
                    // after idle ones.
                    return (o1.isAudioUsed || o1.isCameraUsed) ? 1 : -1;
                }
                // Ties are ordered by ascending type code. For example, idle pc (3), idle pad (1)
                // and in-use phone (2) end as pad, pc, phone.
                return Integer.compare(o1.type, o2.type);
            }
        });
        return deviceInfos;
    }


    /**
     * Mutable record for one linked device; the model flips its in-use flags and setUserId changes
     * its userId.
     */
    public static class DeviceInfo implements Serializable {
        /**
         * Key used by getDeviceByDeviceId, removeDevice and the change methods.
         */
        public String deviceId;
        public String deviceName;
        /**
         * 1-pad, 2-phone,3-pc,4-tv
         */
        public int type;
        public boolean isLocalUser;
        public boolean isCameraUsed;
        public boolean isAudioUsed;
        public String userId;


        public String getDeviceName() {
            if (isLocalDevice()) {
                if (TextUtils.isEmpty(deviceName)) {
                    // The looked-up name is cached in deviceName, so later calls skip DeviceUtil.
                    deviceName = DeviceUtil.getDeviceName();
                }
                // The local-device suffix is appended on each call and never stored, so deviceName
                // stays free of it.
                return deviceName + AppUtil.getString(R.string.meetingsdk_text_local_device);
            } else {
                return deviceName;
            }
        }


        /**
         * Same mapping as the model's getDeviceTypeName, but an unknown code such as 0 gives the
         * unknown-device text.
         */
        public String getDeviceTypeName() {
            String deviceTypeName;
            switch (type) {
                case 1:
                    deviceTypeName = AppUtil.getString(R.string.meetingsdk_device_type_pad);
                    break;
                case 2:
                    deviceTypeName = AppUtil.getString(R.string.meetingsdk_device_type_phone);
                    break;
                case 3:
                    deviceTypeName = AppUtil.getString(R.string.meetingsdk_device_type_pc);
                    break;
                case 4:
                    deviceTypeName = AppUtil.getString(R.string.meetingsdk_device_type_tv);
                    break;
                default:
                    deviceTypeName = AppUtil.getString(R.string.meetingsdk_tv_device_unknown);
                    break;
            }
            return deviceTypeName;
        }

        /**
         * 设备logo
         */
        public int getTypeLogo() {
            // Unknown codes, including the 0 that getDeviceType returns for unrecognized strings,
            // fall back to the phone icon.
            int typeLogo;
            switch (type) {
                case 1:
                    typeLogo = R.drawable.meetingsdk_icon_device_pad;
                    break;
                case 2:
                    typeLogo = R.drawable.meetingsdk_icon_device_phone;

                    break;
                case 3:
                    typeLogo = R.drawable.meetingsdk_icon_device_pc;

                    break;
                case 4:
                    typeLogo = R.drawable.meetingsdk_icon_device_tv;
                    break;
                default:
                    typeLogo = R.drawable.meetingsdk_icon_device_phone;
                    break;
            }
            return typeLogo;
        }

        /**
         * 设备logo
         */
        public int getTypeLogoWithBg() {
            // Unknown codes fall back to the mobile background logo.
            int typeLogo;
            switch (type) {
                case 1:
                    typeLogo = R.drawable.meetingsdk_ic_logo_pad_bg;
                    break;
                case 2:
                    typeLogo = R.drawable.meetingsdk_ic_logo_mobile_bg;

                    break;
                case 3:
                    typeLogo = R.drawable.meetingsdk_ic_logo_pc_bg;

                    break;
                case 4:
                    typeLogo = R.drawable.meetingsdk_ic_logo_tv_bg;
                    break;
                default:

                    typeLogo = R.drawable.meetingsdk_ic_logo_mobile_bg;
                    break;
            }
            return typeLogo;
        }

        /**
         * 设备小logo
         */
        public int getTypeLogoSmall(boolean white) {
            // For every type, white picks the white variant; unknown codes use the mobile pair.
            int typeLogo;
            switch (type) {
                case 1:
                    typeLogo = R.drawable.meetingsdk_ic_logo_pad_small;
                    if (white) {
                        typeLogo = R.drawable.meetingsdk_ic_logo_pad_small_white;

                    }
                    break;
                case 2:
                    typeLogo = R.drawable.meetingsdk_ic_logo_mobile_small;
                    if (white) {
                        typeLogo = R.drawable.meetingsdk_ic_logo_mobile_small_white;

                    }
                    break;
                case 3:
                    typeLogo = R.drawable.meetingsdk_ic_logo_pc_small;
                    if (white) {
                        typeLogo = R.drawable.meetingsdk_ic_logo_pc_small_white;

                    }
                    break;
                case 4:
                    typeLogo = R.drawable.meetingsdk_ic_logo_tv_small;
                    if (white) {
                        typeLogo = R.drawable.meetingsdk_ic_logo_tv_small_white;

                    }
                    break;
                default:
                    typeLogo = R.drawable.meetingsdk_ic_logo_mobile_small;
                    if (white) {
                        typeLogo = R.drawable.meetingsdk_ic_logo_mobile_small_white;

                    }
                    break;
            }
            return typeLogo;
        }


        /**
         * getDeviceName relies on this flag to decide whether to fill in the name and append the
         * local-device suffix.
         */
        public boolean isLocalDevice() {
            return isLocalUser;
        }

    }
}
