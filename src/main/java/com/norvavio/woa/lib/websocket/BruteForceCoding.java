package com.norvavio.woa.lib.websocket;

/** Big-endian integers of 1 to 8 bytes in frames, and byte array helpers. */
public final class BruteForceCoding {
    private BruteForceCoding() {
    }

    /** Writes the low {@code size} bytes of {@code value} at {@code offset}; returns the offset after them. */
    public static int encodeIntBigEndian(byte[] dst, long value, int offset, int size) {
        for (int i = 0; i < size; i++) {
            dst[offset++] = (byte) (value >> ((size - i - 1) * 8));
        }
        return offset;
    }

    /** Reads {@code size} bytes at {@code offset} as an unsigned big-endian number. */
    public static long decodeIntBigEndian(byte[] src, int offset, int size) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            value = (value << 8) | (src[offset + i] & 0xFFL);
        }
        return value;
    }

    public static byte[] add(byte[] first, byte[] second) {
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    public static String byteArrayToHexStr(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
