/*
 * Forwards each request outcome into the given CommonLiveData, so its observers receive the data,
 * a failure message or an exception from one source.
 */
package com.sellelor.common.mvvm.mvvm.actuator.impl

import com.sellelor.common.mvvm.mvvm.actuator.ILiveDataActuator
import com.sellelor.common.mvvm.mvvm.livedata.CommonLiveData

class DefaultLiveDataActuator : ILiveDataActuator {
    override fun <R> success(liveData: CommonLiveData<R>, data: R?) {
        // Null data is passed on unchanged.
        liveData.postValue(data)
    }

    override fun <R> failure(liveData: CommonLiveData<R>, message: String?) {
        liveData.postFailureMessage(message)
    }

    override fun <R> exception(liveData: CommonLiveData<R>, throwable: Throwable?) {
        liveData.postException(throwable)
    }
}
