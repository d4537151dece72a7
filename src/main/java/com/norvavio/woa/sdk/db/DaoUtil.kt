/*
 * A MediatorLiveData of lists whose addSource and removeSource both throw
 * UnsupportedOperationException, so no sources can be attached or detached through them.
 */
package com.norvavio.woa.sdk.db

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

object DaoUtil {
    class CombinedLiveData<T> : MediatorLiveData<List<T>>() {
        override fun <S : Any?> addSource(source: LiveData<S>, onChanged: Observer<in S>) {
            throw UnsupportedOperationException()
        }

        override fun <S : Any?> removeSource(toRemote: LiveData<S>) {
            throw UnsupportedOperationException()
        }
    }
}
