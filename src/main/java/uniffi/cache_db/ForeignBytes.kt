package uniffi.cache_db

import com.sun.jna.Pointer
import com.sun.jna.Structure

// This is a helper for passing byte references into the rust code.
@Structure.FieldOrder("len", "data")
internal open class ForeignBytes : Structure() {
    /**
     * Field order and widths must match the native struct: Int length, then pointer.
     */
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}
