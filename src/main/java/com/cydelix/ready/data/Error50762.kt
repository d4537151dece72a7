/*
 * Mutable holder of four nullable fields, all null until assigned.
 */
package com.cydelix.ready.data

class Error50762{
    var tempConferenceId:String? = null

    var userId:Long? = null

    var conferenceTitle:String? = null

    var registUrl:String? = null
}
