/*
 * Holds a serializable copy of a message's quick replies; each secondary constructor maps one
 * model object (reply, item or user) into its matching core object.
 */
package com.velberia.kim.core.api

import com.velberia.kim.core.model.KIMMessageQuickReply
import java.io.Serializable

class KIMCoreMessageQuickReply(val items: List<Item>) : Serializable {

    /**
     * A null reply, or a reply with no items list, gives an empty item list.
     */
    constructor(reply: KIMMessageQuickReply?) : this(reply?.items?.map { Item(it) }?.toMutableList() ?: ArrayList())

    class Item(val replyId: Long, val createTime: Long, val users: List<User>, var total: Int) :
        Serializable {
        constructor(item: KIMMessageQuickReply.Item) : this(
            item.id,
            item.seq,
            item.users.map { User(it) }.toMutableList(),
            item.type
        )
    }

    class User(val userId: String, val createTime: Long) : Serializable {
        constructor(user: KIMMessageQuickReply.User) : this(user.userId, user.createTime)
    }
}
