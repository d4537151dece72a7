/*
 * Mutable holder of a nullable string ID and a nullable Long user ID.
 */
package com.cydelix.ready.data

class Error50738 {
    /**
     * 临启会议ID
     */
    var tempConferenceId:String?= null

    var userId: Long ?= null
}
