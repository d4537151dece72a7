/*
 * Converts ImCardMsg to and from a ByteBuffer by passing its five fields to their own converters
 * in a fixed order: header, elements, link, config, then i18n. Nested types such as the card
 * elements are handled inside those converters. This object only fixes the field order and sums
 * the sizes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardMsg : FfiConverterRustBuffer<ImCardMsg> {
  /**
   * The sum of the five field sizes. It should equal the number of bytes write appends for the
   * same message.
   */
  override fun allocationSize(value: ImCardMsg): ULong {
    return (
        FfiConverterOptionalTypeImCardHeader.allocationSize(value.`header`)
        + FfiConverterSequenceTypeImCardElement.allocationSize(value.`elements`)
        + FfiConverterOptionalTypeImHrefUrlContent.allocationSize(value.`link`)
        + FfiConverterOptionalTypeImCardConfig.allocationSize(value.`config`)
        + FfiConverterMapStringTypeImCardI18nItem.allocationSize(value.`i18n`)
    )
  }

  override fun read(buf: ByteBuffer): ImCardMsg {
    return ImCardMsg(
      FfiConverterOptionalTypeImCardHeader.read(buf),
      FfiConverterSequenceTypeImCardElement.read(buf),
      FfiConverterOptionalTypeImHrefUrlContent.read(buf),
      FfiConverterOptionalTypeImCardConfig.read(buf),
      FfiConverterMapStringTypeImCardI18nItem.read(buf),
    )
  }

  override fun write(value: ImCardMsg, buf: ByteBuffer) {
      FfiConverterOptionalTypeImCardHeader.write(value.`header`, buf)
      FfiConverterSequenceTypeImCardElement.write(value.`elements`, buf)
      FfiConverterOptionalTypeImHrefUrlContent.write(value.`link`, buf)
      FfiConverterOptionalTypeImCardConfig.write(value.`config`, buf)
      FfiConverterMapStringTypeImCardI18nItem.write(value.`i18n`, buf)
  }
}
