package cn.norvavio.yun.meeting.common.util

import androidx.lifecycle.MutableLiveData

/**
 * A LiveData holder of meeting state. Unless [allowNullValue] is set, assigning null is ignored, so
 * a late or failed update cannot wipe the state; [clear] empties the holder on purpose.
 */
open class MeetingLiveData<T> : MutableLiveData<T> {
    private val allowNullValue: Boolean

    @JvmOverloads
    constructor(allowNullValue: Boolean = false) : super() {
        this.allowNullValue = allowNullValue
    }

    constructor(value: T, allowNullValue: Boolean) : super(value) {
        this.allowNullValue = allowNullValue
    }

    override fun setValue(value: T?) {
        if (value != null || allowNullValue) super.setValue(value)
    }

    override fun postValue(value: T?) {
        if (value != null || allowNullValue) super.postValue(value)
    }

    fun clear() {
        super.setValue(null)
    }

    /** Sends the current value to the observers again (after it was changed in place). */
    fun refresh() {
        super.setValue(value)
    }
}
