package com.sellelor.common.widget.view.sharpview;

/** A view whose background is a rounded bubble with an arrow on one side (see SharpViewRenderProxy). */
public interface SharpView {
    enum ArrowDirection { LEFT, TOP, RIGHT, BOTTOM }

    SharpViewRenderProxy getRenderProxy();
}
