package com.sellelor.common.mvvm.base

import android.os.Bundle

/**
 * Init hooks of an activity run by ActivityDelegateImpl: window first, then the arguments
 * (false finishes the activity), then the layout and the IView steps.
 */
interface IActivity : IView {
    fun initWidows() {}

    fun initArgs(bundle: Bundle?): Boolean = true

    /** True keeps GnetTool from creating the @BindViewModel fields of this screen. */
    fun preventCreateViewModel(): Boolean = false
}
