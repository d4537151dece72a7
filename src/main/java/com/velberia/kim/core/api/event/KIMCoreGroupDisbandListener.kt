/*
 * Narrows the group event listener to KIMCoreGroupDisbandResult, so implementations receive that
 * event type in process.
 */
package com.velberia.kim.core.api.event

import com.velberia.kim.core.api.callback.KIMGroupEventListener

/**
 * 群解散接收监听器
 */
interface KIMCoreGroupDisbandListener : KIMGroupEventListener<KIMCoreGroupDisbandResult> {

    override fun process(msg: KIMCoreGroupDisbandResult)

}
