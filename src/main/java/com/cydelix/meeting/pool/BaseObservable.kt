/*
 * Keeps a synchronized, duplicate-free list of observers and runs a lambda on each one.
 * Notification works on a snapshot taken under the lock, so observers added or removed during a
 * round do not affect it.
 */
package com.cydelix.meeting.pool

import java.util.Vector

abstract class BaseObservable<T> {
    private var obs: Vector<T> = Vector()

    @Synchronized
    fun addObserver(o: T?) {
        if (o == null) throw NullPointerException()
        if (!obs.contains(o)) {
            obs.addElement(o)
        }
    }

    @Synchronized
    fun countObservers(): Int {
        return obs.size
    }

    @Synchronized
    fun deleteObserver(o: T) {
        obs.removeElement(o)
    }

    @Synchronized
    fun deleteObservers() {
        obs.removeAllElements()
    }

    fun notifyObservers(function: T.() -> Unit) {
        val arrLocal = synchronized(this) { obs.toArray() }
        // 倒序通知快照中的观察者
        for (i in arrLocal.indices.reversed()) {
            @Suppress("UNCHECKED_CAST")
            (arrLocal[i] as T).run(function)
        }
    }
}
