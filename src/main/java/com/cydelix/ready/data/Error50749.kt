package com.cydelix.ready.data

/**
 * 自定义HTTP错误码信息
 */

class Error50749{
    /**
     * 参会方接入号
     */
    var accessNumber:String? = null
}
