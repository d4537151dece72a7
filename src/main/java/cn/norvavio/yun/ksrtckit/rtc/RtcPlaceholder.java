/*
 * Final class that declares no fields or methods.
 */
package cn.norvavio.yun.ksrtckit.rtc;

public final class RtcPlaceholder {
}
