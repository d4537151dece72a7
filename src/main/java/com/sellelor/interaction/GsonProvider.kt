/*
 * Returns a new, default-configured Gson on every call.
 */
package com.sellelor.interaction

import com.google.gson.Gson

internal object GsonProvider : () -> Gson {
    override fun invoke(): Gson {
        return Gson()
    }
}
