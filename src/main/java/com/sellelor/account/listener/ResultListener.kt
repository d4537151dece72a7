package com.sellelor.account.listener

/** Outcome of an account call: success, or the server's error code. */
interface ResultListener {
    fun onSuccess()

    fun onFailure(code: Int)
}
