package com.sellelor.contact.api

import android.content.Context

/**
 * What the contacts module asks of the host app: the meeting server, the user's role, the phone
 * module (calls) and the meeting module (scheduling). The defaults answer "not available".
 */
interface IContactProxy {

    fun getMeetingServer(): String = ""

    fun isMeetingHost(): Boolean = false

    /** The meeting's rule (JSON) for which contact fields are shown. */
    fun getShowRule(): String? = null

    fun enablePhone(): Boolean = false

    fun setEnablePhone(state: Boolean) {}

    fun makeCall(number: String, isVideo: Boolean, resultCallback: ResultCallback?) {}

    fun scheduleMeeting(context: Context, contactId: String) {}

    /** Told the outcome of a call that the contacts screen started. */
    interface ResultCallback
}
