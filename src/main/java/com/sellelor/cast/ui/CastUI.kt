/*
 * Entry points that launch the cast screens. Each one stores the optional state callback in the
 * shared field, then returns the Int from CastManager.check, passing it a lambda that launches the
 * chosen activity. The two cast-screen variants first check their inputs and return -3 without
 * calling check when a required value is empty.
 */
package com.sellelor.cast.ui

import android.content.Context

import com.sellelor.cast.core.CastManager
import com.sellelor.cast.core.callback.State
import com.sellelor.cast.core.ext.logI

/**
 * Cast UI 框架
 */
object CastUI {

    private const val TAG = "CastUI"

    /**
     * 状态回调
     */
    var callback: ((State) -> Unit)? = null

    /**
     * Cast Input Activity
     */
    fun startInputActivity(context: Context, callback: ((State) -> Unit)? = null): Int {
        // The callback is assigned before check runs, so it is replaced whatever check decides to
        // do with the lambda.
        CastUI.callback = callback
        return CastManager.check(context) {
            CastInputActivity.launch(context)
        }
    }

    /**
     * Cast Scan Activity
     */
    fun startScanActivity(context: Context, callback: ((State) -> Unit)? = null): Int {
        CastUI.callback = callback
        return CastManager.check(context) {
            CastScanActivity.launch(context)
        }
    }

    /**
     * Cast Screen Activity
     * 使用房间代码
     */
    fun startCastActivity(context: Context, link: String?, callback: ((State) -> Unit)? = null): Int {
        CastUI.callback = callback
        // The link is reduced to a code. A null or empty result returns -3 here, after the
        // callback has already been replaced.
        val code = CastManager.parseLink(link)
        if (code.isNullOrEmpty()) return -3
        return CastManager.check(context) {
            CastActivity.launch(context, code)
        }
    }

    /**
     * Cast Screen Activity
     * 使用 pcode
     */
    fun startCastActivityByPcode(context: Context, roomsUserId: String, pcode: String, callback: ((State) -> Unit)? = null): Int {
        // The log runs before validation, so empty values are logged too.
        logI(TAG, "startCastActivityByPcode: roomsUserId=$roomsUserId, pcode=$pcode")
        CastUI.callback = callback
        // Both values must be non-empty. If either one is empty, -3 is returned and check is never
        // reached.
        if (pcode.isEmpty() || roomsUserId.isEmpty()) {
            return -3
        }
        return CastManager.check(context) {
            logI(TAG, "CastActivity launchByPcode start")
            CastActivity.launchByPcode(context, roomsUserId, pcode)
        }
    }
}
