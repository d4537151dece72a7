/*
 * Serializes ImPushDeviceSetting as cfgKey, deviceId, then operateStatus. read consumes the buffer
 * in exactly the order write produces it, and allocationSize adds the three field sizes so the
 * buffer can be sized in advance.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImPushDeviceSetting: FfiConverterRustBuffer<ImPushDeviceSetting> {
    override fun read(buf: ByteBuffer): ImPushDeviceSetting {
        return ImPushDeviceSetting(
            cfgKey = FfiConverterString.read(buf),
            deviceId = FfiConverterString.read(buf),
            operateStatus = FfiConverterInt.read(buf),
        )
    }

    override fun allocationSize(value: ImPushDeviceSetting): ULong = value.let {
        FfiConverterString.allocationSize(it.cfgKey) +
        FfiConverterString.allocationSize(it.deviceId) +
        FfiConverterInt.allocationSize(it.operateStatus)
    }

    override fun write(value: ImPushDeviceSetting, buf: ByteBuffer) {
        // If any of these three writes is reordered without changing read the same way, fields are
        // swapped or misread; exchanging the two string writes, for example, would decode deviceId
        // into cfgKey.
        FfiConverterString.write(value.cfgKey, buf)
        FfiConverterString.write(value.deviceId, buf)
        FfiConverterInt.write(value.operateStatus, buf)
    }
}
