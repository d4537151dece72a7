/*
 * Serializable holder for a chat member's optional history-message attribute.
 */
package com.velberia.kim.core.api

import java.io.Serializable

class KIMCoreChatMemberAttr : Serializable {

    @JvmField var historyMsgsAttr: KIMCoreChatHistoryMsgsAttr? = null
}
