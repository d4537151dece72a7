/*
 * Listener type that narrows the group event callback to member-enter results.
 */
package com.velberia.kim.core.api.event

import com.velberia.kim.core.api.callback.KIMGroupEventListener

interface KIMCoreGroupMemberEnterListener: KIMGroupEventListener<KIMCoreGroupMemberEnterResult> {
    override fun process(result: KIMCoreGroupMemberEnterResult)
}
