/*
 * Wraps each tag-operation payload type in its own subclass of one sealed class, so a single
 * stream can carry six kinds of tag event and consumers can dispatch exhaustively with `when`.
 * Each subclass holds only its payload in `data`, so data-class equality compares that payload.
 */
package uniffi.im_foreign_trait

import uniffi.im_entity.ImEventCreateRecentChatTag
import uniffi.im_entity.ImEventDeleteRecentChatTag
import uniffi.im_entity.ImEventMarkRecentChatTag
import uniffi.im_entity.ImEventTagBatchMarkChat
import uniffi.im_entity.ImEventUpdateRecentChatTag
import uniffi.im_entity.ImEventUpdateRecentChatTagName

/**
 标签操作流事件枚举
 定义了所有标签操作相关的流事件类型
 */
sealed class ImChatTagStreamEvent {
    /**
     创建标签事件
     */
    data class Create(
        val data: ImEventCreateRecentChatTag
    ) : ImChatTagStreamEvent() {
        companion object
    }
    
    /**
     删除标签事件
     */
    data class Delete(
        val data: ImEventDeleteRecentChatTag
    ) : ImChatTagStreamEvent() {
        companion object
    }
    
    /**
     更新标签事件
     */
    data class Update(
        val data: ImEventUpdateRecentChatTag
    ) : ImChatTagStreamEvent() {
        companion object
    }
    
    /**
     标记标签事件
     */
    data class Mark(
        val data: ImEventMarkRecentChatTag
    ) : ImChatTagStreamEvent() {
        companion object
    }
    
    /**
     重命名标签事件
     */
    data class Rename(
        val data: ImEventUpdateRecentChatTagName
    ) : ImChatTagStreamEvent() {
        companion object
    }
    
    /**
     批量标记聊天事件
     */
    data class BatchMarkChat(
        val data: ImEventTagBatchMarkChat
    ) : ImChatTagStreamEvent() {
        companion object
    }

    /**
     * The empty companion objects, here and on each subclass, give a receiver for companion
     * extension functions declared outside this class.
     */
    companion object
}
