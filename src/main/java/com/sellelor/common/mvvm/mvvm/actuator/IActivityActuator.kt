package com.sellelor.common.mvvm.mvvm.actuator

import com.sellelor.common.mvvm.mvvm.IMvmView

/** What a screen does with a result for which it registered no handler. */
interface IActivityActuator {
    fun <R> success(mvmView: IMvmView, data: R?)
    fun failure(mvmView: IMvmView, message: String?)
    fun exception(mvmView: IMvmView, throwable: Throwable?)
}
