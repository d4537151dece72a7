package uniffi.im_foreign_trait

import java.nio.ByteBuffer
import uniffi.network.FfiConverterTypeNtpWebSocketStatus

/**
 * Tags are 1 ConnectStatusChanged, 2 HeartbeatDegrade and 3 SessionReady. Each variant's fields
 * follow its tag in a fixed order.
 */
public object FfiConverterTypeImWebsocketEvent: FfiConverterRustBuffer<ImWebsocketEvent> {
    override fun read(buf: ByteBuffer): ImWebsocketEvent {
        
            return when(buf.getInt()) {
            // Fields are read as status, then code as an unsigned short, then reason, the same
            // order write uses.
            1 -> ImWebsocketEvent.ConnectStatusChanged(
                FfiConverterTypeNtpWebSocketStatus.read(buf),
                FfiConverterUShort.read(buf),
                FfiConverterString.read(buf),
                )
            // The heartbeat infos are a length-prefixed sequence handled by the sequence
            // converter.
            2 -> ImWebsocketEvent.HeartbeatDegrade(
                FfiConverterSequenceTypeImHeartbeatDegradeInfo.read(buf),
                )
            3 -> ImWebsocketEvent.SessionReady(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each size is 4 bytes for the tag plus the field sizes. SessionReady, for example, needs 4
     * plus its sessionId size.
     */
    override fun allocationSize(value: ImWebsocketEvent) = when(value) {
            is ImWebsocketEvent.ConnectStatusChanged -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterTypeNtpWebSocketStatus.allocationSize(value.`status`)
                    + FfiConverterUShort.allocationSize(value.`code`)
                    + FfiConverterString.allocationSize(value.`reason`)
                )
            }
            is ImWebsocketEvent.HeartbeatDegrade -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterSequenceTypeImHeartbeatDegradeInfo.allocationSize(value.`infos`)
                )
            }
            is ImWebsocketEvent.SessionReady -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.`sessionId`)
                )
            }
        }

    /**
     * Tag numbers and field order here must match read exactly.
     */
    override fun write(value: ImWebsocketEvent, buf: ByteBuffer) {
        when(value) {
            is ImWebsocketEvent.ConnectStatusChanged -> {
                buf.putInt(1)
                FfiConverterTypeNtpWebSocketStatus.write(value.`status`, buf)
                FfiConverterUShort.write(value.`code`, buf)
                FfiConverterString.write(value.`reason`, buf)
                Unit
            }
            is ImWebsocketEvent.HeartbeatDegrade -> {
                buf.putInt(2)
                FfiConverterSequenceTypeImHeartbeatDegradeInfo.write(value.`infos`, buf)
                Unit
            }
            is ImWebsocketEvent.SessionReady -> {
                buf.putInt(3)
                FfiConverterString.write(value.`sessionId`, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
