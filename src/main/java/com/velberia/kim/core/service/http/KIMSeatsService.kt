/*
 * Declares a service interface with no endpoints, bound to SeatsWebServiceConfig; its companion
 * obtains a private instance from WWebServiceManager.
 */
package com.velberia.kim.core.service.http

import com.norvavio.woa.sdk.net.WWebService
import com.norvavio.woa.sdk.net.WWebServiceManager
import seats.sdk.core.service.http.SeatsWebServiceConfig

/**
 * 座席用户
 */
@WWebService(config = SeatsWebServiceConfig::class, name = "woa")
interface KIMSeatsService {
    companion object {
        private val service = WWebServiceManager.getOrCreateService(KIMSeatsService::class.java)
    }
}
