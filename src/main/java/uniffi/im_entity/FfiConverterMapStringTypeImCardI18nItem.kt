/*
 * Encodes a map from strings to ImCardI18nItem values as an Int entry count, then each key through
 * FfiConverterString followed by its value through FfiConverterTypeImCardI18nItem.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterMapStringTypeImCardI18nItem: FfiConverterRustBuffer<Map<String, ImCardI18nItem>> {
    override fun read(buf: ByteBuffer): Map<String, ImCardI18nItem> {
        val len = buf.getInt()
        return buildMap<String, ImCardI18nItem>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterTypeImCardI18nItem.read(buf)
                // A repeated key overwrites the earlier entry, so the map can end up with fewer
                // than len entries.
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<String, ImCardI18nItem>): ULong {
        val spaceForMapSize = 4UL
        val spaceForChildren = value.map { (k, v) ->
            FfiConverterString.allocationSize(k) +
            FfiConverterTypeImCardI18nItem.allocationSize(v)
        }.sum()
        // An empty map needs only the 4 bytes of the count.
        return spaceForMapSize + spaceForChildren
    }

    override fun write(value: Map<String, ImCardI18nItem>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // The entries are written in the map's own iteration order.
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterTypeImCardI18nItem.write(v, buf)
        }
    }
}
