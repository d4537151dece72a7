/*
 * Listener whose single method defaults to doing nothing, so overriding it is optional.
 */
package com.cydelix.modules.customerservice

interface OnMessageListener {
    fun updateInMeeting(source: Int, status: Int, hasNew: Boolean) {

    }
}
