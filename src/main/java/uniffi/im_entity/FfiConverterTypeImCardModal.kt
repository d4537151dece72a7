/*
 * Converts ImCardModal to and from a ByteBuffer field by field, in the order header, body, extra,
 * footer. read rebuilds the object from values taken in that same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardModal : FfiConverterRustBuffer<ImCardModal> {
  /**
   * The sum of the four field converters' sizes. It should match the byte count that write
   * produces for the same value.
   */
  override fun allocationSize(value: ImCardModal): ULong {
    return (
        FfiConverterString.allocationSize(value.`header`)
        + FfiConverterSequenceTypeImCardTextarea.allocationSize(value.`body`)
        + FfiConverterString.allocationSize(value.`extra`)
        + FfiConverterOptionalTypeImCardModalFooter.allocationSize(value.`footer`)
    )
  }

  override fun read(buf: ByteBuffer): ImCardModal {
    return ImCardModal(
      FfiConverterString.read(buf),
      FfiConverterSequenceTypeImCardTextarea.read(buf),
      FfiConverterString.read(buf),
      FfiConverterOptionalTypeImCardModalFooter.read(buf),
    )
  }

  override fun write(value: ImCardModal, buf: ByteBuffer) {
      FfiConverterString.write(value.`header`, buf)
      FfiConverterSequenceTypeImCardTextarea.write(value.`body`, buf)
      FfiConverterString.write(value.`extra`, buf)
      FfiConverterOptionalTypeImCardModalFooter.write(value.`footer`, buf)
  }
}
