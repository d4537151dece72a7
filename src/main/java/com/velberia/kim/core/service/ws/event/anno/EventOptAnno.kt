package com.velberia.kim.core.service.ws.event.anno

import com.velberia.kim.proto.event.v3.OpType

/** Names the event op types an action processor handles (read by KIMEventProcessor). */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class EventOptAnno(val opTypes: Array<OpType>)
