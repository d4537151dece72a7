/*
 * Maps each ArrowDrawable attribute to its position in the ArrowDrawable array of attribute ids;
 * for example, index 0 is arrowExtraOffsetX and index 7 is shadowSize.
 */
package cn.bingoogolapple.transformerstip;

public final class R$styleable {
    public static int ArrowDrawable_ad_arrowExtraOffsetX = 0;

    public static int ArrowDrawable_ad_arrowExtraOffsetY = 1;

    public static int ArrowDrawable_ad_arrowGravity = 2;

    public static int ArrowDrawable_ad_arrowHeight = 3;

    public static int ArrowDrawable_ad_bgColor = 4;

    public static int ArrowDrawable_ad_radius = 5;

    public static int ArrowDrawable_ad_shadowColor = 6;

    public static int ArrowDrawable_ad_shadowSize = 7;
    /**
     * Entry i must be the id whose index constant equals i, so reordering the array or the
     * constants breaks the pairing.
     */
    public static int[] ArrowDrawable = {2130968617, 2130968618, 2130968619, 2130968620, 2130968621, 2130968624, 2130968625, 2130968626};

    private R$styleable() {
    }
}
