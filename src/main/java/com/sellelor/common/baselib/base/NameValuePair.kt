package com.sellelor.common.baselib.base

/** One form field of a request: its name and its value. */
data class NameValuePair(val name: String, val value: String?)
