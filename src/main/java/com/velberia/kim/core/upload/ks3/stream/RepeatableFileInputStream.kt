/*
 * Makes a file stream rewindable without buffering. Every read and skip adds to bytesSinceMark,
 * mark folds that count into markedBytes, and reset reopens the file and skips forward to
 * markedBytes. The readlimit passed to mark is ignored, so a reset can go back any distance.
 */
package com.velberia.kim.core.upload.ks3.stream

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream

/**
 * 直接使用 FileInputStream 不能多次读取流；而这里引用了 File 对象与 标记位，所以能重复读取；
 */
class RepeatableFileInputStream : InputStream {
    private val file: File
    private var fileStream: FileInputStream
    /**
     * Holds the absolute file offset of the last mark, which is 0 before any mark.
     */
    private var markedBytes: Long = 0
    private var bytesSinceMark: Long = 0

    @Throws(FileNotFoundException::class)
    constructor(file: File) : this(file, FileInputStream(file))

    constructor(
        file: File,
        fileStream: FileInputStream
    ) : super() {
        this.file = file
        this.fileStream = fileStream
    }

    @Throws(IOException::class)
    override fun available(): Int {
        return fileStream.available()
    }

    @Throws(IOException::class)
    override fun close() {
        fileStream.close()
    }

    override fun mark(readlimit: Int) {
        // E.g. reading 10 bytes and then marking gives markedBytes 10. Reading 5 more and then
        // resetting reopens the file and skips 10.
        markedBytes += bytesSinceMark
        bytesSinceMark = 0
    }

    override fun markSupported(): Boolean {
        return true
    }

    @Throws(IOException::class)
    override fun read(): Int {
        val b = fileStream.read()
        if (b != -1) {
            bytesSinceMark++
        }

        return b
    }

    @Throws(IOException::class)
    override fun reset() {
        fileStream.close()
        // 重新打开文件，再跳到标记位置
        fileStream = FileInputStream(file)
        var toSkip = markedBytes
        // skip may move fewer bytes than asked, so it repeats until the whole offset is covered.
        while (toSkip > 0) {
            toSkip -= fileStream.skip(toSkip)
        }
        bytesSinceMark = 0
    }

    @Throws(IOException::class)
    override fun skip(n: Long): Long {
        val skipped = fileStream.skip(n)
        bytesSinceMark += skipped

        return skipped
    }

    @Throws(IOException::class)
    override fun read(
        buffer: ByteArray,
        off: Int,
        len: Int
    ): Int {
        val read = fileStream.read(buffer, off, len)
        if (read > 0) {
            bytesSinceMark += read.toLong()
        }

        return read
    }
}
