/*
 * Converts user info, made of three required Long fields (userId, wpsUserId and companyId), to and
 * from the RustBuffer layout in one order shared by read, allocationSize and write.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

internal object FfiConverterTypeCalendarUserInfo: FfiConverterRustBuffer<CalendarUserInfo> {
        override fun read(buf: ByteBuffer): CalendarUserInfo {
            return CalendarUserInfo(
                FfiConverterLong.read(buf),
                FfiConverterLong.read(buf),
                FfiConverterLong.read(buf),
        )
    }

        /**
         * With no optional fields the size is the same for every value: three Longs of 8 bytes
         * each, 24 bytes in total.
         */
        override fun allocationSize(value: CalendarUserInfo) = (
            FfiConverterLong.allocationSize(value.userId) +
            FfiConverterLong.allocationSize(value.wpsUserId) +
            FfiConverterLong.allocationSize(value.companyId)
    )

        override fun write(value: CalendarUserInfo, buf: ByteBuffer) {
                FfiConverterLong.write(value.userId, buf)
                FfiConverterLong.write(value.wpsUserId, buf)
                FfiConverterLong.write(value.companyId, buf)
    }
}
