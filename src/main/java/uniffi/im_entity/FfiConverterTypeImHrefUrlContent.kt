/*
 * Converts link content made of twelve URL strings between the record and a buffer. Each string is
 * handled by the string converter in one fixed order: the general, Android, iOS and PC URLs, then
 * their short forms, then the web and harmony URLs and their short forms. allocationSize sums the
 * twelve string sizes, so the total depends on each string's length.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImHrefUrlContent: FfiConverterRustBuffer<ImHrefUrlContent> {
    override fun allocationSize(value: ImHrefUrlContent): ULong {
        return (
            FfiConverterString.allocationSize(value.`url`)
            + FfiConverterString.allocationSize(value.`androidUrl`)
            + FfiConverterString.allocationSize(value.`iosUrl`)
            + FfiConverterString.allocationSize(value.`pcUrl`)
            + FfiConverterString.allocationSize(value.`shortUrl`)
            + FfiConverterString.allocationSize(value.`shortAndroidUrl`)
            + FfiConverterString.allocationSize(value.`shortIosUrl`)
            + FfiConverterString.allocationSize(value.`shortPcUrl`)
            + FfiConverterString.allocationSize(value.`webUrl`)
            + FfiConverterString.allocationSize(value.`harmonyUrl`)
            + FfiConverterString.allocationSize(value.`shortWebUrl`)
            + FfiConverterString.allocationSize(value.`shortHarmonyUrl`)
        )
    }

    /**
     * All twelve fields have the same type, so the constructor cannot detect a misordered read;
     * swapping two lines would silently put one platform's URL in another's field.
     */
    override fun read(buf: ByteBuffer): ImHrefUrlContent {
        return ImHrefUrlContent(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * This sequence must match read line for line, and a field added to the record must be added
     * here, in read and in allocationSize at the same position.
     */
    override fun write(value: ImHrefUrlContent, buf: ByteBuffer) {
            FfiConverterString.write(value.`url`, buf)
            FfiConverterString.write(value.`androidUrl`, buf)
            FfiConverterString.write(value.`iosUrl`, buf)
            FfiConverterString.write(value.`pcUrl`, buf)
            FfiConverterString.write(value.`shortUrl`, buf)
            FfiConverterString.write(value.`shortAndroidUrl`, buf)
            FfiConverterString.write(value.`shortIosUrl`, buf)
            FfiConverterString.write(value.`shortPcUrl`, buf)
            FfiConverterString.write(value.`webUrl`, buf)
            FfiConverterString.write(value.`harmonyUrl`, buf)
            FfiConverterString.write(value.`shortWebUrl`, buf)
            FfiConverterString.write(value.`shortHarmonyUrl`, buf)
    }
}
