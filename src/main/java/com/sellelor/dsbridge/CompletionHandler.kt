package com.sellelor.dsbridge

/** The answer to a JavaScript call of a bridge method: complete once, or send progress first. */
interface CompletionHandler<T> {
    fun complete(retValue: T)

    fun complete()

    fun setProgressData(value: T)
}
