/*
 * Copies a message's quick replies into plain immutable classes, mapping each service item and its
 * users; the default is an empty list.
 */
package com.velberia.kim.core.model

import com.velberia.kim.core.service.model.MessageQuickReply

class KIMMessageQuickReply(val items: List<Item> = emptyList()) {

    constructor(quickReply: MessageQuickReply) : this(
        quickReply.items.map { Item(it) }
    )

    class Item(
        val id: Long,
        val seq: Long,
        val users: List<User>,
        val type: Int
    ) {
        // seq is filled from the item's create time, and type is filled from its total count.
        constructor(item: MessageQuickReply.Item) : this(
            item.getReplyId(),
            item.getCreateTime(),
            item.getUsers().map { User(it) },
            item.getTotal()
        )
    }

    class User(
        val userId: String,
        val createTime: Long
    ) {
        constructor(user: MessageQuickReply.User) : this(
            user.getUserId(),
            user.getCreateTime(),
        )
    }
}
