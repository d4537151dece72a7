package com.norvavio.woa.lib.wui.widget;

/** Adapter type of GridLayoutView, which takes none yet (its setAdapter refuses every adapter). */
public abstract class BaseGridAdapter {
}
