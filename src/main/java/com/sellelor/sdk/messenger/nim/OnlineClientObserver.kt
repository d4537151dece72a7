/*
 * Supplies an observer for the account's other online clients and kicks the first one reported,
 * leaving the result to KickOutCallback.
 */
package com.sellelor.sdk.messenger.nim

import com.sellelor.sdk.messenger.util.LogUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.OnlineClient

internal object OnlineClientObserver : () -> Observer<List<OnlineClient>> {
    override fun invoke(): Observer<List<OnlineClient>> {
        return Observer {
            if (it != null && it.isNotEmpty()) {
                // Only the first entry is kicked, and a null or empty list does nothing.
                val c = it[0]
                LogUtil.i("CustomMessenger", "online client: ${c.clientType}")

                NIMClient
                    .getService(AuthService::class.java)
                    .kickOtherClient(c)
                    .setCallback(KickOutCallback())
            }
        }
    }
}
