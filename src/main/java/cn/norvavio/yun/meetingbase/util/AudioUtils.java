package cn.norvavio.yun.meetingbase.util;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;

/**
 * Which audio output is connected. Routes use the RTC engine's numbers: 0 wired headset,
 * 3 speakerphone, 5 bluetooth headset.
 */
public final class AudioUtils {
    public static final int ROUTE_HEADSET = 0;
    public static final int ROUTE_SPEAKERPHONE = 3;
    public static final int ROUTE_BLUETOOTH = 5;

    private AudioUtils() {
    }

    private static AudioDeviceInfo find(Context context, int... types) {
        AudioManager am = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) return null;
        for (AudioDeviceInfo device : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            for (int type : types) if (device.getType() == type) return device;
        }
        return null;
    }

    /** The connected wired headset or headphones, or null. */
    public static AudioDeviceInfo getWiredHeadsetOn(Context context) {
        return find(context, AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES, AudioDeviceInfo.TYPE_USB_HEADSET);
    }

    public static boolean isWiredHeadsetOn(Context context) {
        return getWiredHeadsetOn(context) != null;
    }

    private static AudioDeviceInfo getBluetooth(Context context) {
        return find(context, AudioDeviceInfo.TYPE_BLUETOOTH_SCO, AudioDeviceInfo.TYPE_BLUETOOTH_A2DP);
    }

    public static boolean isBluetoothHeadsetOn(Context context) {
        return getBluetooth(context) != null;
    }

    /** Product name of the connected bluetooth headset, "" when none. */
    public static String getConnectedBltDeviceName(Context context) {
        AudioDeviceInfo device = getBluetooth(context);
        return device == null || device.getProductName() == null ? "" : device.getProductName().toString();
    }

    /** Route the audio goes to now: bluetooth before wired headset before the speaker. */
    public static int getModel(Context context) {
        if (isBluetoothHeadsetOn(context)) return ROUTE_BLUETOOTH;
        if (isWiredHeadsetOn(context)) return ROUTE_HEADSET;
        return ROUTE_SPEAKERPHONE;
    }

    /** Route to choose for the microphone: the same order as getModel. */
    public static int choiceAudioModel(Context context) {
        return getModel(context);
    }
}
