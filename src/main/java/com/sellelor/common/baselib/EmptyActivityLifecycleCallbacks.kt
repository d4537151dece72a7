/*
 * Gives empty implementations of every ActivityLifecycleCallbacks method, so a subclass overrides
 * only the callbacks it needs and can still be registered with an Application.
 */
package com.sellelor.common.baselib

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 避免写比较多无效的覆写方法
 */
open class EmptyActivityLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {

    }
}
