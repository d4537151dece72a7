/*
 * Plain mutable class with no generated equals or toString, where userId defaults to 0 and every
 * other field to null.
 */
package com.cydelix.data

class ContactsByMobileReq {
    var conferenceId: String? = null
    var customerCode: String? = null
    var eventSource: Int? = null
    var mobileList: List<String>? = null
    var userId: Long = 0
}
