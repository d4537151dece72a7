/*
 * Manages log files on disk. It can empty a directory, measure a file or directory tree, list a
 * directory's entries from oldest to newest modification time, and prune old log files. Each
 * method quietly returns, or returns an empty result, on a null or empty path, a missing directory
 * or an unreadable listing. deleteOldLogs sorts with one comparator and then deletes whole groups
 * of files that share a name prefix.
 */
package com.norvavio.woa.lib.wlog.util

import java.io.File

object FileUtil {

    /**
     * 清空文件夹
     */
    fun clearDirectory(path: String?) {
        // Deletes only plain files at the top level of the directory. Subdirectories and their
        // contents are left in place.
        if (path.isNullOrEmpty()) {
            return
        }
        val directory = File(path)
        if (!directory.exists() || !directory.isDirectory) {
            return
        }
        val files: Array<File> = directory.listFiles() ?: return
        if (files.isEmpty()) {
            return
        }
        try {
            files.map {
                if (it.isFile) {
                    it.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 计算文件（夹）大小
     */
    fun getFileSize(file: File?): Long {
        // Recurses into directories and sums the lengths of the files, so a missing path or an
        // unreadable directory adds 0.
        if (file?.exists() != true) {
            return 0
        }
        // 目录
        if (file.isDirectory) {
            var size = 0L
            val files: Array<out File>? = file.listFiles()
            files?.map {
                size += getFileSize(it)
            }
            return size
        }
        // 文件
        return file.length()
    }

    /**
     * 计算文件（夹）大小，传入目录路径的话计算文件夹大小，传入文件路径的话计算文件大小
     * @param path 目录路径 或 文件路径
     */
    fun getPathSize(path: String?): Long {
        if (path.isNullOrEmpty()) {
            return 0
        }
        return getFileSize(File(path))
    }

    /**
     * 获取并排序Log日志
     * @param path log日志存放目录
     */
    fun listFilesSorted(path: String?): Array<File> {
        if (path.isNullOrEmpty()) {
            return emptyArray()
        }
        val directory = File(path)
        if (!directory.exists() || !directory.isDirectory) {
            return emptyArray()
        }
        val files: Array<File>? = directory.listFiles()
        if (files == null || files.isEmpty()) {
            return emptyArray()
        }
        if (files.size > 1) {
            // compareValues sorts in ascending order, so the oldest modified file comes first.
            files.sortWith(FileModifiedTimeComparator())
        }
        return files
    }

    /**
     * 删除旧的日志
     */
    fun deleteOldLogs(path: String?, namePre: String?, maxSaveSize: Int) {
        if (path.isNullOrEmpty()) {
            return
        }
        val directory = File(path)
        if (!directory.exists() || !directory.isDirectory) {
            return
        }
        val files: Array<out File> = directory.listFiles() ?: return
        if (files.isEmpty()) {
            return
        }
        // This count includes every entry in the directory, including ones the filter below would
        // discard.
        if (files.size <= maxSaveSize) {
            return
        }
        try {
            if (files.size > 1) {
                files.sortWith(LastModifiedComparator())
            }
            // Files stay in oldest-first order. groupBy keeps the order in which each key is first
            // seen, so dropLast(maxSaveSize) keeps the newest maxSaveSize groups, and every file
            // in the older groups is deleted.
            files.asSequence()
                .filter {
                    it.name.endsWith(".log") && it.name.startsWith(
                        namePre ?: "woa"
                    )
                }
                .groupBy {
                    // For example, "woa_main_2.log" becomes "woa_main_2". Its last '_' is at index
                    // 8, and 10 - 8 = 2 is less than 8, so the key is "woa_main". In
                    // "woa_abcdefghij", 14 - 3 = 11, so the whole name is the key.
                    val name: String = it.name.let { name ->
                        name.substring(0, name.lastIndexOf('.'))
                    }
                    name.substring(0, name.run {
                        val lastIndex = name.lastIndexOf('_')
                        // 最后一个 '_' 之后的部分长度不足 8 时将其去掉，以剩余部分作为分组依据
                        if (lastIndex >= 0 && name.length - lastIndex < 8) {
                            return@run lastIndex
                        }
                        name.length
                    })
                }
                .toList()
                .dropLast(maxSaveSize)
                .flatMap {
                    it.second
                }
                .map {
                    it.delete()
                }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * Orders files by `lastModified()`. A null file sorts before any non-null one.
     */
    class FileModifiedTimeComparator : Comparator<File?> {
        override fun compare(o1: File?, o2: File?): Int {
            val timeO1: Long? = o1?.lastModified()
            val timeO2: Long? = o2?.lastModified()
            return compareValues(timeO1, timeO2)
        }
    }

    class LastModifiedComparator : Comparator<File?> {
        override fun compare(o1: File?, o2: File?): Int {
            return compareValues(o1?.lastModified(), o2?.lastModified())
        }
    }
}
