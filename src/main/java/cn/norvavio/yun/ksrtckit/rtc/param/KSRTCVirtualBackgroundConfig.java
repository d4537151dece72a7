/*
 * The three constants are the values backgroundSourceType is compared against. A new instance
 * starts on the colour type, with color and blurDegree preset and source null.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

/** Virtual background: a colour, an image path or a blur. */
public class KSRTCVirtualBackgroundConfig {
    public static final int BACKGROUND_COLOR = 1;
    public static final int BACKGROUND_IMG = 2;
    public static final int BACKGROUND_BLUR = 3;

    public int backgroundSourceType = BACKGROUND_COLOR;
    public int color = 0xffffff;
    public String source;
    public int blurDegree = 3;

    @Override
    public String toString() {
        // A null source prints as 'null' between the quotes.
        return "KSRTCVirtualBackgroundConfig{backgroundSourceType=" + backgroundSourceType + ", color=" + color
                + ", source='" + source + "', blurDegree=" + blurDegree + '}';
    }
}
