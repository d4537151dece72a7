package com.cydelix.videosdk.log.printer.file.clean

import java.io.File

/** A log file is deleted once it has not been written for [maxTimeMillis]. */
class FileLastModifiedCleanStrategy(private val maxTimeMillis: Long) {
    fun shouldClean(file: File): Boolean = System.currentTimeMillis() - file.lastModified() > maxTimeMillis
}
