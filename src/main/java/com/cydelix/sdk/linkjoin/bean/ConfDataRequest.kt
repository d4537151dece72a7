/*
 * Holds a request's ukey and language as mutable properties, with data-class equality and copy.
 */
package com.cydelix.sdk.linkjoin.bean

data class ConfDataRequest(var ukey: String, var language:String)
