/*
 * Holds no members and gives callers nothing to call.
 */
package cn.norvavio.yun.meetingsdk.util.device.usb;

public final class UsbDeviceUtils {
}
