package com.sellelor.log.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import java.io.File

object FileUtils {
    const val SIZETYPE_B = 1
    const val SIZETYPE_KB = 2
    const val SIZETYPE_MB = 3

    /**
     * A local path for [uri]: the file itself for a file: URI, else a copy of the content in the
     * app's cache (named as the provider names it); null when it cannot be read.
     */
    @JvmStatic
    fun getFilePathByUri(context: Context, uri: Uri): String? {
        if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: return null
        val target = File(File(context.cacheDir, "feedback").apply { mkdirs() }, File(name).name)
        val input = context.contentResolver.openInputStream(uri) ?: return null
        input.use { inp -> target.outputStream().use { inp.copyTo(it) } }
        return target.absolutePath
    }

    /** Size of the file, or of all files under the folder, in the unit [sizeType] (1 B, 2 KB, 3 MB). */
    @JvmStatic
    fun getFileOrFilesSize(path: String?, sizeType: Int): Double {
        val f = File(path ?: return 0.0)
        val bytes = if (f.isDirectory) f.walkTopDown().filter { it.isFile }.sumOf { it.length() } else f.length()
        return when (sizeType) {
            SIZETYPE_KB -> bytes / 1024.0
            SIZETYPE_MB -> bytes / 1048576.0
            else -> bytes.toDouble()
        }
    }
}
