package cn.norvavio.yun.meeting.common.util

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/**
 * A LiveData holder of meeting state. It keeps every value it is given, null too (DataHelper.safeClear
 * empties the holders with `value = null` when a meeting ends, so the next meeting starts from none);
 * unless [allowNullValue] is set, its observers are not called with null. [clear] empties it as well.
 */
open class MeetingLiveData<T> : MutableLiveData<T> {
    private val allowNullValue: Boolean
    private val wrappers = HashMap<Observer<in T>, Observer<in T>>()

    @JvmOverloads
    constructor(allowNullValue: Boolean = false) : super() {
        this.allowNullValue = allowNullValue
    }

    constructor(value: T, allowNullValue: Boolean) : super(value) {
        this.allowNullValue = allowNullValue
    }

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, wrap(observer))
    }

    override fun observeForever(observer: Observer<in T>) {
        super.observeForever(wrap(observer))
    }

    override fun removeObserver(observer: Observer<in T>) {
        val wrapper = wrappers.remove(observer)
        if (wrapper != null) {
            super.removeObserver(wrapper)
        } else {
            wrappers.values.remove(observer)
            super.removeObserver(observer)
        }
    }

    private fun wrap(observer: Observer<in T>): Observer<in T> =
        if (allowNullValue) observer
        else wrappers.getOrPut(observer) { Observer { if (it != null) observer.onChanged(it) } }

    fun clear() {
        super.setValue(null)
    }

    /** Sends the current value to the observers again (after it was changed in place). */
    fun refresh() {
        super.setValue(value)
    }
}
