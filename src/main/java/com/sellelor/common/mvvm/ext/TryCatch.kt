/*
 * Runs tryBlock and passes any Throwable to catchBlock without rethrowing it.
 */
package com.sellelor.common.mvvm.ext

fun tryCatch(tryBlock: () -> Unit, catchBlock: (Throwable) -> Unit = {}) =
    try {
        tryBlock()
    } catch (e: Throwable) {
        e.printStackTrace()
        catchBlock(e)
    }
