/*
 * Converts ImCardNoteElement to and from a ByteBuffer as a tag string followed by an optional text
 * and an optional image, always in that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardNoteElement : FfiConverterRustBuffer<ImCardNoteElement> {
  override fun allocationSize(value: ImCardNoteElement): ULong {
    return (
        FfiConverterString.allocationSize(value.`tag`)
        + FfiConverterOptionalTypeImCardText.allocationSize(value.`text`)
        + FfiConverterOptionalTypeImCardImage.allocationSize(value.`img`)
    )
  }

  override fun read(buf: ByteBuffer): ImCardNoteElement {
    return ImCardNoteElement(
      FfiConverterString.read(buf),
      FfiConverterOptionalTypeImCardText.read(buf),
      FfiConverterOptionalTypeImCardImage.read(buf),
    )
  }

  /**
   * The tag is written first, so a reader sees it before either optional field. read, write and
   * allocationSize must all keep this same order.
   */
  override fun write(value: ImCardNoteElement, buf: ByteBuffer) {
      FfiConverterString.write(value.`tag`, buf)
      FfiConverterOptionalTypeImCardText.write(value.`text`, buf)
      FfiConverterOptionalTypeImCardImage.write(value.`img`, buf)
  }
}
