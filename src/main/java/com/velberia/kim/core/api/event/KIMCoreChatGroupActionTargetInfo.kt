/*
 * Pairs a target user id with that member's attributes; both fields start null.
 */
package com.velberia.kim.core.api.event

import com.velberia.kim.core.api.KIMCoreChatMemberAttr

class KIMCoreChatGroupActionTargetInfo {

    @JvmField
    var targetId: String? = null

    @JvmField
    var attr: KIMCoreChatMemberAttr? = null

}
