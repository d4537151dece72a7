/*
 * Pairs a name string with an integer bitrate field, both unset by default, and prints both in
 * toString.
 */
package cn.norvavio.yun.ksrtckit.rtc.mediaplayer.bean;

public class KSRTCSrcInfo {
    public int bitrateInKbps;
    public String name;

    @Override
    public String toString() {
        return "KSRTCSrcInfo{" + "bitrateInKbps=" + bitrateInKbps + ", name='" + name + '\'' + '}';
    }
}
