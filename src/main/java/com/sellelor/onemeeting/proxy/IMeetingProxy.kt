/*
 * Meeting actions; scheduleMeeting defaults to doing nothing when not overridden.
 */
package com.sellelor.onemeeting.proxy

import android.content.Context

interface IMeetingProxy {


    /**
     * 预约会议
     */
    fun scheduleMeeting(context: Context, contactId: String) {}


}
