package com.sellelor.log.utils

import android.content.Context
import com.sellelor.uc.base.file.FileTransportFS

object FSFTUtils {
    private const val ANDROID = 3

    /** Starts the FS file transport for [businessId] as an Android client, its config kept in the app's files. */
    @JvmStatic
    fun initSystem(context: Context, businessId: Int): Long =
        FileTransportFS.fsInit(businessId, 0, ANDROID, context.filesDir.absolutePath)
}
