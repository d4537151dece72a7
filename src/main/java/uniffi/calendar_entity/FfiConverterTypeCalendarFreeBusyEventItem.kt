/*
 * Converts CalendarFreeBusyEventItem to and from a ByteBuffer as ten fields laid end to end, found
 * only by their position. write emits them in a fixed order, and read takes them back in that same
 * order and passes them straight to the constructor. allocationSize adds up the same ten sizes so
 * the buffer can be sized before write runs.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterTypeCalendarFreeBusyEventItem: FfiConverterRustBuffer<CalendarFreeBusyEventItem> {
    override fun read(buf: ByteBuffer): CalendarFreeBusyEventItem {
        // Arguments are positional, so this sequence must match the constructor's parameter order
        // and the order write uses below. Several neighbours share a type, such as the Longs for
        // start, end and category, so a slip would still decode without error, only into the wrong
        // fields.
        return CalendarFreeBusyEventItem(
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterInt.read(buf),
        )
    }

    /**
     * Must name exactly the fields write emits; a missing term would leave the buffer too small
     * for write.
     */
    override fun allocationSize(value: CalendarFreeBusyEventItem) = (
            FfiConverterLong.allocationSize(value.taskId) +
            FfiConverterString.allocationSize(value.summary) +
            FfiConverterLong.allocationSize(value.orgStartTime) +
            FfiConverterLong.allocationSize(value.orgEndTime) +
            FfiConverterInt.allocationSize(value.actionType) +
            FfiConverterLong.allocationSize(value.categoryId) +
            FfiConverterInt.allocationSize(value.categoryType) +
            FfiConverterLong.allocationSize(value.belongToCalendarId) +
            FfiConverterBoolean.allocationSize(value.detailsHidden) +
            FfiConverterInt.allocationSize(value.label)
    )

    override fun write(value: CalendarFreeBusyEventItem, buf: ByteBuffer) {
            FfiConverterLong.write(value.taskId, buf)
            FfiConverterString.write(value.summary, buf)
            FfiConverterLong.write(value.orgStartTime, buf)
            FfiConverterLong.write(value.orgEndTime, buf)
            FfiConverterInt.write(value.actionType, buf)
            FfiConverterLong.write(value.categoryId, buf)
            FfiConverterInt.write(value.categoryType, buf)
            FfiConverterLong.write(value.belongToCalendarId, buf)
            FfiConverterBoolean.write(value.detailsHidden, buf)
            FfiConverterInt.write(value.label, buf)
    }
}
