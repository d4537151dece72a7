package com.sellelor.common.utils.file

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.nio.charset.Charset

/**
 * The app's own folders (under its external files dir, else its files dir) and small text file
 * access. init must come first.
 */
object FileManager {
    private lateinit var context: Context

    @JvmStatic
    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    @JvmStatic
    fun getAppDir(): File? = (context.getExternalFilesDir(null) ?: context.filesDir)?.apply { mkdirs() }

    /** A folder [name] under the app folder, made if missing. */
    @JvmStatic
    fun getAppNewDir(name: String): File? = getAppDir()?.let { File(it, name).apply { mkdirs() } }

    @JvmStatic
    fun getAppLogsDir(): File? = getAppNewDir("logs")

    @JvmStatic
    fun getAppPicturesDir(): File? = getAppNewDir("pictures")

    @JvmStatic
    fun fileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    /** The file's text, or null when it is missing. */
    @JvmStatic
    fun readFile(path: String, charset: String): String? =
        File(path).takeIf { it.isFile }?.readText(Charset.forName(charset))

    /** Writes [data] to the file, replacing it when [overwrite], else appending. */
    @JvmStatic
    fun writeFile(path: String, data: String, charset: String, overwrite: Boolean) {
        val file = File(path).apply { parentFile?.mkdirs() }
        if (overwrite) file.writeText(data, Charset.forName(charset)) else file.appendText(data, Charset.forName(charset))
    }

    /** A content URI other apps may read, through the app's file provider. */
    @JvmStatic
    fun getFileUri(file: File): Uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
}
