/*
 * Tracks per-stream offsets and hands incoming events to processors registered by event type.
 * handlePushResponse decodes one pushed event and compares its prev offset with the local offset:
 * a gap triggers a repository sync, an exact match runs processEvents, and an older one is
 * ignored. processEvents drops events not newer than the cached offset and splits the rest by
 * stream key into consumer and non-consumer groups. It then raises offsets, dispatches each group
 * and persists the offsets. Stream keys come from toWoaEventType.
 */
package com.velberia.kim.core.service.ws.event

import com.google.protobuf.InvalidProtocolBufferException
import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.db.entity.EventOffset
import com.velberia.kim.core.db.entity.EventOffsetEntity
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.ws.event.chat.KIMEventStreamChatProcessor
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.proto.event.v3.ChatEvent
import com.velberia.kim.proto.event.v3.Event
import com.velberia.kim.proto.event.v3.EventType
import com.velberia.kim.proto.kim.push.v4.PushData
import com.velberia.kim.proto.kim.user.v3.Identity
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.service.websocket.eventstream.person.KIMEventStreamPersonalProcessor
import java.util.concurrent.ConcurrentHashMap
import kotlin.LazyThreadSafetyMode

class KIMEventStreamManager {

    companion object {
        private const val TAG = "KIMEventStreamManager"

        private val instanceLazy: Lazy<KIMEventStreamManager> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            KIMEventStreamManager()
        }

        fun getInstance(): KIMEventStreamManager {
            return instanceLazy.value
        }
    }

    /**
     * Highest known offset per stream key. getLocalOffset fills it from the repository and only
     * updateOffsets raises it. Lookups rely on WOAEventType equality.
     */
    private val lastOffsets = ConcurrentHashMap<WOAEventType, Long>()

    private val cloudRecoverIds = hashSetOf<String>()

    /**
     * One processor per event type; registering a type again replaces the earlier processor.
     */
    private val processors = ConcurrentHashMap<EventType, KIMEventProcessor<*>>()

    /**
     * 注册默认的处理器
     */
    fun registerDefaultProcessors() {
        // 注册个人事件处理器
        registerProcessor(
            processor = KIMEventStreamPersonalProcessor.instance,
            eventType = EventType.EVENT_TYPE_PERSONAL
        )
        // 注册聊天事件处理器
        registerProcessor(
            processor = KIMEventStreamChatProcessor.instance,
            eventType = EventType.EVENT_TYPE_CHAT
        )
    }

    fun <T : KIMEventProcessor<*>> registerProcessor(
        processor: T,
        eventType: EventType
    ) {
        processors[eventType] = processor
        processor.onAttached()
    }

    fun handlePushResponse(pushByteArray: ByteArray) {
        try {
            val pushData = PushData.parseFrom(pushByteArray)
            val event = Event.parseFrom(pushData.data)
            val identity = pushData.receiver
            // Here the offset key always uses the receiver's bizUid. The filter in processEvents
            // uses the same key.
            val currentId = identity?.bizUid ?: ""
            // Returns without action for event types other than global, personal and chat, or when
            // the chat op data fails to parse.
            val woaEventType: WOAEventType = toWoaEventType(event, currentId) ?: return
            val localOffset = getLocalOffset(woaEventType)
            WLog.info(
                TAG,
                "pushResponse new event offset:${event.offset} prev:${event.prev} localOffset:${localOffset}"
            )
            // With local offset 10: prev 12 means events were missed, so the repository resyncs
            // the chat or the personal stream; prev 10 means this event follows directly and is
            // processed; prev 8 means it was already seen. A global event with a gap matches
            // neither sync branch and is dropped.
            if (event.prev > localOffset) {
                // 需要拉去丢失的事件
                if (woaEventType is WOAEventType.Chat) {
                    // If the chat event yields no channel data, no sync is started.
                    val data =
                        KIMEventStreamChatProcessor.instance.toChannelData(event)
                            ?: return
                    WLog.info(TAG, "pushResponse syncChatEvent")
                    KIMDependencies.getChatRepository()
                        .syncChatById(currentId, data.chatId.toString(), null, false)
                }
                if (woaEventType is WOAEventType.Personal) {
                    WLog.info(TAG, "syncChatListWithPushEvent id:$currentId localOffset:${localOffset} pre:${event.prev}")
                    KIMDependencies.getChatRepository().syncPersonalEvent(currentId)
                }
            } else if (event.prev == localOffset) {
                // 更新 offset 并 notify
                processEvents(identity, mutableListOf(event))
            } else {
                //已经更新处理过, prev < localOffset
                WLog.d(TAG, "pushResponse localOffset > new event")
            }
        } catch (e: InvalidProtocolBufferException) {
            // Only protobuf parse errors are caught here; other exceptions reach the caller.
            WLog.d(TAG, "pushResponse error:${e.message}${KIMExpUtil.toStackTraceString(e)}")
        }
    }

    /**
     * 按本地偏移过滤事件, 分发核心与非核心事件, 需要比较偏移时保存最新偏移
     */
    fun processEvents(
        identity: Identity?,
        events: List<Event>,
        isCompareLastOffset: Boolean = true
    ) {
        if (events.isEmpty()) return
        WLog.info(
            TAG,
            "processEvents event size: ${events.size} isCompareLastOffset: $isCompareLastOffset"
        )
        // 1. 过滤无效事件
        val validEvents = events.filter {
            // With comparison on, an event passes only if its offset exceeds the cached offset. A
            // missing cache entry counts as 0, with no repository lookup; e.g. cache 10 keeps
            // offset 11 and drops 10. Events in one batch are not compared with each other.
            val currentId = identity?.bizUid ?: ""
            val woaType = toWoaEventType(it, currentId) ?: return@filter false
            if (isCompareLastOffset) {
                val lastVersion = lastOffsets[woaType] ?: 0L
                lastVersion < it.offset
            } else {
                // 强制
                true
            }
        }
        // 2. 按事件类型分组
        val consumerEvents =
            HashMap<WOAEventType, MutableList<Event>>()
        val notConsumerEvent =
            HashMap<WOAEventType, MutableList<Event>>()
        // Every stream key from the valid events, consumer or not, is saved at the end when
        // comparison is on.
        val versions = HashSet<WOAEventType>()
        validEvents.forEach { event ->
            val currentId = identity?.bizUid ?: ""
            val woaEventType: WOAEventType = toWoaEventType(event, currentId) ?: return@forEach
            versions.add(woaEventType)
            // Events with consumer type value 2 go only to event-stream listeners; all others go
            // to their processor and then to message-stream listeners.
            if (event.eventConsumerTypeValue == 2) {
                notConsumerEvent.getOrPut(woaEventType) { mutableListOf() }
                    .add(event)
            } else {
                consumerEvents.getOrPut(woaEventType) { mutableListOf() }
                    .add(event)
            }
        }
        // 3. 更新最新版本
        updateOffsets(isCompareLastOffset, consumerEvents)
        // Offsets for both groups are raised before any dispatch.
        updateOffsets(isCompareLastOffset, notConsumerEvent)

        // 4. 拼装product数据
        for ((k, v) in consumerEvents) {
            val eventType = k.eventType
            WLog.d(TAG, "processEvents item:${v.size} key:${eventType}")
            // Consumer events whose type has no registered processor reach neither a processor nor
            // the message-stream listeners.
            val processor = processors[eventType] ?: continue
            // 真实核心Event
            val core = v.map {
                KIMEvent(it, identity)
            }
            WLog.d(TAG, "processEvents woaEvents:${core.size}")
            if (core.isEmpty()) continue
            // core通知
            processor.processEvents(core)
            KIMService.getInstance().notifyMsgStreamListeners(core)
            WLog.d(TAG, "core_size:${core.size}")
        }
        // 5. notify非核心事件
        val realNotifyEvents = mutableListOf<KIMEvent>()
        for ((_, v) in notConsumerEvent) {
            val kimEvents: List<KIMEvent> = v.map {
                KIMEvent(it, identity)
            }
            realNotifyEvents.addAll(kimEvents)
        }
        if (realNotifyEvents.isNotEmpty()) {
            // Non-consumer events from all stream keys go out in a single notification.
            KIMService.getInstance().notifyEventStreamListeners(realNotifyEvents)
            WLog.d(TAG, "not_core_size:${realNotifyEvents.size}")
        }

        // 6. 保存版本信息
        if (isCompareLastOffset) saveVersions(versions)
    }

    /**
     * Reads the cache first, then the repository by chat or by type. A global key or a missing row
     * yields 0 without caching, so the repository is asked again on the next call.
     */
    private fun getLocalOffset(event: WOAEventType): Long {
        val cached = lastOffsets[event]
        if (cached != null) {
            return cached
        }

        val chatRepository = KIMDependencies.getChatRepository()
        val offsetEntry: EventOffset? = when (event) {
            is WOAEventType.Chat -> {
                chatRepository.getEventOffset(
                    event.assumerId,
                    event.eventType.number,
                    event.chatId.toString()
                )
            }
            is WOAEventType.Personal -> {
                chatRepository.getEventOffsetByType(event.assumerId, event.eventType.number)
            }
            else -> null
        }

        val offset = offsetEntry?.lastOffset

        if (offset != null) {
            lastOffsets[event] = offset
        }
        return offset ?: 0L
    }

    /**
     * Writes one entity per key with the cached offset, or 0 when there is none; non-chat keys are
     * stored with chat id "0".
     */
    private fun saveVersions(versions: java.util.HashSet<WOAEventType>) {
        versions.forEach {
            val versionEntity = EventOffsetEntity()
            val assumerId = when (it) {
                is WOAEventType.Global -> it.assumerId
                is WOAEventType.Personal -> it.assumerId
                is WOAEventType.Chat -> it.assumerId
            }
            versionEntity.apply {
                this.chatId = if (it is WOAEventType.Chat) {
                    (it as WOAEventType.Chat).chatId.toString()
                } else "0"
                this.assumerId = assumerId
                lastOffset = lastOffsets[it] ?: 0L
                eventType = it.eventType.number
            }

            WLog.d(TAG, "saveVersion lastOffset:${versionEntity.lastOffset} eventType:${versionEntity.eventType}")
            KIMDependencies.getChatRepository().saveEventOffset(versionEntity)
        }
    }

    private fun updateOffsets(
        isCompareLastOffset: Boolean,
        consumerEvents: MutableMap<WOAEventType, MutableList<Event>>
    ) {
        // Forced runs leave the cache untouched, and processEvents then skips saving too, so a
        // forced processEvents call changes no offsets.
        if (!isCompareLastOffset) return
        for ((k, v) in consumerEvents) {
            // Takes the largest offset per key, starting from 0, and only ever raises the cache;
            // e.g. cache 10 with offsets 12 and 11 becomes 12, while cache 15 stays 15.
            var version = 0L
            v.forEach {
                if (it.offset > version) {
                    version = it.offset
                }
            }
            val lastVersion = lastOffsets[k]
            if (lastVersion == null || lastVersion < version) {
                lastOffsets[k] = version
            }
        }
    }
}

/**
 * Builds the stream key. Global and personal keys hold only the assumer id. Chat keys also hold
 * the chat id parsed from the op data, and a parse failure yields null. Other event types yield
 * null.
 */
fun toWoaEventType(event: Event, assumerId: String): WOAEventType? {
    return when (event.eventType) {
        EventType.EVENT_TYPE_GLOBAL -> {
            WOAEventType.Global(assumerId)
        }
        EventType.EVENT_TYPE_PERSONAL -> {
            WOAEventType.Personal(assumerId)
        }
        EventType.EVENT_TYPE_CHAT -> {
            val chatEvent = try {
                ChatEvent.parseFrom(event.opData.value)
            } catch (e: InvalidProtocolBufferException) {
                return null
            }
            WOAEventType.Chat(assumerId, chatEvent.chatId)
        }
        else -> null
    }
}
