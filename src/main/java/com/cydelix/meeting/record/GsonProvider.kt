/*
 * Creates a new default Gson on every call, so callers never share an instance.
 */
package com.cydelix.meeting.record

import com.google.gson.Gson

internal object GsonProvider : (() -> Gson) {
    override operator fun invoke(): Gson = Gson()
}
