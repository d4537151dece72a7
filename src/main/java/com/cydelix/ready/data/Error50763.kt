/*
 * Mutable holder of two nullable strings, both null until assigned.
 */
package com.cydelix.ready.data

class Error50763{
    var registUrl: String? = null

    var conferenceTitle:String? = null
}
