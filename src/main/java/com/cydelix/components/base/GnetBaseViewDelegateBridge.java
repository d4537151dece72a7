/*
 * Abstract delegate that redeclares getLifecycle as public and @NonNull while returning the
 * parent's value unchanged.
 */
package com.cydelix.components.base;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.sellelor.common.base.BaseViewDelegate;

/**
 * {@link BaseViewDelegate} 桥接类，保证方法向上可见
 */
public abstract class GnetBaseViewDelegateBridge extends BaseViewDelegate {

    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }
}
