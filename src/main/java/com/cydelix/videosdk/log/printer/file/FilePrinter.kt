/*
 * For each line, println works out the target file from the current time, prunes the folder when
 * that file changes, and moves the file to a backup when it has grown too big. It then appends the
 * flattened line. The flattener and name generator have defaults, but without a backup or clean
 * strategy nothing is backed up or deleted.
 */
package com.cydelix.videosdk.log.printer.file

import com.cydelix.videosdk.log.flattener.ClassicFlattener
import com.cydelix.videosdk.log.printer.Printer
import com.cydelix.videosdk.log.printer.file.backup.FileSizeBackupStrategy2
import com.cydelix.videosdk.log.printer.file.clean.FileLastModifiedCleanStrategy
import com.cydelix.videosdk.log.printer.file.naming.DateFileNameGenerator
import java.io.File

/**
 * Appends each line to a file of [folderPath] named by the name generator; backs the file up when
 * the backup strategy says so, and deletes old files of the folder when a new file is started.
 */
class FilePrinter private constructor(private val builder: Builder) : Printer {
    private var current: File? = null

    /**
     * Synchronized so that lines from several threads are appended one at a time and current is
     * read and set together.
     */
    @Synchronized
    override fun println(logLevel: Int, tag: String, msg: String) {
        val now = System.currentTimeMillis()
        val file = File(builder.folderPath, builder.nameGenerator.generateFileName(logLevel, now))
        // True on the first line, since current starts null, and with the date generator also on
        // the first line of each new day. Only then is the folder scanned, and the file about to
        // be written is never deleted.
        if (file != current) {
            current = file
            File(builder.folderPath).listFiles()?.filter { it != file && builder.cleanStrategy?.shouldClean(it) == true }?.forEach { it.delete() }
        }
        // After the rename, appendText below starts a fresh file under the same name.
        builder.backupStrategy?.let { if (file.exists() && it.shouldBackup(file)) it.backup(file) }
        file.parentFile?.mkdirs()
        file.appendText(builder.flattener.flatten(now, logLevel, tag, msg) + "\n")
    }

    class Builder(internal val folderPath: String) {
        internal var flattener = ClassicFlattener()
        internal var backupStrategy: FileSizeBackupStrategy2? = null
        internal var nameGenerator = DateFileNameGenerator()
        internal var cleanStrategy: FileLastModifiedCleanStrategy? = null

        fun flattener(flattener: ClassicFlattener) = apply { this.flattener = flattener }
        fun backupStrategy(strategy: FileSizeBackupStrategy2) = apply { backupStrategy = strategy }
        fun fileNameGenerator(generator: DateFileNameGenerator) = apply { nameGenerator = generator }
        fun cleanStrategy(strategy: FileLastModifiedCleanStrategy) = apply { cleanStrategy = strategy }
        fun build(): Printer = FilePrinter(this)
    }
}
