/*
 * Sets the Cache-Control header of each request according to network state. With a network, the
 * request keeps its own cache policy. Offline on a TV device, nothing is stored. Offline
 * elsewhere, the request is forced to the cache and accepts entries up to one day stale.
 */
@file:Suppress("DEPRECATION_ERROR")

package cn.norvavio.yun.meeting.common.net.http.interceptor

import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.NetUtil

import java.io.IOException

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class WriteCacheControlInterceptor : Interceptor {

    /**
     * One day in seconds: 60 * 60 * 24 = 86400, used as max-stale in the offline branch.
     */
    private val CACHE_STALE_SEC = (60 * 60 * 24).toLong()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        // Branch order matters: the network check wins, and the TV rule applies only when offline.
        request = if (NetUtil.isUsingNetwork()) {
            request.newBuilder().header("Cache-Control", request.cacheControl().toString())
                .build()
        } else if (AppUtil.isTV()) {
            request.newBuilder().header("Cache-Control", "no-store").build()
        } else {
            // FORCE_CACHE makes the call fail rather than reach the network when no cached entry
            // exists.
            request.newBuilder()
                .header(
                    "Cache-Control",
                    "public, only-if-cached, max-age=0, max-stale=$CACHE_STALE_SEC"
                )
                .cacheControl(CacheControl.FORCE_CACHE)
                .build()
        }

        return chain.proceed(request)
    }
}
