package com.velberia.kim.core.utils

import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest

/** File helpers of the KIM core. */
object KIMFileUtil {

    /** The last path segment of path ("" for null or empty). */
    @JvmStatic
    fun getName(path: String?): String {
        if (path.isNullOrEmpty()) return ""
        return path.substring(path.lastIndexOf(File.separatorChar) + 1)
    }

    /** Lower-case hex MD5 of the file's bytes; null when the file cannot be read. */
    @JvmStatic
    fun getFileMd5(file: File?): String? {
        if (file == null || !file.isFile) return null
        return try {
            val digest = MessageDigest.getInstance("MD5")
            FileInputStream(file).use { input ->
                val buffer = ByteArray(8192)
                while (true) {
                    val n = input.read(buffer)
                    if (n < 0) break
                    digest.update(buffer, 0, n)
                }
            }
            digest.digest().joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            null
        }
    }
}
