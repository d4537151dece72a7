/*
 * Lists the four kinds of room join, including the dialog and selection variants.
 */
package com.cydelix.service.room

enum class RoomJoinType {
    JOIN_DIALOG, JOIN_SELECT, JOIN_SELECT_DIALOG, JOIN_MAIN_ROOM
}
