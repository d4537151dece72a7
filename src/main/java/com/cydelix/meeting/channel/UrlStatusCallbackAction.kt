/*
 * Maps an HTTP status code to validity: only 404 reports false, and every other code, even 500,
 * reports true.
 */
package com.cydelix.meeting.channel

import java.net.HttpURLConnection

internal class UrlStatusCallbackAction internal constructor(private val code: Int, private val callback: (Boolean) -> Unit) {

    operator fun invoke() {
        if (code == HttpURLConnection.HTTP_NOT_FOUND) {
            callback(false);
        } else {
            callback(true)
        }
    }

}
