/*
 * Listener type that narrows the group event callback to member-leave results.
 */
package com.velberia.kim.core.api.event

import com.velberia.kim.core.api.callback.KIMGroupEventListener

interface KIMCoreGroupMemberLeaveListener: KIMGroupEventListener<KIMCoreGroupMemberLeaveResult> {
    override fun process(result: KIMCoreGroupMemberLeaveResult)
}
