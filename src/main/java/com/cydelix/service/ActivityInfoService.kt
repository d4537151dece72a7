/*
 * Fetches activity info for the current meeting, using a key cut from its audience URL, and caches
 * the first successful result. The mutex lets only one caller at a time check the cache or make
 * the request, so concurrent callers wait and reuse the cached answer. Without meeting info, URL
 * or key, null is returned and nothing is cached.
 */
package com.cydelix.service

import com.sellelor.common.utils.LogUtil
import com.cydelix.barrage.LiveAPI
import com.cydelix.barrage.model.ActivityInfoReq
import com.cydelix.barrage.model.ActivityInfoResp
import com.cydelix.service.base.BaseService
import kotlinx.coroutines.sync.Mutex

class ActivityInfoService : BaseService() {

    companion object {
        private const val TAG = "ActivityInfoService"
    }

    private val mutex = Mutex()

    private var activityInfoResp: ActivityInfoResp? = null

    /**
     * Takes the text after the last slash and before any query. For example, "h/a/b12?x=1" gives
     * "/b12?x=1", then "b12?x=1", then "b12". A trailing slash gives "", so no request is sent.
     */
    private fun getUKey(url: String): String {
        val index = url.indexOfLast {
            it == '/'
        }
        if (index == -1) {
            LogUtil.i(TAG, "url is invalid")
            return ""
        }
        return url.substring(index).replace("/", "").split("?")[0]
    }

    suspend fun getActivityInfo(): ActivityInfoResp? {
        // Every return path below must unlock by hand, because Mutex is not reentrant and a held
        // lock would block every later caller.
        mutex.lock()
        if (activityInfoResp != null) {
            mutex.unlock()
            return activityInfoResp
        }
        val meetingInfo = ConfigService.meetingInfo
        if (meetingInfo == null) {
            mutex.unlock()
            return activityInfoResp
        }
        val audienceUnionUrl = meetingInfo.audienceUnionUrl
        if (audienceUnionUrl == null || audienceUnionUrl.isEmpty()) {
            mutex.unlock()
            return activityInfoResp
        }

        val ukey = getUKey(audienceUnionUrl)
        if (ukey.isNotEmpty()) {
            val req = ActivityInfoReq()
            req.ukey = ukey
            val resp = try {
                LiveAPI.liveRequestService.getActivityInfo(req)
            } catch (e: Throwable) {
                mutex.unlock()
                throw e
            }
            // An unsuccessful response leaves the cache null, so the next call requests again.
            if (resp.isSuccess()) {
                activityInfoResp = resp.data
            }
        }
        mutex.unlock()
        return activityInfoResp
    }
}
