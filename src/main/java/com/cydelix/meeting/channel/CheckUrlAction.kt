/*
 * Runs the URL status check on the IO dispatcher, so a caller on the main thread can suspend on
 * it.
 */
package com.cydelix.meeting.channel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CheckUrlAction internal constructor(private val url: String, private val callback: (Boolean) -> Unit)  {

    suspend operator fun invoke() {
        withContext(Dispatchers.IO) { CheckUrlIoAction(url, callback).invoke() }
    }
}
