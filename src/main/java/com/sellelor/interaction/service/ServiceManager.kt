/*
 * Hands out the four interaction Retrofit services. Each accessor first registers API.BASE_URL for
 * its interface with RetrofitFactory and then requests the service. The request passes a new
 * InterActionRetrofitConfig, so the client includes the signing interceptor. Registration repeats
 * on every call.
 */
package com.sellelor.interaction.service

import com.sellelor.common.mvvm.http.RetrofitFactory
import com.sellelor.interaction.api.API

object ServiceManager {
    fun signService(): SignService {
        RetrofitFactory.addBaseUrl(SignService::class.java, API.BASE_URL)
        return RetrofitFactory.getService(SignService::class.java, InterActionRetrofitConfig())
    }

    fun redPacketService(): RedPacketService {
        RetrofitFactory.addBaseUrl(RedPacketService::class.java, API.BASE_URL)
        return RetrofitFactory.getService(RedPacketService::class.java, InterActionRetrofitConfig())
    }

    fun interactionCardService(): InteractionCardService {
        RetrofitFactory.addBaseUrl(InteractionCardService::class.java, API.BASE_URL)
        return RetrofitFactory.getService(
            InteractionCardService::class.java,
            InterActionRetrofitConfig()
        )
    }

    fun prizeService(): PrizeService {
        RetrofitFactory.addBaseUrl(PrizeService::class.java, API.BASE_URL)
        return RetrofitFactory.getService(PrizeService::class.java, InterActionRetrofitConfig())
    }
}
