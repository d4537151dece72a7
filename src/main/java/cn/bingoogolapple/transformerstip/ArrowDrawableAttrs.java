package cn.bingoogolapple.transformerstip;

import cn.norvavio.yun.R;

/** ArrowDrawable's styleable and the indexes of its attributes in it (generated R, under names ArrowDrawable reads). */
final class ArrowDrawableAttrs {
    static final int[] ATTRS = R.styleable.ArrowDrawable;
    static final int ARROW_COLOR = R.styleable.ArrowDrawable_ad_bgColor;
    static final int SHADOW_COLOR = R.styleable.ArrowDrawable_ad_shadowColor;
    static final int ARROW_SIZE = R.styleable.ArrowDrawable_ad_arrowHeight;
    static final int SHADOW_RADIUS = R.styleable.ArrowDrawable_ad_shadowSize;
    static final int RADIUS = R.styleable.ArrowDrawable_ad_radius;
    static final int OFFSET_X = R.styleable.ArrowDrawable_ad_arrowExtraOffsetX;
    static final int OFFSET_Y = R.styleable.ArrowDrawable_ad_arrowExtraOffsetY;
    static final int GRAVITY = R.styleable.ArrowDrawable_ad_arrowGravity;

    private ArrowDrawableAttrs() {
    }
}
