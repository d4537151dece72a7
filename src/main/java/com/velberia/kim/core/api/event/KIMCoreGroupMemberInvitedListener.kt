/*
 * Listener type that narrows the group event callback to member-invited results.
 */
package com.velberia.kim.core.api.event

import com.velberia.kim.core.api.callback.KIMGroupEventListener

interface KIMCoreGroupMemberInvitedListener: KIMGroupEventListener<KIMCoreGroupMemberInvitedResult> {
    override fun process(result: KIMCoreGroupMemberInvitedResult)
}
