/*
 * Copies a model draft into a serializable draft, with a null chatId turned into an empty string
 * and content kept non-null by its setter.
 */
package com.velberia.kim.core.api

import com.velberia.kim.core.model.KIMDraft
import java.io.Serializable

class KIMCoreDraft: Serializable {
    var chatId: String//目标会话id
    var content: String? = ""//草稿内容
        set(value) {
            field = value ?: ""
        }
    var updateTime: Long//草稿保存时间
    var assumerId: String//当前用户id

    constructor(draft: KIMDraft) {
        this.chatId = draft.chatId ?: ""
        this.content = draft.content ?: ""
        this.updateTime = draft.time
        this.assumerId = draft.extra
    }
}
