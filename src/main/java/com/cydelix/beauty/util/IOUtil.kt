package com.cydelix.beauty.util

import java.io.InputStream
import java.io.OutputStream

object IOUtil {
    /** Copies the whole input to the output; the caller closes both. */
    @JvmStatic
    fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output)
}
