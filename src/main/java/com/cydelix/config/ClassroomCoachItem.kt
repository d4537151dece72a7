/*
 * Pairs a nullable id with a nullable list of ClassroomCoachUser members.
 */
package com.cydelix.config

class ClassroomCoachItem {
    var id : Long? = null
    var members : List<ClassroomCoachUser>? = null
}
