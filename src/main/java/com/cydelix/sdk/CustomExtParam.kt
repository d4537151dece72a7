/*
 * Mutable holder of optional contact fields; each one starts null and is set on its own.
 */
package com.cydelix.sdk

class CustomExtParam {
    /**
     * 手机号
     */
    var mobile: String? = null

    /**
     * 邮箱
     */
    var email: String? = null

    /**
     * 扩展id
     */
    var extId: String? = null

    /**
     * 公司
     */
    var company: String? = null
}
