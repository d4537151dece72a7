/*
 * Finds attached USB devices through the system UsbManager, picks out cameras, and turns a
 * device's class code into a readable label. Callers get the one shared instance through
 * getInstance, whose holder class builds it on first use. getUsbCameraDeviceList reads the device
 * map from getDeviceList, which also logs each device, and keeps the devices that isUsbCamera
 * accepts. nameForClass is separate and looks only at the device-level class code.
 */
package cn.norvavio.yun.meetingsdk.util.device.usb;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class UsbDeviceManager {

    private static final String TAG = "UsbDeviceManager";
    /**
     * Fetched once in the constructor from the SDK application context, and used by every device
     * query afterwards.
     */
    private final UsbManager mUsbManager;

    /**
     * The first call loads UsbDeviceManagerHolder, whose static initializer runs the private
     * constructor; the JVM runs class initialization once, so all callers share that one object.
     */
    public static UsbDeviceManager getInstance() {
        return UsbDeviceManagerHolder.getInstance();
    }

    /**
     * Returns the map exactly as UsbManager provides it, keyed by device name; logging every entry
     * is its only side effect.
     */
    public HashMap<String, UsbDevice> getDeviceList() {
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        for (UsbDevice device : deviceList.values()) {
            Log.d(TAG, device.toString());
        }
        return deviceList;
    }

    /**
     * The result is never null: with no devices, or no cameras, it is an empty list.
     */
    public List<UsbDevice> getUsbCameraDeviceList(){
        ArrayList<UsbDevice> uvcDevices = new ArrayList<>();
        HashMap<String, UsbDevice> deviceList = getDeviceList();
        if (deviceList != null) {
            for (UsbDevice usbDevice : deviceList.values()) {
                if(isUsbCamera(usbDevice)){
                    uvcDevices.add(usbDevice);
                }
            }
        }
        return uvcDevices;
    }

    /**
     * A device with interfaces counts as a camera if any interface reports class 0x0e; for
     * example, a device with an audio interface and a video interface returns true on the second
     * one. Only a device with no interfaces falls back to the device-level class and subclass
     * pair. A null device returns false.
     */
    public boolean isUsbCamera(UsbDevice usbDevice){
        // 根据 USB 类代码判断
        if(usbDevice == null){
            return false;
        }
        if(usbDevice.getInterfaceCount() > 0){
            for (int i=0; i < usbDevice.getInterfaceCount(); i++){
                UsbInterface usbInterface = usbDevice.getInterface(i);
                //  interfaceClass 映射了用途，0x0e 表示设备是 Video 设备比如摄像头
                if(usbInterface != null &&  usbInterface.getInterfaceClass() == 0x0e){
                    return true;
                }
            }
        }else {
            //  deviceClass 映射了设备的用途，0xef 与子类 0x02 组合时视为摄像头设备
            if(usbDevice.getDeviceClass() == 0xef && usbDevice.getDeviceSubclass() == 0x02){
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the device-level class code to a fixed label and returns an empty string for a null
     * device. Interface classes are never read, so a device that declares its class per interface
     * gets no label here.
     */
    public String nameForClass(UsbDevice device) {
        if(device == null){
            return "";
        }
        int devClass=device.getDeviceClass();
        String result="";

        switch (devClass) {
            // In USB, class 0x00 means each interface declares its own class, so no device-level
            // label applies and the result stays empty.
            case 0x00:
                break;
            case 0x01:
                result="Audio";
                break;
            case 0x02:
                result="Communications";
                break;
            case 0x03:
                result="Human Interface Device";
                break;
            case 0x05:
                result="Physical";
                break;
            case 0x06:
                result="Still Image";
                break;
            case 0x07:
                result="Printer";
                break;
            case 0x08:
                result="Mass Storage";
                break;
            case 0x09:
                result="Hub";
                break;
            case 0x0a:
                result="CDC Control";
                break;
            case 0x0b:
                result="Content Smart Card";
                break;
            case 0x0d:
                result="Content Security";
                break;
            case 0x0e:
                result="Video";
                break;
            case 0xe0:
                result="Wireless Controller";
                break;
            case 0xef:
                result="Wireless Miscellaneous";
                break;
            // Formats the code itself, so 0xff yields "Vendor Specific 0xff".
            case 0xff:
                result=String.format("Vendor Specific 0x%02x", devClass);
                break;
        }

        // Codes with no case, such as 0x04, fall through the switch and return the initial empty
        // string.
        return result;
    }

    /**
     * Private so that instances come only from the holder; it needs MeetingSDKApp to have a
     * context at the first getInstance call.
     */
    private UsbDeviceManager() {
        mUsbManager = (UsbManager) MeetingSDKApp.getInstance().getContext()
                .getSystemService(Context.USB_SERVICE);
    }

    public static final class UsbDeviceManagerHolder {

        private UsbDeviceManagerHolder() {
        }

        private static final UsbDeviceManager instance = new UsbDeviceManager();

        static UsbDeviceManager getInstance() {
            return instance;
        }
    }
}
