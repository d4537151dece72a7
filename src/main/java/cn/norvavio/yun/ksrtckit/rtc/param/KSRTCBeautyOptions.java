/*
 * A mutable holder of beauty filter settings handed to IKSRTCSevice.setBeautyEffectOptions with an
 * enable flag.
 */
package cn.norvavio.yun.ksrtckit.rtc.param;

/** Beauty filter options: contrast level and lightening, redness, smoothness from 0.0 to 1.0. */
public class KSRTCBeautyOptions {
    /**
     * getValue gives 0, 1 and 2 for low, normal and high contrast.
     */
    public enum ContrastLevel {
        LIGHTENING_CONTRAST_LOW(0),
        LIGHTENING_CONTRAST_NORMAL(1),
        LIGHTENING_CONTRAST_HIGH(2);

        private final int value;

        ContrastLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public ContrastLevel contrastLevel = ContrastLevel.LIGHTENING_CONTRAST_NORMAL;
    /**
     * The floats start at 0.0f, so a new instance asks for no lightening, redness or smoothness.
     */
    public float lightening;
    public float redness;
    public float smoothness;

    public KSRTCBeautyOptions() {
    }

    /**
     * Arguments run contrast, lightening, smoothness, redness, which is not the order the fields
     * are declared in.
     */
    public KSRTCBeautyOptions(ContrastLevel contrastLevel, float lightening, float smoothness, float redness) {
        this.contrastLevel = contrastLevel;
        this.lightening = lightening;
        this.smoothness = smoothness;
        this.redness = redness;
    }
}
