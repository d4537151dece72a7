/*
 * Process-wide entry point for custom events. Registering a listener is delegated to KIMCore,
 * while fetching events and fetching the highest event offset for a key go to the chat list syncer
 * from KIMDependencies. Each call writes a log line before it delegates.
 */
package com.velberia.kim.core.api

import androidx.lifecycle.LifecycleOwner
import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.api.callback.ext.KIMCustomEventListener
import com.velberia.kim.core.api.callback.ext.KIMEventStreamCallback
import com.velberia.kim.core.api.callback.ext.KIMEventStreamMaxOffsetCallback
import com.velberia.kim.proto.event.v3.QueryEventsReply
import com.norvavio.woa.lib.wlog.WLog

/**
 * 协作接口类
 */
class KIMCoreXZApi {

    companion object {
        /**
         * Marked volatile so that a thread which sees a non-null value also sees the fully built
         * instance in the double-checked lock below.
         */
        @Volatile
        private var sInstance: KIMCoreXZApi? = null

        @JvmStatic
        fun instance(): KIMCoreXZApi {
            // The first check skips locking once the instance exists; the second check, inside the
            // lock, stops two threads that both saw null from creating two instances.
            if (sInstance == null) {
                synchronized(KIMCoreXZApi::class.java) {
                    if (sInstance == null) {
                        sInstance = KIMCoreXZApi()
                    }
                }
            }
            return sInstance!!
        }
    }

    fun addEventListener(owner: LifecycleOwner?, listener: KIMCustomEventListener) {
        WLog.info("KIMCoreXZApi", "addEventListener")
        KIMCore.instance().addCustomEventListener(owner, listener)
    }

    fun fetchEvent(
        assumerId: String,
        key: String?,
        offset: Long,
        count: Int,
        callback: KIMEventStreamCallback<QueryEventsReply?>
    ) {
        WLog.info("KIMCoreXZApi", "fetchEvent:" + KIMDependencies.getChatListSyncer().describeKey(key) + " offset:" + offset)
        KIMDependencies.getChatListSyncer().fetchEvents(assumerId, key, offset, count, callback)
    }

    fun getEventMaxOffset(assumerId: String, key: String?, callback: KIMEventStreamMaxOffsetCallback) {
        WLog.info("KIMCoreXZApi", "getEventMaxOffset:" + KIMDependencies.getChatListSyncer().describeKey(key))
        // A null or empty key is rejected with a ParamError code before the syncer is called;
        // fetchEvent makes no such check.
        if (key.isNullOrEmpty()) {
            callback.onError(ErrorCode("ParamError"))
        } else {
            KIMDependencies.getChatListSyncer().fetchMaxOffset(assumerId, key, callback)
        }
    }
}
