/*
 * Serializes ImBoxHomePage as four strings in a fixed order: pcHomePage, mobileHomePage,
 * shortPcHomePage, shortMobileHomePage. allocationSize adds up the four string sizes so a buffer
 * can be sized before write runs, and read takes the strings back in that same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImBoxHomePage: FfiConverterRustBuffer<ImBoxHomePage> {
    override fun read(buf: ByteBuffer): ImBoxHomePage {
        // The constructor arguments are positional and all four are strings, so reordering these
        // reads or the writes would swap values silently instead of failing.
        return ImBoxHomePage(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    override fun allocationSize(value: ImBoxHomePage) = (
            FfiConverterString.allocationSize(value.pcHomePage) +
            FfiConverterString.allocationSize(value.mobileHomePage) +
            FfiConverterString.allocationSize(value.shortPcHomePage) +
            FfiConverterString.allocationSize(value.shortMobileHomePage)
    )

    override fun write(value: ImBoxHomePage, buf: ByteBuffer) {
        FfiConverterString.write(value.pcHomePage, buf)
        FfiConverterString.write(value.mobileHomePage, buf)
        FfiConverterString.write(value.shortPcHomePage, buf)
        FfiConverterString.write(value.shortMobileHomePage, buf)
    }
}
