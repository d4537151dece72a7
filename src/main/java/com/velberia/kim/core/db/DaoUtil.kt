/*
 * Splits a list into consecutive batches of at most 900 elements and hands each non-empty batch,
 * in order, to a callback. A null or empty list results in no calls.
 */
package com.velberia.kim.core.db

object DaoUtil {

    fun <T> forEachChunk(list: List<T>?, block: (List<T>) -> Unit) {
        val chunks = splitIntoChunks(list)
        for (chunk in chunks) {
            if (chunk.isEmpty()) {
                continue
            }
            block(chunk)
        }
    }

    private fun <T> splitIntoChunks(list: List<T>?): Array<List<T>> {
        if (list == null || list.isEmpty()) {
            return emptyArray()
        }
        val chunks = mutableListOf<List<T>>()
        var index = 0
        // 每批最多 900 个元素
        val batchCount = 900
        // For example, 2000 elements give chunks 0–899, 900–1799 and 1800–1999: chunkSize is
        // clamped to the list size and then becomes the next start index.
        while (index < list.size) {
            var chunkSize = index + batchCount
            if (chunkSize > list.size) {
                chunkSize = list.size
            }
            val listChunk = mutableListOf<T>()
            for (i in index until chunkSize) {
                listChunk.add(list[i])
            }
            chunks.add(listChunk)
            index = chunkSize
        }
        return chunks.toTypedArray()
    }

}
