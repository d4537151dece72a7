/*
 * Converts ImCardModalFooter, which holds two optional text contents, to and from a ByteBuffer,
 * with cancel first and confirm second.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardModalFooter : FfiConverterRustBuffer<ImCardModalFooter> {
  override fun allocationSize(value: ImCardModalFooter): ULong {
    return (
        FfiConverterOptionalTypeImCardTextContent.allocationSize(value.`cancel`)
        + FfiConverterOptionalTypeImCardTextContent.allocationSize(value.`confirm`)
    )
  }

  override fun read(buf: ByteBuffer): ImCardModalFooter {
    // Both fields use the same converter. Swapping these two reads would not fail, but it would
    // silently exchange cancel and confirm.
    return ImCardModalFooter(
      FfiConverterOptionalTypeImCardTextContent.read(buf),
      FfiConverterOptionalTypeImCardTextContent.read(buf),
    )
  }

  override fun write(value: ImCardModalFooter, buf: ByteBuffer) {
      FfiConverterOptionalTypeImCardTextContent.write(value.`cancel`, buf)
      FfiConverterOptionalTypeImCardTextContent.write(value.`confirm`, buf)
  }
}
