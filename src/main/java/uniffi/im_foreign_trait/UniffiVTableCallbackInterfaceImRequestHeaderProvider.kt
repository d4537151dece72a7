/*
 * Here the third field is named headers, and FieldOrder lists it in that spelling so JNA can map
 * it to the native struct. All three fields are nullable and start as null.
 */
package uniffi.im_foreign_trait

import com.sun.jna.Structure

// Function table handed to native code for the ImRequestHeaderProvider callback interface.
@Structure.FieldOrder("uniffiFree", "uniffiClone", "headers")
internal open class UniffiVTableCallbackInterfaceImRequestHeaderProvider(
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var uniffiClone: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var headers: UniffiCallbackInterfaceImRequestHeaderProviderMethod0? = null,
    ) : Structure() {
    /**
     * Forwards uniffiFree, uniffiClone and headers to the parent. The ByValue marker makes JNA
     * pass the struct by value.
     */
    internal class UniffiByValue(
        uniffiFree: UniffiCallbackInterfaceFree? = null,
        uniffiClone: UniffiCallbackInterfaceClone? = null,
        headers: UniffiCallbackInterfaceImRequestHeaderProviderMethod0? = null,
    ): UniffiVTableCallbackInterfaceImRequestHeaderProvider(uniffiFree,uniffiClone,headers,), Structure.ByValue

   /**
    * Copies uniffiFree, uniffiClone and headers from other into this instance, in the same order
    * FieldOrder uses.
    */
   internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceImRequestHeaderProvider) {
        uniffiFree = other.uniffiFree
        uniffiClone = other.uniffiClone
        headers = other.headers
    }

}
