/*
 * Receives the result of a file-share check: a file to share, possibly null, or a screen-share
 * signal.
 */
package com.cydelix.sdk.feature

import androidx.annotation.Keep

@Keep
interface IFileCheckCB {
    fun shareFileCb(data: ShareFileData?)

    fun shareScreenCb()

}
