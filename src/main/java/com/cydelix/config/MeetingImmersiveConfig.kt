/*
 * Same shape: a nullable status code and a nullable operator id.
 */
package com.cydelix.config

class MeetingImmersiveConfig {
    var status: Int? = null
    var operator: Long? = null
}
