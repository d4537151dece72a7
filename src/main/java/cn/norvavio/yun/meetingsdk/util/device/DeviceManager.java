/*
 * Routes the SDK's device queries and hot-plug registrations to two singletons: audio work goes to
 * AudioHelper and USB listing to UsbDeviceManager. This class keeps only the hot-plug state, a USB
 * broadcast receiver and an AudioDeviceCallback. registerDeviceHotSwapEvent sets both up and
 * unregisterDeviceHotSwapEvent tears both down, so the two calls belong in pairs with the same
 * Context. Several methods need API 23, and routing listeners take effect only from API 24.
 */
package cn.norvavio.yun.meetingsdk.util.device;

import android.Manifest;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRouting;
import android.os.Build;
import android.os.Handler;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.util.device.audio.AudioHelper;
import cn.norvavio.yun.meetingsdk.util.device.camera.callback.ICameraDevice;
import cn.norvavio.yun.meetingsdk.util.device.usb.UsbDeviceManager;
import cn.norvavio.yun.meetingsdk.util.device.usb.UsbReceiver;

import java.util.HashMap;
import java.util.List;

@Keep
public final class DeviceManager implements IDeviceManager {
    /**
     * Callback last stored by registerDeviceHotSwapEvent on API 23 and above;
     * unregisterStoredAudioCallback removes exactly this instance from AudioManager.
     */
    private AudioDeviceCallback audioDeviceCallback;

    private DeviceManager() {

    }

    /**
     * The JVM initialises this nested class, and so builds the single DeviceManager, only on the
     * first getInstance call, and class initialisation makes that creation thread-safe without
     * locks.
     */
    public static final class DeviceManagerHolder {

        private static final DeviceManager instance = new DeviceManager();

        private DeviceManagerHolder() {
        }

        static DeviceManager getInstance() {
            return instance;
        }
    }

    public static DeviceManager getInstance() {
        return DeviceManagerHolder.getInstance();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void addOnRoutingChangedListener(Context context, AudioRouting.OnRoutingChangedListener listener,
                                            Handler handler) {
        // The annotation asks only for API 23, but on API 23 nothing happens, because AudioHelper
        // attaches the listener to an AudioRecord, whose routing listeners exist from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            AudioHelper.getInstance().addOnRoutingChangedListener(context, listener, handler);
        }
    }

    @Override
    public boolean checkMicAvailability() {
        // A denied RECORD_AUDIO permission short-circuits with a centred toast and false; the
        // check uses the app-wide context, not a caller's.
        if (ContextCompat.checkSelfPermission(MeetingSDKApp.getInstance().getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_adcda0));
            return false;
        }
        // Shows the result only as a debug toast; the return below asks AudioHelper again instead
        // of reusing this value.
        ToastUtil.showToastDebug(AudioHelper.getInstance().validateMicAvailability() ? "麦克风可用" : "麦克风不可用");

        return AudioHelper.getInstance().validateMicAvailability();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public AudioDeviceInfo[] getAudioDevices(Context context) {
        return AudioHelper.getInstance().getDevicesInner(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public AudioDeviceInfo getAudioRoutedDevice() {
        return AudioHelper.getInstance().getRoutedDevice();
    }

    @Override
    public List<UsbDevice> getUsbCameraDeviceList() {
        return UsbDeviceManager.getInstance().getUsbCameraDeviceList();
    }

    @Override
    public HashMap<String, UsbDevice> getUsbDeviceList() {
        return UsbDeviceManager.getInstance().getDeviceList();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void registerAudioDeviceCallback(Context context, AudioDeviceCallback callback, Handler handler) {
        AudioHelper.getInstance().registerAudioDeviceCallback(context, callback, handler);
    }

    /**
     * Non-null exactly while the USB receiver is registered, so it also serves as the guard that
     * makes registration happen once.
     */
    private UsbReceiver mUsbReceiver;

    /**
     * The USB receiver is registered only on the first call, so later calls keep the first
     * ICameraDevice. The audio callback, however, is stored and registered on every call from M
     * on, replacing the one stored before.
     */
    @Override
    public void registerDeviceHotSwapEvent(@NonNull Context context, ICameraDevice iCameraDevice, AudioDeviceCallback audioDeviceCallback) {
        if (context == null) {
            return;
        }
        if (mUsbReceiver == null) {
            // The filter takes only the two USB attach and detach broadcast actions.
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
            filter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
            mUsbReceiver = new UsbReceiver();
            mUsbReceiver.setDeviceCallback(iCameraDevice);
            // From API 33 the overload with an export flag is used, so the receiver is registered
            // as not exported and other apps cannot send it broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(mUsbReceiver, filter);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Removing the previously stored callback first keeps AudioManager from holding two
            // registrations when this method runs more than once.
            unregisterStoredAudioCallback(context);
            this.audioDeviceCallback = audioDeviceCallback;
            // A null handler makes AudioManager deliver the callbacks on the main looper.
            registerAudioDeviceCallback(context, audioDeviceCallback, null);
        }


    }

    /**
     * The USB receiver and the stored audio callback are unregistered here, and the stored
     * reference is dropped.
     */
    @Override
    public void unregisterDeviceHotSwapEvent(@NonNull Context context) {
        // Context.unregisterReceiver throws if the receiver was not registered on that context, so
        // pass the context used for registration; a null context skips this step and keeps
        // mUsbReceiver set.
        if (mUsbReceiver != null && context != null) {
            context.unregisterReceiver(mUsbReceiver);
            mUsbReceiver = null;
        }
        unregisterStoredAudioCallback(context);
        audioDeviceCallback = null;
    }

    /**
     * Does nothing for a null context, when no callback is stored, or below API 23, and leaves
     * resetting the field to its callers.
     */
    private void unregisterStoredAudioCallback(Context context) {
        if (context != null && audioDeviceCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                audioManager.unregisterAudioDeviceCallback(audioDeviceCallback);
            }
        }
    }
}
