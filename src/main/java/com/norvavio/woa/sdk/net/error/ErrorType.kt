package com.norvavio.woa.sdk.net.error

/** Codes of errors that did not come from a server answer. */
enum class ErrorType(val code: Int, val msg: String) {
    Unknown(-1, "unknown error"),
    Network(-2, "network error")
}
