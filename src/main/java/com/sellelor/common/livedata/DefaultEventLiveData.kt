/*
 * Wraps every value in EventData before sending. Because EventLiveData drops null values, a null
 * payload still reaches observers here as a non-null EventData holding null.
 */
package com.sellelor.common.livedata

/**
 * 以 EventData 包装值的 EventLiveData，可发送 null 事件
 */
class DefaultEventLiveData<T> : EventLiveData<EventData<T>>() {
    fun postNull() {
        super.postValue(EventData(null))
    }

    fun postData(data: T) {
        super.postValue(EventData(data))
    }

    fun setNull() {
        super.setValue(EventData(null))
    }

    fun setData(data: T) {
        super.setValue(EventData(data))
    }

    fun postDataOrNull(data: T?) {
        if (data != null) {
            postData(data)
        } else {
            postNull()
        }
    }

    fun setDataOrNull(data: T?) {
        if (data != null) {
            setData(data)
        } else {
            setNull()
        }
    }
}
