// Stand-in for io.agora.rtc2.video.BeautyOptions of the Agora RTC SDK 4.x (native, not loadable
// here): the beauty filter's levels.
package io.agora.rtc2.video;

public class BeautyOptions {
    public int lighteningContrastLevel;
    public float lighteningLevel, smoothnessLevel, rednessLevel;
}
