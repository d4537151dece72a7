package com.cydelix.videosdk.log.printer.file.backup

import java.io.File

/**
 * A file is backed up once it reaches [maxSize] bytes. Backups are named "name.bak.1" … ; with a
 * [maxBackupIndex] of 0 the number of backups is not limited.
 */
class FileSizeBackupStrategy2(private val maxSize: Long, private val maxBackupIndex: Int) {
    fun shouldBackup(file: File): Boolean = file.length() >= maxSize

    /** Renames [file] to the next free backup name, dropping the oldest when the limit is reached. */
    fun backup(file: File) {
        var index = 1
        while (File(file.path + ".bak." + index).exists() && (maxBackupIndex == 0 || index < maxBackupIndex)) index++
        if (maxBackupIndex != 0 && index == maxBackupIndex && File(file.path + ".bak." + index).exists()) {
            File(file.path + ".bak.1").delete()
            for (i in 2..maxBackupIndex) File(file.path + ".bak." + i).renameTo(File(file.path + ".bak." + (i - 1)))
        }
        file.renameTo(File(file.path + ".bak." + index).apply { delete() })
    }
}
