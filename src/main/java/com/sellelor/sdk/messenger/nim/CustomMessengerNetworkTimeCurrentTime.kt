package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import java.net.HttpURLConnection
import java.net.URL

/**
 * Reads the time from the Date header of an HTTP response,
 * falling back to the local clock when it is missing or the request fails.
 */
internal class CustomMessengerNetworkTimeCurrentTime {
    operator fun invoke(): Long {
        return runCatching {
            val url = URL("http://www.baidu.com").openConnection()
            try {
                url.connect()
                // URLConnection.date is 0 when the response has no Date header, hence the local clock
                // fallback.
                if (url.date == 0L) System.currentTimeMillis() else url.date
            } finally {
                (url as? HttpURLConnection)?.disconnect()
            }
        }.onFailure {
            LogUtil.e("CustomMessenger", it.localizedMessage ?: "", it)
        }.getOrDefault(System.currentTimeMillis())
    }
}
