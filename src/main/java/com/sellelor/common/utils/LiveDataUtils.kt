/*
 * Sets a MutableLiveData value from any thread. On the main thread it is assigned at once, and
 * from any other thread the assignment is posted to a main-looper Handler and runs later.
 */
package com.sellelor.common.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData

object LiveDataUtils {
    private val mainHandler: Handler by lazy { Handler(Looper.getMainLooper())  }

    private fun <T> setLiveData(liveData: MutableLiveData<T>, data: T) {
        mainHandler.post {
            liveData.value = data
        }
    }

    fun <T> updateLiveData(liveData: MutableLiveData<T>, data: T) {
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            liveData.value = data
        } else {
            setLiveData(liveData, data)
        }
    }

}
