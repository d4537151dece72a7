/*
 * A predicate that is true only for chats whose memberCount is zero.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.model.KIMChat

internal
object LoadChatsFromCacheFilter : (KIMChat) -> Boolean {
    override fun invoke(chat: KIMChat): Boolean {
        return chat.memberCount == 0
    }
}
