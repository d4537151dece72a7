/*
 * Turns a message head and body into one frame payload, and reads the head fields and the signal
 * text back from a received frame. serialize writes every value through field or jid, which put
 * the type byte and the i16 id before it, and it closes each struct with a 0 byte. deserialize
 * walks the same layout, keeps three head fields and the body's string field 3, and uses skip to
 * step over everything else. A read or write error ends in null instead of an exception.
 */
package com.sellelor.imlib.msg

import com.sellelor.imlib.thrift.JID
import com.sellelor.imlib.thrift.UcMessageBody
import com.sellelor.imlib.thrift.UcMessageHead
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream

/**
 * Writes a message as its head struct followed by its body struct in Thrift's binary layout
 * (per field: type byte, i16 id, value; a 0 byte ends a struct). Unset (null) fields are left out.
 */
object MessageSerializer {
    /**
     * Type codes of the binary layout; skip matches them to know how many bytes each value takes.
     */
    private const val BYTE: Byte = 3
    private const val I16: Byte = 6
    private const val I32: Byte = 8
    private const val I64: Byte = 10
    private const val STRING: Byte = 11
    private const val STRUCT: Byte = 12

    @JvmStatic
    fun serialize(head: UcMessageHead, body: UcMessageBody): ByteArray? = try {
        val bytes = ByteArrayOutputStream()
        DataOutputStream(bytes).run {
            // A null address is left out. A set one is a nested struct of 25 bytes: 3 for the
            // field header, 7 for each of its three i32 fields and 1 for the stop byte.
            jid(1, head.from); jid(2, head.to)
            // Example: seq 5 is written as 08 00 03 00 00 00 05, that is the type byte, the i16 id
            // and then the four-byte value.
            field(I32, 3) { writeInt(head.seq) }
            field(I16, 4) { writeShort(head.appid.toInt()) }
            field(BYTE, 5) { writeByte(head.protocoltype.toInt()) }
            field(I16, 6) { writeShort(head.protocolid.toInt()) }
            field(I32, 7) { writeInt(head.pri) }
            field(I64, 8) { writeLong(head.timestamp) }
            field(I32, 9) { writeInt(head.version) }
            // id and conversation start at 0, not null, so they are written unless
            // setIdIsSet(false) or setConversationIsSet(false) cleared them.
            head.id?.let { field(I64, 10) { writeLong(it) } }
            head.conversation?.let { field(I64, 11) { writeLong(it) } }
            // Stop byte of the head. The body struct follows directly, with no field header of its
            // own.
            writeByte(0)
            body.sleep?.let { sleep ->
                field(STRUCT, 1) {
                    sleep.mode?.let { field(I32, 1) { writeInt(it.value) } }
                    sleep.unreadCount?.let { field(I32, 2) { writeInt(it) } }
                    writeByte(0)
                }
            }
            body.presence?.let { p ->
                field(STRUCT, 2) {
                    field(I32, 1) { writeInt(p.pri) }
                    // The length prefix is the UTF-8 byte count, not the character count.
                    p.show?.let { field(STRING, 2) { val b = it.toByteArray(); writeInt(b.size); write(b) } }
                    p.status?.let { field(I32, 3) { writeInt(it.value) } }
                    p.deviceType?.let { field(I32, 4) { writeInt(it.value) } }
                    writeByte(0)
                }
            }
            // Ends the body, so even an empty body still writes this byte and every payload holds
            // at least two stop bytes.
            writeByte(0)
            flush()
        }
        bytes.toByteArray()
    } catch (e: Exception) {
        null
    }

    /**
     * Reads the head of a received frame and, when a body follows, its signal text (string field 3,
     * the signal's JSON); null when the frame is not well formed.
     */
    @JvmStatic
    fun deserialize(data: ByteArray): IMMessage? = try {
        val input = DataInputStream(ByteArrayInputStream(data))
        var appid: Short = 0
        var seq = 0
        var timestamp = 0L
        var signal: String? = null
        while (true) {
            val type = input.readByte()
            // A frame that runs out before this stop byte throws EOFException, and the method
            // returns null.
            if (type == 0.toByte()) break
            when (input.readShort().toInt()) {
                3 -> seq = input.readInt()
                4 -> appid = input.readShort()
                8 -> timestamp = input.readLong()
                else -> skip(input, type)
            }
        }
        // The body is optional. A frame that holds only the head leaves nothing available, and the
        // signal stays null.
        while (input.available() > 0) {
            val type = input.readByte()
            if (type == 0.toByte()) break
            // Only a string under id 3 is taken as the signal, decoded as UTF-8. Any other body
            // field is skipped.
            if (input.readShort().toInt() == 3 && type == STRING) signal = String(ByteArray(input.readInt()).also { input.readFully(it) })
            else skip(input, type)
        }
        IMMessage(appid, seq, timestamp, data, signal)
    } catch (e: Exception) {
        null
    }

    private fun skip(input: DataInputStream, type: Byte) {
        when (type) {
            BYTE, 2.toByte() -> input.readByte()
            I16 -> input.readShort()
            I32 -> input.readInt()
            I64, 4.toByte() -> input.readLong()
            STRING -> input.skipBytes(input.readInt())
            // Nested structs are skipped field by field, by recursion, until their stop byte. An
            // unknown type code throws, which makes deserialize return null.
            STRUCT -> while (true) {
                val t = input.readByte()
                if (t == 0.toByte()) break
                input.readShort(); skip(input, t)
            }
            else -> throw IllegalArgumentException("type $type")
        }
    }

    private inline fun DataOutputStream.field(type: Byte, id: Int, value: DataOutputStream.() -> Unit) {
        writeByte(type.toInt()); writeShort(id); value()
    }

    private fun DataOutputStream.jid(id: Int, jid: JID?) {
        if (jid == null) return
        field(STRUCT, id) {
            field(I32, 1) { writeInt(jid.userID) }
            field(I32, 2) { writeInt(jid.siteID) }
            field(I32, 3) { writeInt(jid.resID) }
            writeByte(0)
        }
    }
}
