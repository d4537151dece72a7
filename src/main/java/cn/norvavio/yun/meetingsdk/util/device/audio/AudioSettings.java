/*
 * Declares an empty final class without any fields or methods.
 */
package cn.norvavio.yun.meetingsdk.util.device.audio;

public final class AudioSettings {
}
