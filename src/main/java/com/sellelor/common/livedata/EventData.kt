package com.sellelor.common.livedata

/**
 * 事件包装类
 */
data class EventData<T>(val data: T? = null)
