/*
 * Declares an empty final class that has no fields or methods.
 */
package cn.norvavio.yun.meetingsdk.util.device;

public final class DeviceSupport {
}
