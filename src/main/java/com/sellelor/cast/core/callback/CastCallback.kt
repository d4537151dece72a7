/*
 * Reports connection changes and cast outcomes, optionally carrying room info.
 */
package com.sellelor.cast.core.callback

import com.sellelor.cast.core.bean.RoomsInfo

interface CastCallback {
    fun onConnectedStatus(isConnected:Boolean)
    fun onState(state: State, boxInfo: RoomsInfo? = null)
}
