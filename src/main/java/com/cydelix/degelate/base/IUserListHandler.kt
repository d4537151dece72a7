package com.cydelix.degelate.base

/** A meeting screen that can show the attendee list (asked by the toolbar's user-list item). */
interface IUserListHandler {
    fun openUserList()
}
