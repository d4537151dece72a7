/*
 * Exposes only a window of a wrapped stream, the bytes from offset up to offset + length. The
 * first read skips the leading bytes, and position then counts every byte taken from the wrapped
 * stream, so available and read both measure the window against it. mark and reset save and
 * restore position along with the wrapped stream's own mark.
 */
package com.velberia.kim.core.upload.ks3.stream

import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import kotlin.math.min

/**
 * 指定偏移量与长度的输入流
 */
class InputSubStream : FilterInputStream {
    private var closeStream: Boolean
    private var offset: Long
    /**
     * Counts bytes consumed from the wrapped stream since construction, including the skipped
     * offset bytes.
     */
    private var position: Long
    private var length: Long
    private var markedPosition: Long = 0

    constructor(stream: InputStream, offset: Long, length: Long, closeStream: Boolean) : super(stream) {
        this.offset = offset
        this.length = length
        this.closeStream = closeStream
        this.position = 0
    }

    @Throws(IOException::class)
    override fun available(): Int {
        // Before the skip, the whole length is still ahead. After it, only the rest of the window
        // is, e.g. offset 100, length 50 and position 120 give 30. The result is capped by what
        // the wrapped stream reports.
        return min(
            (if (position < offset) length else length + offset - position),
            super.available().toLong()
        ).toInt()
    }

    @Throws(IOException::class)
    override fun close() {
        if (closeStream) {
            super.close()
        }
    }

    @Synchronized
    override fun mark(readlimit: Int) {
        markedPosition = position
        super.mark(readlimit)
    }

    @Throws(IOException::class)
    override fun read(): Int {
        val read = ByteArray(1)
        val b = read(read, 0, 1)
        return if (b != -1) {
            // Masking returns byte 0xFF as 255 rather than -1, which would read as end of stream.
            read[0].toInt() and 0xFF
        } else {
            b
        }
    }

    @Synchronized
    @Throws(IOException::class)
    override fun reset() {
        position = markedPosition
        super.reset()
    }

    @Throws(IOException::class)
    override fun read(buffer: ByteArray, off: Int, len: Int): Int {
        // The first read after construction consumes the leading offset bytes. skip may return
        // fewer bytes than asked, so it loops until position reaches offset or the data ends.
        while (position < offset) {
            val skip = super.skip(offset - position)
            if (skip <= 0) {
                if (super.read() == -1) {
                    return -1
                }
                position++
            } else {
                position += skip
            }
        }
        // E.g. offset 100, length 50 and position 130 leave 20, so a 64-byte request reads at most
        // 20. A -1 from the wrapped stream leaves position unchanged.
        val remaining = offset + length - position
        if (remaining <= 0) {
            return -1
        } else {
            val bytesRead = super.read(buffer, off, min(len.toLong(), remaining).toInt())
            if (bytesRead > 0) {
                position += bytesRead
            }
            return bytesRead
        }
    }
}
