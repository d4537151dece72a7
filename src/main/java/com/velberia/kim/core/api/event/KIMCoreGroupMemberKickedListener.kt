/*
 * Listener type that narrows the group event callback to member-kicked results.
 */
package com.velberia.kim.core.api.event

import com.velberia.kim.core.api.callback.KIMGroupEventListener

interface KIMCoreGroupMemberKickedListener: KIMGroupEventListener<KIMCoreGroupMemberKickedResult> {
    override fun process(result: KIMCoreGroupMemberKickedResult)
}
