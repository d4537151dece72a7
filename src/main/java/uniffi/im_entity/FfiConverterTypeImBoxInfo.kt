/*
 * Encodes ImBoxInfo as a flat run of eleven fields, passing each one to the converter for its
 * type. That includes the nested setting converter and the optional converters for bizInfo,
 * lastMsgAbstract and homePage. write emits the fields in the order read consumes them.
 * allocationSize sums the per-field sizes so the buffer can be sized before write.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImBoxInfo: FfiConverterRustBuffer<ImBoxInfo> {
    override fun read(buf: ByteBuffer): ImBoxInfo {
        // The third and fourth reads are both strings (avatar and name in write order), and
        // several Long reads are interleaved. A mismatch with write would therefore swap values
        // silently rather than raise an error.
        return ImBoxInfo(
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeImBoxSetting.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeImBoxHomePage.read(buf),
            FfiConverterLong.read(buf),
        )
    }

    override fun allocationSize(value: ImBoxInfo) = (
            FfiConverterLong.allocationSize(value.boxId) +
            FfiConverterInt.allocationSize(value.boxType) +
            FfiConverterString.allocationSize(value.avatar) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterTypeImBoxSetting.allocationSize(value.setting) +
            FfiConverterLong.allocationSize(value.lastReadSeq) +
            FfiConverterOptionalString.allocationSize(value.bizInfo) +
            FfiConverterLong.allocationSize(value.lastSeq) +
            FfiConverterOptionalString.allocationSize(value.lastMsgAbstract) +
            FfiConverterOptionalTypeImBoxHomePage.allocationSize(value.homePage) +
            FfiConverterLong.allocationSize(value.unreadCount)
    )

    override fun write(value: ImBoxInfo, buf: ByteBuffer) {
        FfiConverterLong.write(value.boxId, buf)
        FfiConverterInt.write(value.boxType, buf)
        FfiConverterString.write(value.avatar, buf)
        FfiConverterString.write(value.name, buf)
        // The setting struct is written inline with no length prefix. Its own field order in the
        // ImBoxSetting converter must therefore stay stable too, or every field after it shifts.
        FfiConverterTypeImBoxSetting.write(value.setting, buf)
        FfiConverterLong.write(value.lastReadSeq, buf)
        FfiConverterOptionalString.write(value.bizInfo, buf)
        FfiConverterLong.write(value.lastSeq, buf)
        FfiConverterOptionalString.write(value.lastMsgAbstract, buf)
        FfiConverterOptionalTypeImBoxHomePage.write(value.homePage, buf)
        FfiConverterLong.write(value.unreadCount, buf)
    }
}
