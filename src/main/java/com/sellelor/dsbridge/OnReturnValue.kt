package com.sellelor.dsbridge

/** The value a JavaScript handler called from the app returned. */
interface OnReturnValue<T> {
    fun onValue(retValue: T?)
}
