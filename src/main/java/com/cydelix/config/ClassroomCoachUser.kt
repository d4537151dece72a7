package com.cydelix.config

/** A member of a classroom coaching group (ClassroomCoachItem.members). */
class ClassroomCoachUser {
    var userId: Long? = null
}
