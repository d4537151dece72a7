/*
 * Converts ImCardOperation to and from a ByteBuffer as five fields in a fixed order: key, href
 * map, mark, name and modal.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImCardOperation : FfiConverterRustBuffer<ImCardOperation> {
  /**
   * The sum of the five field sizes, including the href map and the modal. It should equal what
   * write appends for the same operation.
   */
  override fun allocationSize(value: ImCardOperation): ULong {
    return (
        FfiConverterString.allocationSize(value.`key`)
        + FfiConverterMapStringTypeImHrefUrlContent.allocationSize(value.`href`)
        + FfiConverterOptionalTypeImCardImageContent.allocationSize(value.`mark`)
        + FfiConverterOptionalTypeImCardTextContent.allocationSize(value.`name`)
        + FfiConverterOptionalTypeImCardModal.allocationSize(value.`modal`)
    )
  }

  override fun read(buf: ByteBuffer): ImCardOperation {
    // The positional arguments must follow both the ImCardOperation constructor's parameter order
    // and the order write uses. Otherwise values land in the wrong fields.
    return ImCardOperation(
      FfiConverterString.read(buf),
      FfiConverterMapStringTypeImHrefUrlContent.read(buf),
      FfiConverterOptionalTypeImCardImageContent.read(buf),
      FfiConverterOptionalTypeImCardTextContent.read(buf),
      FfiConverterOptionalTypeImCardModal.read(buf),
    )
  }

  override fun write(value: ImCardOperation, buf: ByteBuffer) {
      FfiConverterString.write(value.`key`, buf)
      FfiConverterMapStringTypeImHrefUrlContent.write(value.`href`, buf)
      FfiConverterOptionalTypeImCardImageContent.write(value.`mark`, buf)
      FfiConverterOptionalTypeImCardTextContent.write(value.`name`, buf)
      FfiConverterOptionalTypeImCardModal.write(value.`modal`, buf)
  }
}
