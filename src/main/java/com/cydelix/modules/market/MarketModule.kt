/*
 * Holds an optional market proxy and enables marketing only when one is registered and the SDK
 * config lists market types.
 */
package com.cydelix.modules.market

import com.cydelix.TangSdkApp
import com.cydelix.modules.Modules

interface MarketModule {
    var marketProxy: IMarketProxy?


    fun initMarket(marketProxy: IMarketProxy) {
        this.marketProxy = marketProxy
    }

    fun isMarketInited(): Boolean = marketProxy != null

    fun marketEnable() : Boolean {
        // A null or empty marketTypes list disables marketing even when a proxy is registered.
        return Modules.isMarketInited() && !TangSdkApp.qsConfig.marketTypes.isNullOrEmpty()
    }

}
