/*
 * Supplies a lambda that builds a new Gson on every call.
 */
package com.cydelix.meeting.channel

import com.google.gson.Gson

internal val gsonInit: () -> Gson = {
    Gson()
}
