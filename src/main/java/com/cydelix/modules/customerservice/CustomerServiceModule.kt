/*
 * Holds an optional customer-service proxy, enabled only when initialized and the default locale
 * is Simplified Chinese.
 */
package com.cydelix.modules.customerservice

import com.cydelix.modules.Modules
import java.util.Locale

interface CustomerServiceModule {
    var customerServiceProxy: ICustomerServiceProxy?

    fun customerServiceEnable(): Boolean {
        // The check goes through Modules, not this instance's own proxy. It matches by substring,
        // so both zh_CN and zh_CN_#Hans pass.
        return Modules.isCustomerServiceInited() && "zh_CN" in Locale.getDefault().toString()
    }

    fun isCustomerServiceInited() = this.customerServiceProxy != null

    fun initCustomerService(customerService: ICustomerServiceProxy) {
        customerServiceProxy = customerService
    }
}
