package com.velberia.kim.core.db.entity

import androidx.room.Embedded

/** A chat's strong hit (a notice for the user, such as an @-mention) as ChatModel loads it with the chat. */
class StrongHitModel {
    @Embedded
    lateinit var entity: StrongHitEntity
}
