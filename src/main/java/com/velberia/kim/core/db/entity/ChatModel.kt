/*
 * Room query result that joins a chats row with its latest message, its strong hits and its
 * drafts.
 */
package com.velberia.kim.core.db.entity

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Relation

/**
 * Room fills chat from the embedded columns, then loads each relation by matching latest_msg_id to
 * msg_id, and chat_id to chat_id for strong hits and drafts.
 */
@Entity
class ChatModel {
  @JvmField
  @Embedded
  var chat: ChatEntity? = null

  @JvmField
  @Relation(
    entity = MsgEntity::class,
    parentColumn = "latest_msg_id",
    entityColumn = "msg_id")
  var latestMsg: MsgModel? = null

  @JvmField
  @Relation(
    entity = StrongHitEntity::class,
    parentColumn = "chat_id",
    entityColumn = "chat_id")
  var strongHits: List<StrongHitModel>? = null

  @JvmField
  @Relation(
    entity = DraftsEntity::class,
    parentColumn = "chat_id",
    entityColumn = "chat_id")
  var drafts: MutableList<DraftsEntity> = ArrayList()
}
