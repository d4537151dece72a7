/*
 * Encodes bytes as standard padded Base64 text, using a 64-character alphabet that the static
 * block builds once. encode walks the input three bytes at a time and splits each 24-bit group
 * into four 6-bit table indexes. It then handles one or two leftover bytes, padding the output
 * with '='.
 */
package cloud.misara;

final class Base64Encoder {
    /**
     * Maps ASCII codes to their 6-bit Base64 values, with -1 for every code outside the alphabet;
     * it is filled in the static block.
     */
    private static final byte[] decodeTable = new byte[128];
    private static final char[] encodeTable = new char[64];

    public static String encode(byte[] data) {
        if (data == null) {
            return null;
        } else {
            int oDataLen = data.length * 8;
            if (oDataLen == 0) {
                return "";
            } else {
                // The length is counted in bits, so i is 0, 8 or 16, the bits left over after
                // whole 24-bit groups; for example 4 bytes give 32 bits, oLen = 1 and i = 8, so
                // out holds (1 + 1) * 4 = 8 chars.
                int i = oDataLen % 24;
                int oLen = oDataLen / 24;
                byte b1;
                byte b2;
                byte b1_;
                byte b2_;
                byte b3;
                byte b4;

                char[] out = new char[(i != 0 ? oLen + 1 : oLen) * 4];
                int ip = 0;

                int op = 0;
                for (int group = 0; group < oLen; ++group) {
                    b1 = data[ip++];
                    b2 = data[ip++];
                    b3 = data[ip++];
                    b1_ = (byte) (b1 & 3);
                    b2_ = (byte) (b2 & 15);
                    // Bytes are signed, so >> on a negative value shifts in ones; XOR with 192
                    // (240 and 252 below) clears them so the index stays in 0..63, e.g. -1 >> 2 ^
                    // 192 cast to byte is 63.
                    b1 = (byte) ((b1 & -128) == 0 ? b1 >> 2 : (b1 >> 2 ^ 192));
                    b2 = (byte) ((b2 & -128) == 0 ? b2 >> 4 : (b2 >> 4 ^ 240));
                    b4 = (byte) ((b3 & -128) == 0 ? b3 >> 6 : (b3 >> 6 ^ 252));
                    // Example: the bytes 77, 97, 110 yield indexes 19, 22, 5 and 46, which give
                    // "TWFu".
                    out[op++] = encodeTable[b1];
                    out[op++] = encodeTable[b2 | b1_ << 4];
                    out[op++] = encodeTable[b2_ << 2 | b4];
                    out[op++] = encodeTable[b3 & 63];
                }

                // One leftover byte gives two chars plus two '=' (61) pads, and two leftover bytes
                // give three chars plus one pad; when i is 0 no tail is written.
                switch (i) {
                    case 8:
                        b1 = data[ip];
                        b1_ = (byte) (b1 & 3);
                        b1 = (byte) ((b1 & -128) == 0 ? b1 >> 2 : (b1 >> 2 ^ 192));
                        out[op++] = encodeTable[b1];
                        out[op++] = encodeTable[b1_ << 4];
                        out[op++] = 61;
                        out[op] = 61;
                        break;
                    case 16:
                        b1 = data[ip++];
                        b2 = data[ip];
                        b2_ = (byte) (b2 & 15);
                        b1_ = (byte) (b1 & 3);
                        b1 = (byte) ((b1 & -128) == 0 ? b1 >> 2 : (b1 >> 2 ^ 192));
                        b2 = (byte) ((b2 & -128) == 0 ? b2 >> 4 : (b2 >> 4 ^ 240));
                        out[op++] = encodeTable[b1];
                        out[op++] = encodeTable[b2 | b1_ << 4];
                        out[op++] = encodeTable[b2_ << 2];
                        out[op] = 61;
                }

                return new String(out);
            }
        }
    }

    static {
        // Encode indexes 0-25 map to 'A'-'Z', 26-51 to 'a'-'z', 52-61 to '0'-'9', 62 to '+' and 63
        // to '/'; decodeTable holds the inverse of this mapping.
        int i;
        for (i = 0; i < 128; ++i) {
            decodeTable[i] = -1;
        }

        for (i = 90; i >= 65; --i) {
            decodeTable[i] = (byte) (i - 65);
        }

        for (i = 122; i >= 97; --i) {
            decodeTable[i] = (byte) (i - 97 + 26);
        }

        for (i = 57; i >= 48; --i) {
            decodeTable[i] = (byte) (i - 48 + 52);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;

        for (i = 0; i <= 25; ++i) {
            encodeTable[i] = (char) (65 + i);
        }

        for (i = 26; i <= 51; ++i) {
            encodeTable[i] = (char) (97 + (i - 26));
        }

        for (i = 52; i <= 61; ++i) {
            encodeTable[i] = (char) (48 + (i - 52));
        }

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }
}
