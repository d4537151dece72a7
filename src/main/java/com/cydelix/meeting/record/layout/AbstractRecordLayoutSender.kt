/*
 * Declares the contract for sending a record layout built from a view page, and for releasing the
 * sender's resources.
 */
package com.cydelix.meeting.record.layout

import com.cydelix.meeting.pool.ViewPage

abstract class AbstractRecordLayoutSender(val contextHelper: ContextHelper) {

    abstract fun sendRecordLayout(poolMode: Int, viewPage: ViewPage?, isPortrait: Boolean)

    abstract fun release()

}
