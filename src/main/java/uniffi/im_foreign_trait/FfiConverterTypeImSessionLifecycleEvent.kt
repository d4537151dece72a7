package uniffi.im_foreign_trait

import java.nio.ByteBuffer

/**
 * Tags run 1 to 4 in declaration order. Only ActivateFailed carries a payload, its error string.
 */
public object FfiConverterTypeImSessionLifecycleEvent: FfiConverterRustBuffer<ImSessionLifecycleEvent> {
    override fun read(buf: ByteBuffer): ImSessionLifecycleEvent {
        
            // An unknown tag throws, so a new variant needs a branch here and in write with the
            // same number.
            return when(buf.getInt()) {
            1 -> ImSessionLifecycleEvent.Activating
            2 -> ImSessionLifecycleEvent.Activated
            // The error string is read directly after the tag, matching the order write uses.
            3 -> ImSessionLifecycleEvent.ActivateFailed(
                FfiConverterString.read(buf),
                )
            4 -> ImSessionLifecycleEvent.Deactivated
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Variants without fields take only the 4-byte tag, so Activated needs exactly 4 bytes.
     */
    override fun allocationSize(value: ImSessionLifecycleEvent) = when(value) {
            is ImSessionLifecycleEvent.Activating -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is ImSessionLifecycleEvent.Activated -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is ImSessionLifecycleEvent.ActivateFailed -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.`error`)
                )
            }
            is ImSessionLifecycleEvent.Deactivated -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
        }

    /**
     * These tags must match the numbers read expects, or events decode as the wrong variant.
     */
    override fun write(value: ImSessionLifecycleEvent, buf: ByteBuffer) {
        when(value) {
            is ImSessionLifecycleEvent.Activating -> {
                buf.putInt(1)
                Unit
            }
            is ImSessionLifecycleEvent.Activated -> {
                buf.putInt(2)
                Unit
            }
            is ImSessionLifecycleEvent.ActivateFailed -> {
                buf.putInt(3)
                FfiConverterString.write(value.`error`, buf)
                Unit
            }
            is ImSessionLifecycleEvent.Deactivated -> {
                buf.putInt(4)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
