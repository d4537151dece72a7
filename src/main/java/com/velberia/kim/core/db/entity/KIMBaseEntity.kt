package com.velberia.kim.core.db.entity

/** Base of the KIM core's Room entities (chats, members, messages, offsets, drafts). */
open class KIMBaseEntity
