package com.sellelor.common.mvvm.http

import java.util.concurrent.ConcurrentHashMap

/** The Retrofit service instances of RetrofitFactory, keyed by the service's class name. */
class MemoryCache {
    private val map = ConcurrentHashMap<String, Any>()

    fun put(key: String?, value: Any?) {
        if (key != null && value != null) map[key] = value
    }

    fun get(key: String?): Any? = key?.let { map[it] }

    fun remove(key: String?): Any? = key?.let { map.remove(it) }

    operator fun contains(key: String?): Boolean = key != null && map.containsKey(key)
}
