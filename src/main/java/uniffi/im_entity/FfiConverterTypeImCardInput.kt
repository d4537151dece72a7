/*
 * Converts ImCardInput to and from a ByteBuffer. Each of its six fields goes to that field type's
 * converter in one fixed order. read, write and allocationSize must all keep that order, because
 * this code writes no marker between fields.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardInput : FfiConverterRustBuffer<ImCardInput> {
  /**
   * The total is the sum of each field's reported size. It should equal the number of bytes write
   * puts in the buffer for the same value.
   */
  override fun allocationSize(value: ImCardInput): ULong {
    return (
        FfiConverterOptionalTypeImCardActionConfig.allocationSize(value.`config`)
        + FfiConverterOptionalTypeImCardActionContent.allocationSize(value.`content`)
        + FfiConverterInt.allocationSize(value.`size`)
        + FfiConverterString.allocationSize(value.`key`)
        + FfiConverterString.allocationSize(value.`extra`)
        + FfiConverterBoolean.allocationSize(value.`required`)
    )
  }

  override fun read(buf: ByteBuffer): ImCardInput {
    // Arguments are positional, so they must follow the ImCardInput constructor's parameter order.
    return ImCardInput(
      FfiConverterOptionalTypeImCardActionConfig.read(buf),
      FfiConverterOptionalTypeImCardActionContent.read(buf),
      FfiConverterInt.read(buf),
      FfiConverterString.read(buf),
      FfiConverterString.read(buf),
      FfiConverterBoolean.read(buf),
    )
  }

  override fun write(value: ImCardInput, buf: ByteBuffer) {
      FfiConverterOptionalTypeImCardActionConfig.write(value.`config`, buf)
      FfiConverterOptionalTypeImCardActionContent.write(value.`content`, buf)
      FfiConverterInt.write(value.`size`, buf)
      FfiConverterString.write(value.`key`, buf)
      FfiConverterString.write(value.`extra`, buf)
      FfiConverterBoolean.write(value.`required`, buf)
  }
}
