// Stand-in for io.agora.rtc2.video.VirtualBackgroundSource of the Agora RTC SDK 4.x (native, not
// loadable here): a virtual background (colour, image or blur).
package io.agora.rtc2.video;

public class VirtualBackgroundSource {
    public int backgroundSourceType, color, blurDegree;
    public String source;

    public VirtualBackgroundSource(int backgroundSourceType, int color, String source, int blurDegree) {
        this.backgroundSourceType = backgroundSourceType;
        this.color = color;
        this.source = source;
        this.blurDegree = blurDegree;
    }
}
