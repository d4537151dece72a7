package com.sellelor.common.mvvm.bean

/**
 * The common shape of a server answer: code, payload and message, and whether it counts as success.
 */
interface KResponse<T> {
    val kCode: Int
    val kData: T?
    val kMessage: String?
    fun isSuccess(): Boolean
}
