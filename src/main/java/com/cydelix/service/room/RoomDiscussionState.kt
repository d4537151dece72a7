/*
 * Lists the three states a RoomDiscussionEvent can carry: NONE, OPEN, CLOSE_WAIT.
 */
package com.cydelix.service.room

enum class RoomDiscussionState {
    NONE,
    OPEN,
    CLOSE_WAIT
}
