/*
 * Adds the disableHistoryMsgs flag to KIMCoreChatMeta, filled from either a database
 * ChatMetaEntity or a service ChatMetaInfo after the superclass constructor has run.
 */
package com.velberia.kim.core.api

import com.velberia.kim.core.db.entity.ChatMetaEntity
import com.velberia.kim.core.service.model.ChatMetaInfo

class KIMCoreChatInfo : KIMCoreChatMeta {

    @JvmField
    var disableHistoryMsgs = false

    constructor()

    constructor(metaEntity: ChatMetaEntity) : super(metaEntity) {
        disableHistoryMsgs = metaEntity.disableHistoryMsgs
    }

    constructor(metaInfo: ChatMetaInfo) : super(metaInfo) {
        this.disableHistoryMsgs = metaInfo.disableHistoryMsgs
    }
}
