/*
 * Holds a file-private factory lambda that builds a new Gson on each call.
 */
package com.cydelix.ready.vm

import com.google.gson.Gson

private val newGson: () -> Gson = {
    Gson()
}
