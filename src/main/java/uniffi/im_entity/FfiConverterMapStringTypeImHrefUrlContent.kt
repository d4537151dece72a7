/*
 * Encodes a map from strings to ImHrefUrlContent as an Int count of entries, then each pair as a
 * key through FfiConverterString and a value through FfiConverterTypeImHrefUrlContent.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterMapStringTypeImHrefUrlContent: FfiConverterRustBuffer<Map<String, ImHrefUrlContent>> {
    override fun read(buf: ByteBuffer): Map<String, ImHrefUrlContent> {
        val len = buf.getInt()
        return buildMap<String, ImHrefUrlContent>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterTypeImHrefUrlContent.read(buf)
                // If the same key arrives twice, the later value wins and the map ends up smaller
                // than len.
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, ImHrefUrlContent>): ULong {
        val spaceForMapSize = 4UL
        val spaceForChildren = value.map { (k, v) ->
            FfiConverterString.allocationSize(k) +
            FfiConverterTypeImHrefUrlContent.allocationSize(v)
        }.sum()
        // For an empty map the result is 4, the count alone.
        return spaceForMapSize + spaceForChildren
    }

    override fun write(value: Map<String, ImHrefUrlContent>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // The entries are written in the map's own iteration order.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterTypeImHrefUrlContent.write(v, buf)
        }
    }
}
