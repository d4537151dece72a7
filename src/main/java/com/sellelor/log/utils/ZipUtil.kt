package com.sellelor.log.utils

import com.sellelor.log.upload.ZipCallback
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Zips log files; every function answers whether a zip with at least one file was written. */
object ZipUtil {
    /** The newest [maxCount] files of the folder [logPath] (not its subfolders) into [zipPath]. */
    @JvmStatic
    fun zipLogFiles(logPath: String?, zipPath: String, maxCount: Int, callback: ZipCallback?): Boolean {
        val files = File(logPath ?: return false).listFiles { f -> f.isFile }
            ?.sortedByDescending { it.lastModified() }?.take(maxCount) ?: return false
        callback?.onZipStart(files.size)
        return write(files, zipPath) { i -> callback?.onProgress(files.size, i) }
    }

    /** Up to [maxCount] of [files] (missing ones skipped) into [zipPath]. */
    @JvmStatic
    @JvmOverloads
    fun zipFiles(files: List<File?>, zipPath: String, maxCount: Int = Int.MAX_VALUE): Boolean =
        write(files.filterNotNull().filter { it.isFile }.take(maxCount), zipPath) {}

    private fun write(files: List<File>, zipPath: String, progress: (Int) -> Unit): Boolean {
        if (files.isEmpty()) return false
        val zip = File(zipPath).apply { parentFile?.mkdirs(); delete() }
        ZipOutputStream(zip.outputStream().buffered()).use { out ->
            files.forEachIndexed { i, f ->
                out.putNextEntry(ZipEntry(f.name))
                f.inputStream().use { it.copyTo(out) }
                out.closeEntry()
                progress(i + 1)
            }
        }
        return true
    }
}
