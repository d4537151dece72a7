package com.velberia.kim.core.model

/** What a message's content is; TYPE_UNKNOWN for content this version cannot show. */
enum class MessageType {
    TYPE_TEXT, TYPE_FILE, TYPE_IMAGE, TYPE_VOICE, TYPE_VIDEO, TYPE_PIC_TEXT, TYPE_CUSTOMIZE,
    TYPE_APP_CUSTOMIZE, TYPE_CARD, TYPE_MERGE, TYPE_UNKNOWN
}
