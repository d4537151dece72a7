/*
 * Holds shared constants, currently a generic unknown-error message.
 */
package com.sellelor.common.mvvm.constant

object Const {

    const val UNKNOWN_ERROR = "unknown error"

}
