/*
 * Describes a JNA structure holding a byte length followed by a data pointer, which can also be
 * passed by value.
 */
package uniffi.transmitter

import com.sun.jna.Pointer
import com.sun.jna.Structure

@Structure.FieldOrder("len", "data")
internal open class ForeignBytes: Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue: ForeignBytes(), Structure.ByValue
}
