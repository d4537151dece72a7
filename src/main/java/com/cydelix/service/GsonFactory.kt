/*
 * Lets callers write GsonFactory() to get a new default Gson on each call.
 */
package com.cydelix.service

import com.google.gson.Gson

internal object GsonFactory {
    operator fun invoke(): Gson {
        return Gson()
    }
}
