/*
 * Carries a URL and how to open it, both nullable.
 */
package com.cydelix.interact.third.data

data class OpenUrlParam(
        /**
         * 打开方式，取值见 OpenUrlParamType
         */
        val type: String?,
        /**
         * 链接地址
         */
        val url: String?)
