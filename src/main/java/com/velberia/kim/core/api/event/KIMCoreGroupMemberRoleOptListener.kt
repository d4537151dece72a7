/*
 * Listener type that narrows the group event callback to member role-operation results.
 */
package com.velberia.kim.core.api.event

import com.velberia.kim.core.api.callback.KIMGroupEventListener

interface KIMCoreGroupMemberRoleOptListener: KIMGroupEventListener<KIMCoreGroupMemberRoleOptResult> {
    override fun process(result: KIMCoreGroupMemberRoleOptResult)
}
