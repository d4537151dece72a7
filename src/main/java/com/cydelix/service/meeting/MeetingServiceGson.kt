/*
 * Returns a newly constructed default Gson instance on every invocation.
 */
package com.cydelix.service.meeting

import com.google.gson.Gson

private object MeetingServiceGson : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
