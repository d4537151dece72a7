/*
 * Holds an operator id and a nullable list of ClassroomCoachItem groups.
 */
package com.cydelix.config

class ClassroomCoachConfig {
    var operator : Long? = null

    var groups : List<ClassroomCoachItem>? = null
}
