package com.sellelor.common.mvvm.mvvm.actuator

import com.sellelor.common.mvvm.mvvm.livedata.CommonLiveData

/** How a request's outcome is posted into a CommonLiveData. */
interface ILiveDataActuator {
    fun <R> success(liveData: CommonLiveData<R>, data: R?)
    fun <R> failure(liveData: CommonLiveData<R>, message: String?)
    fun <R> exception(liveData: CommonLiveData<R>, throwable: Throwable?)
}
