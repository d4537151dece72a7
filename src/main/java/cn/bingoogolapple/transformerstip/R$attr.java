/*
 * Holds integer attribute ids for an arrow drawable; the same eight values appear, in the same
 * order, in the ArrowDrawable array of R$styleable.
 */
package cn.bingoogolapple.transformerstip;

public final class R$attr {
    public static int ad_arrowExtraOffsetX = 2130968617;

    public static int ad_arrowExtraOffsetY = 2130968618;

    public static int ad_arrowGravity = 2130968619;

    public static int ad_arrowHeight = 2130968620;

    public static int ad_bgColor = 2130968621;

    public static int ad_radius = 2130968624;

    public static int ad_shadowColor = 2130968625;

    public static int ad_shadowSize = 2130968626;

    private R$attr() {
    }
}
