/*
 * Narrows the group event listener to KIMCoreGroupInfoChangedResult, so implementations receive
 * that event type in process.
 */
package com.velberia.kim.core.api.event

import com.velberia.kim.core.api.callback.KIMGroupEventListener

/**
 * 群信息变更通知接收监听器
 */
interface KIMCoreGroupInfoChangedListener :
    KIMGroupEventListener<KIMCoreGroupInfoChangedResult> {

    override fun process(msg: KIMCoreGroupInfoChangedResult)

}
