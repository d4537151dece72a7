/*
 * Describes a JNA struct of a length and a data pointer. FieldOrder fixes the native layout as len
 * then data, and ByValue lets the struct be passed by value rather than through a pointer.
 */
package uniffi.im_entity

import com.sun.jna.Pointer
import com.sun.jna.Structure
import kotlin.jvm.JvmField

@Structure.FieldOrder("len", "data")
internal open class ForeignBytes : Structure() {
    @JvmField internal var len: Int = 0
    @JvmField internal var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}
