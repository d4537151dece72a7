/*
 * Narrows the group event listener to KIMCoreGroupDisableResult, so implementations receive that
 * event type in process.
 */
package com.velberia.kim.core.api.event

import com.velberia.kim.core.api.callback.KIMGroupEventListener

/**
 * 群禁言接收监听器
 */
interface KIMCoreGroupDisableListener : KIMGroupEventListener<KIMCoreGroupDisableResult> {

    override fun process(msg: KIMCoreGroupDisableResult)

}
