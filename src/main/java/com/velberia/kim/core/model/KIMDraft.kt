/*
 * Read-only view of a stored draft, copied once from a DraftsEntity; extra receives the entity's
 * assumerId.
 */
package com.velberia.kim.core.model

import com.velberia.kim.core.db.entity.DraftsEntity

class KIMDraft(draftsEntity: DraftsEntity) {
    val chatId: String = draftsEntity.chatId
    val content: String? = draftsEntity.content
    val extra: String = draftsEntity.assumerId
    val time: Long = draftsEntity.updateTime
}
