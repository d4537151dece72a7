/*
 * Holds one shared constant string, TAG, for other code to use.
 */
package com.sellelor.common.utils.netstatus.constant

object Constants {

    const val TAG = "DLNetListener >>>"

}
