/*
 * Converts group chat info to and from a buffer as six fields in a fixed order: group id (long),
 * member count (int), owner string, admin string list, department id string and the group type
 * enum. allocationSize sums the per-field sizes, and read and write must stay in lockstep with
 * that order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImGroupChatInfo: FfiConverterRustBuffer<ImGroupChatInfo> {
    override fun allocationSize(value: ImGroupChatInfo): ULong {
        return (
            FfiConverterLong.allocationSize(value.`groupId`)
            + FfiConverterInt.allocationSize(value.`memberCount`)
            + FfiConverterString.allocationSize(value.`owner`)
            + FfiConverterSequenceString.allocationSize(value.`admins`)
            + FfiConverterString.allocationSize(value.`departmentId`)
            + FfiConverterTypeImGroupType.allocationSize(value.`groupType`)
        )
    }

    override fun read(buf: ByteBuffer): ImGroupChatInfo {
        return ImGroupChatInfo(
            FfiConverterLong.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterSequenceString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterTypeImGroupType.read(buf),
        )
    }

    /**
     * Each field converter advances the buffer's position past what it writes, so the next call
     * appends directly after it; adding a field means inserting it at the same spot in all three
     * members.
     */
    override fun write(value: ImGroupChatInfo, buf: ByteBuffer) {
            FfiConverterLong.write(value.`groupId`, buf)
            FfiConverterInt.write(value.`memberCount`, buf)
            FfiConverterString.write(value.`owner`, buf)
            FfiConverterSequenceString.write(value.`admins`, buf)
            FfiConverterString.write(value.`departmentId`, buf)
            FfiConverterTypeImGroupType.write(value.`groupType`, buf)
    }
}
