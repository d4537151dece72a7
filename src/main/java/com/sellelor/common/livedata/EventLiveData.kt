/*
 * Each setValue bumps a counter, and each observer is wrapped together with the counter value it
 * saw when it subscribed. The wrapper only forwards non-null values once the counter has moved
 * past that snapshot. Normal subscriptions therefore skip the value already stored. Sticky
 * subscriptions use -1, so they receive it.
 */
package com.sellelor.common.livedata

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicInteger

/**
 * 基于版本号的 LiveData：观察者只收到其版本之后设置的非 null 值
 */
open class EventLiveData<T> : MutableLiveData<T>() {
    /**
     * 当前版本号
     */
    private val mCurrentVersion = AtomicInteger()

    /**
     * The counter is increased before super dispatches, so wrappers called during that dispatch
     * already see the new version.
     */
    override fun setValue(value: T) {
        mCurrentVersion.getAndIncrement()
        super.setValue(value)
    }

    /**
     * 普通模式订阅(新观察者订阅不会收到通知)
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // Example: if the counter is 3 at subscription, a redelivery of the stored value is
        // skipped (3 > 3 fails), and the next set (counter 4) is delivered.
        super.observe(owner, createObserverWrapper(observer, mCurrentVersion.get()))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(createObserverWrapper(observer, mCurrentVersion.get()))
    }

    /**
     * 粘性订阅模式(新观察者订阅会收到通知)
     */
    fun observeSticky(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, createObserverWrapper(observer))
    }

    fun observeStickyForever(observer: Observer<in T>) {
        super.observeForever(createObserverWrapper(observer))
    }


    /**
     * This bypasses the version bump and stores null, which every wrapper ignores. No one is
     * notified, and later sticky observers get nothing.
     */
    fun clean() {
        super.setValue(null)
    }

    override fun removeObserver(observer: Observer<in T>) {
        if (observer::class.java.isAssignableFrom(ObserverWrapper::class.java)) {
            super.removeObserver(observer)
            return
        }
        // The fresh wrapper matches the registered one because equality and hashCode depend only
        // on the inner observer, not the version.
        super.removeObserver(createObserverWrapper(observer))
    }

    companion object {
        //起始版本号
        private const val START_VERSION = -1
    }

    /**
     * 创建观察者加壳
     */
    private fun createObserverWrapper(observer: Observer<in T>, version: Int = START_VERSION): ObserverWrapper<T> {
        return ObserverWrapper(observer, version)
    }

    /**
     * 观察者加壳
     */
    inner class ObserverWrapper<T>(val mObserver: Observer<in T>, val mVersion: Int) : Observer<T?> {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other?.javaClass != ObserverWrapper::class.java) return false

            other as ObserverWrapper<*>

            if (mObserver != other.mObserver) return false

            return true
        }

        override fun hashCode(): Int {
            return mObserver.hashCode()
        }

        override fun onChanged(t: T?) { //只有当数据发生变化的时候才会回调
            if (mCurrentVersion.get() > mVersion) {
                t ?: return //如果值为null则不发送
                mObserver.onChanged(t)
            }
        }
    }
}
