/*
 * Receives network changes as a connected-or-not flag.
 */
package com.cydelix.degelate.base

/**
 * 网络状态
 */
interface INetworkItem {
    fun onNetworkChanged(isConnected: Boolean)
}
