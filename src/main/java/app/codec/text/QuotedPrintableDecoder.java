/*
 * Expands quoted-printable escapes. decode copies each byte to the output unchanged, except '=',
 * which must be followed by two hex digits that are combined into one byte.
 */
package app.codec.text;

import java.io.ByteArrayOutputStream;
import java.util.BitSet;

import org.apache.commons.codec.DecoderException;

public class QuotedPrintableDecoder {

    private static final BitSet PRINTABLE_CHARS = new BitSet(256);

    private static byte ESCAPE_CHAR = 61;
    private static byte TAB = 9;
    private static byte SPACE = 32;

    static {
        // The set covers 33–60, 62–126, tab and space, that is every printable byte except '='.
        for(int i = 33; i <= 60; ++i) {
            PRINTABLE_CHARS.set(i);
        }

        for(int i = 62; i <= 126; ++i) {
            PRINTABLE_CHARS.set(i);
        }

        PRINTABLE_CHARS.set(TAB);
        PRINTABLE_CHARS.set(SPACE);
    }

    public static final byte[] decode(byte[] sources) throws DecoderException {
        if (sources == null) {
            return null;
        } else {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            for(int i = 0; i < sources.length; ++i) {
                byte decimal = sources[i];
                if (decimal == ESCAPE_CHAR) {
                    try {
                        // Each escape consumes the next two bytes. A trailing "=" or "=4" runs off
                        // the end of the array, and that index error becomes a DecoderException.
                        char ch1 = (char)sources[++i];
                        char ch2 = (char)sources[++i];
                        int low = Character.digit(ch1, 16);
                        int high = Character.digit(ch2, 16);
                        if (low == -1 || high == -1) {
                            throw new DecoderException("Invalid quoted-printable encoding");
                        }

                        // The first digit forms the upper four bits: "=4A" gives (4 << 4) + 10 =
                        // 74.
                        outputStream.write((char)((low << 4) + high));
                    } catch (ArrayIndexOutOfBoundsException e) {
                        throw new DecoderException("Invalid quoted-printable encoding");
                    }
                } else {
                    outputStream.write(decimal);
                }
            }

            return outputStream.toByteArray();
        }
    }
}
