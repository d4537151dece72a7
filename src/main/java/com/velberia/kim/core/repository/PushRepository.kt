/*
 * Sends push-setting changes and reads push settings through one of two backends: an HTTP request
 * service when the login cache reports an auth cookie, or the KIM service otherwise. Writes pass
 * the backend's result or error straight to the optional IResultCallback. Reads are handed to the
 * cached executor, then request the settings page by page from offset 0. Each page blocks the
 * worker on a CountDownLatch, and the pages are merged into one PushSetting. When paging stops,
 * the callback gets either the merged setting or the last error.
 */
package com.velberia.kim.core.repository

import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.core.service.model.PushSetting
import com.velberia.kim.core.utils.KIMDeviceUtil
import com.velberia.kim.core.utils.KIMExpUtil
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog
import java.util.concurrent.CountDownLatch

class PushRepository {


    companion object {
        private const val TAG = "PushRepository"
    }

    /**
     * http 更新设备推送设置
     */
    private fun updateUserDevicePushSettingByHttp(
        deviceId: String,
        cfgKey: String,
        value: Int,
        callback: IResultCallback<Boolean>?
    ) {
        // A null callback means the result and any error are dropped, since both paths go through
        // a safe call.
        KIMRequestService.getInstance().updateUserDevicePushInfo(
            deviceId,
            cfgKey,
            value,
            object : KIMService.InvokeCallback<Boolean> {
                override fun onResult(result: Boolean) {
                    callback?.onSuccess(result)
                }

                override fun onError(error: CommonResult) {
                    callback?.onError(error)
                }

            }
        )
    }

    /**
     * Device-level write where the caller supplies deviceId, unlike updateUserPushSetting, which
     * reads the current device's id itself.
     */
    fun updateUserDevicePushSetting(
        deviceId: String,
        cfgKey: String,
        value: Int,
        callback: IResultCallback<Boolean>?
    ) {
        // The auth cookie alone picks the backend; both branches adapt the same InvokeCallback to
        // the caller's callback.
        if (KIMLoginDataCache.hasAuthCookie()) {
            updateUserDevicePushSettingByHttp(deviceId, cfgKey, value, callback)
        } else {
            KIMService.instance.updateUserDevicePushSetting(
                deviceId,
                cfgKey,
                value,
                object : KIMService.InvokeCallback<Boolean> {
                    override fun onResult(result: Boolean) {
                        callback?.onSuccess(result)
                    }

                    override fun onError(error: CommonResult) {
                        callback?.onError(error)
                    }

                }
            )
        }
    }

    private fun updateUserPushSettingByHttp(
        deviceId: String,
        cfgKey: String,
        value: Int,
        callback: IResultCallback<Boolean>?
    ) {
        KIMRequestService.getInstance().updateUserPushInfo(
            deviceId,
            cfgKey,
            value,
            object : KIMService.InvokeCallback<Boolean> {
                override fun onResult(result: Boolean) {
                    callback?.onSuccess(result)
                }

                override fun onError(error: CommonResult) {
                    callback?.onError(error)
                }


            }
        )
    }

    /**
     * User-level write; both branches use KIMDeviceUtil's device id, so a setting can only be
     * written for the device this code runs on.
     */
    fun updateUserPushSetting(cfgKey: String, value: Int, callback: IResultCallback<Boolean>?) {
        if (KIMLoginDataCache.hasAuthCookie()) {
            val deviceId = KIMDeviceUtil.getDeviceId()
            updateUserPushSettingByHttp(deviceId, cfgKey, value, callback)
        } else {
            KIMService.instance.updateUserPushSetting(
                KIMDeviceUtil.getDeviceId(),
                cfgKey,
                value,
                object : KIMService.InvokeCallback<Boolean> {
                    override fun onResult(result: Boolean) {
                        callback?.onSuccess(result)
                    }

                    override fun onError(error: CommonResult) {
                        callback?.onError(error)
                    }

                }
            )
        }
    }

    /**
     * Blocks its thread until every page has arrived, so it is only started from the executor task
     * in getPushSetting.
     */
    private fun loadPushSetting(deviceId: String, callback: IResultCallback<PushSetting>?) {
        // Paging state is shared with the callbacks: e.g. a first page with nextOffset 50 and
        // hasNext true leads to a second request at 50, and a page with hasNext false ends the
        // loop.
        var curOffset = 0L
        var hasMore = true
        val pushSetting = PushSetting()
        var lastError: CommonResult? = null
        while (hasMore) {
            // A fresh latch for each page, because a CountDownLatch cannot be reset once it
            // reaches zero.
            val countDownLatch = CountDownLatch(1)
            KIMService.instance.getPushSetting(
                deviceId,
                curOffset,
                object : KIMService.InvokeCallback<PushSetting> {
                    override fun onResult(result: PushSetting) {
                        // These writes happen before countDown, so by CountDownLatch's memory
                        // rules the loop sees them after await returns.
                        curOffset = result.nextOffset
                        hasMore = result.hasNext
                        WLog.info(
                            TAG,
                            "getPushSetting, success curSeq: $curOffset hasNext: $hasMore"
                        )
                        // Accumulates pages into the single object later passed to onSuccess.
                        pushSetting.mergeFrom(result)
                        countDownLatch.countDown()
                    }

                    // An error ends paging and is passed to callback's onError.
                    override fun onError(error: CommonResult) {
                        WLog.info(TAG, "getPushSetting, error:$error")
                        lastError = error
                        hasMore = false
                        countDownLatch.countDown()
                    }

                }
            )
            // An interrupt is logged and ends the loop without a result.
            try {
                countDownLatch.await()
            } catch (e: InterruptedException) {
                WLog.error(
                    TAG,
                    "getPushSetting countDownLatch err: ${KIMExpUtil.toStackTraceString(e)}"
                )
                // Restores the interrupt flag for the executor thread; in this case neither
                // callback method is called.
                Thread.currentThread().interrupt()
                return
            }
        }
        // Copies the captured var into a val so it can be smart-cast to non-null.
        val err = lastError
        // Any error wins: pages merged before it are discarded and only onError is called.
        if (err != null) {
            callback?.onError(err)
            return
        }
        callback?.onSuccess(pushSetting)
    }

    private fun fetchPushSettingByHttp(deviceId: String, callback: IResultCallback<PushSetting>?) {
        WLog.info(TAG, "getPushSettingByHttp, enter.")
        // With the safe call, nothing is scheduled when cachedExecutor is null.
        KIMThreadManager.getInstance().cachedExecutor?.execute("getPushSettingByHttp") {
            loadPushSettingByHttp(deviceId, callback)
        }
    }


    /**
     * Same paging, latch, merge and error rules as loadPushSetting, but each page comes from
     * KIMRequestService.
     */
    private fun loadPushSettingByHttp(
        deviceId: String,
        callback: IResultCallback<PushSetting>?
    ) {
        var curOffset = 0L
        var hasMore = true
        val pushSetting = PushSetting()
        var lastError: CommonResult? = null
        while (hasMore) {
            val countDownLatch = CountDownLatch(1)
            KIMRequestService.getInstance().getPushSetting(
                deviceId,
                curOffset,
                object : KIMService.InvokeCallback<PushSetting> {
                    override fun onResult(result: PushSetting) {
                        curOffset = result.nextOffset
                        hasMore = result.hasNext
                        WLog.info(
                            TAG,
                            "getPushSettingByHttp, success curSeq: $curOffset hasNext: $hasMore"
                        )
                        pushSetting.mergeFrom(result)
                        countDownLatch.countDown()
                    }

                    override fun onError(error: CommonResult) {
                        WLog.info(TAG, "getPushSettingByHttp, error:$error")
                        lastError = error
                        hasMore = false
                        countDownLatch.countDown()
                    }
                }
            )
            try {
                countDownLatch.await()
            } catch (e: InterruptedException) {
                WLog.error(
                    TAG,
                    "getPushSettingByHttp countDownLatch err: ${KIMExpUtil.toStackTraceString(e)}"
                )
                Thread.currentThread().interrupt()
                return
            }
        }
        val err = lastError
        if (err != null) {
            callback?.onError(err)
            return
        }
        callback?.onSuccess(pushSetting)
    }

    /**
     * Both branches run the paging on an executor thread, so the callback fires there rather than
     * on the caller's thread.
     */
    fun getPushSetting(deviceId: String, callback: IResultCallback<PushSetting>?) {
        if (KIMLoginDataCache.hasAuthCookie()) {
            fetchPushSettingByHttp(deviceId, callback)
        } else {
            WLog.info(TAG, "getPushSetting, enter.")
            KIMThreadManager.getInstance().cachedExecutor?.execute("getPushSetting") {
                loadPushSetting(deviceId, callback)
            }
        }
    }


}
