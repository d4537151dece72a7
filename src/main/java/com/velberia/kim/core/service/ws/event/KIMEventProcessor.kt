/*
 * Routes events to handler classes picked by op type. On construction, each op type listed in a
 * handler class's EventOptAnno is mapped to that class. processEvents converts events to channel
 * data and creates one handler per class per call. It queues each event with an assumer id, then
 * flushes every used handler once, in first-use order. It returns the events a handler refused.
 */
package com.velberia.kim.core.service.ws.event

import com.velberia.kim.core.service.ws.event.anno.EventOptAnno
import com.velberia.kim.core.utils.KIMAppRuntime
import com.velberia.kim.proto.event.v3.Event
import com.velberia.kim.proto.event.v3.OpType
import com.norvavio.woa.lib.wlog.WLog

abstract class KIMEventProcessor<T> {

    /**
     * If two classes list the same op type, the class later in getHandlerClasses wins.
     */
    private val handlerClassesByOpType = HashMap<OpType, Class<out BaseEventActionProcessor<T, *>>>()

    private val logTag = "KIMEventProcessor"

    /**
     * Set from an abstract call during construction, so a subclass override runs before that
     * subclass's own fields are initialized.
     */
    private var handlerClasses = getHandlerClasses()

    /**
     * 处理 Event -> 内部定义Data 的转换
     */
    abstract fun toChannelData(event: Event): T?

    abstract fun getHandlerClasses(): List<Class<out BaseEventActionProcessor<T, *>>>

    /**
     * 从内部定义Data 中提取 OpType 用来区分业务
     */
    abstract fun toOpType(data: T): OpType

    open fun onAttached() {
    }

    init {
        indexHandlers()
    }

    private fun indexHandlers() {
        handlerClasses.forEach { clazz ->
            clazz.annotations.forEach { anno ->
                if (anno is EventOptAnno) {
                    anno.opTypes.forEach { opType ->
                        handlerClassesByOpType[opType] = clazz
                    }
                }
            }
        }
    }

    inner class InnerChannelEvent(val event: KIMEvent, val data: T)

    @Synchronized
    fun processEvents(events: List<KIMEvent>): List<KIMEvent> {
        val failList = mutableListOf<KIMEvent>()

        // 1. 内部Data 转化
        val dataList = mutableListOf<InnerChannelEvent>()
        events.forEach { event ->
            val channelData = toChannelData(event.event)
            // Events whose channel data is null are dropped and are not reported as failures.
            if (channelData != null) {
                dataList.add(InnerChannelEvent(event, channelData))
            }
        }

        // 2. 实例化出 handlers
        val allHandlers = mutableListOf<BaseEventActionProcessor<T, *>>()
        // class name -> instance 的缓存
        val handlerInstances = mutableMapOf<String, BaseEventActionProcessor<T, *>>()
        var index = 0
        dataList.forEach { event ->
            val opType: OpType = toOpType(event.data)
            // Events with no mapped handler class are skipped the same way, without counting as
            // failures.
            val handlerClass: Class<out BaseEventActionProcessor<T, *>> = handlerClassesByOpType[opType] ?: return@forEach
            val key = handlerClass.name
            var handlerInstance = handlerInstances[key]
            if (handlerInstance == null) {
                handlerInstance = handlerClass.newInstance()
                handlerInstances[key] = handlerInstance
                allHandlers.add(handlerInstance)
            }
            // 身份类型为 5 时才使用其 bizUid 作为 assumerId
            val assumerId = if (event.event.identity?.type?.number == 5) {
                event.event.identity?.bizUid ?: ""
            } else ""
            // The assumer id lives in one thread-local per handler and is overwritten per event,
            // so the later flush sees only the id of the last event queued on that handler.
            handlerInstance!!.setAssumerId(assumerId)

            val added = handlerInstance!!.addPendingEvent(event.data)
            if (!added) {
                failList.add(event.event)
            }
            if (KIMAppRuntime.isDebug()) {
                WLog.d(
                    logTag,
                    "process#$index, $opType ${handlerInstance!!.getAssumerId()}," + " $event}"
                )
                index++
            }
        }
        allHandlers.forEach {
            it.flushPendingEvents()
        }

        return failList
    }
}
