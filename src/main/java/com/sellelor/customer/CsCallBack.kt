/*
 * Listener for customer-service message changes; both methods default to doing nothing.
 */
package com.sellelor.customer

interface CsCallBack {
    fun update(source: Int, status: Int, hasNew: Boolean) {}

    fun updateInMeeting(source: Int, status: Int, hasNew: Boolean) {}
}
