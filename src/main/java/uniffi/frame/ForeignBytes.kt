package uniffi.frame

import com.sun.jna.Pointer
import com.sun.jna.Structure

/**
 * Foreign-owned bytes passed to native code: a length and a data pointer.
 */
@Structure.FieldOrder("len", "data")
internal open class ForeignBytes : Structure() {
    /**
     * JNA lays fields out in the FieldOrder sequence: len first, then data.
     */
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    /**
     * Variant passed by value rather than as a pointer.
     */
    internal class ByValue : ForeignBytes(), Structure.ByValue
}
