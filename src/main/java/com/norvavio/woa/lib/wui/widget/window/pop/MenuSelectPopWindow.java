/*
 * Abstract base that holds its context only through a weak reference, plus a private string-keyed
 * value map that starts empty.
 */
package com.norvavio.woa.lib.wui.widget.window.pop;

import android.content.Context;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 带选择的下拉框
 */
public abstract class MenuSelectPopWindow {

    /**
     * 上下文
     */
    protected final WeakReference<Context> contextRef;

    private final HashMap<String, Object> valueMap;

    public MenuSelectPopWindow(@NonNull Context context) {
        // The context can be garbage-collected, so contextRef.get() may later return null and must
        // be checked.
        this.contextRef = new WeakReference<>(context);
        valueMap = new HashMap<>();
    }
}
