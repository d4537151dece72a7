/*
 * Converts ImCardNote to and from a ByteBuffer as three consecutive fields: link, then elements,
 * then extra.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardNote : FfiConverterRustBuffer<ImCardNote> {
  override fun allocationSize(value: ImCardNote): ULong {
    return (
        FfiConverterOptionalTypeImHrefUrlContent.allocationSize(value.`link`)
        + FfiConverterSequenceTypeImCardNoteElement.allocationSize(value.`elements`)
        + FfiConverterString.allocationSize(value.`extra`)
    )
  }

  override fun read(buf: ByteBuffer): ImCardNote {
    // Each call reads from buf's current position onward, so these calls must run in the same
    // order as write below. Otherwise extra is decoded from bytes that belong to elements.
    return ImCardNote(
      FfiConverterOptionalTypeImHrefUrlContent.read(buf),
      FfiConverterSequenceTypeImCardNoteElement.read(buf),
      FfiConverterString.read(buf),
    )
  }

  override fun write(value: ImCardNote, buf: ByteBuffer) {
      FfiConverterOptionalTypeImHrefUrlContent.write(value.`link`, buf)
      FfiConverterSequenceTypeImCardNoteElement.write(value.`elements`, buf)
      FfiConverterString.write(value.`extra`, buf)
  }
}
