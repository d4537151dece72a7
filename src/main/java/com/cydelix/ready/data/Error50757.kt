/*
 * Mutable holder of one nullable conference ID string, null by default.
 */
package com.cydelix.ready.data

class Error50757 {
    var conferenceId:String?=null
}
