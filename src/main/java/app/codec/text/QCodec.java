/*
 * Decodes Q-encoded bytes. decodeBytes turns every underscore into a space and then runs the bytes
 * through QuotedPrintableDecoder, which expands =XX escapes. decodeText is the string entry point:
 * it passes non-null text to the inherited decodeString and reports an
 * UnsupportedEncodingException from it as a DecoderException. getEncodingName reports this codec's
 * encoding as "Q".
 */
package app.codec.text;

import java.io.UnsupportedEncodingException;
import java.util.BitSet;

import org.apache.commons.codec.DecoderException;

public class QCodec extends BaseCodec {

    /**
     * Marks bytes 32 through 126 except 61, 63 and 95, that is '=', '?' and '_'; the static block
     * below fills it once when the class loads.
     */
    private static final BitSet PRINTABLE_CHARS = new BitSet(256);
    private static byte SPACE = 32;
    private static byte UNDERSCORE = 95;
    private String charset = "UTF-8";
    private boolean strict = false;

    static {
        PRINTABLE_CHARS.set(32);
        PRINTABLE_CHARS.set(33);
        PRINTABLE_CHARS.set(34);
        PRINTABLE_CHARS.set(35);
        PRINTABLE_CHARS.set(36);
        PRINTABLE_CHARS.set(37);
        PRINTABLE_CHARS.set(38);
        PRINTABLE_CHARS.set(39);
        PRINTABLE_CHARS.set(40);
        PRINTABLE_CHARS.set(41);
        PRINTABLE_CHARS.set(42);
        PRINTABLE_CHARS.set(43);
        PRINTABLE_CHARS.set(44);
        PRINTABLE_CHARS.set(45);
        PRINTABLE_CHARS.set(46);
        PRINTABLE_CHARS.set(47);

        for(int i = 48; i <= 57; ++i) {
            PRINTABLE_CHARS.set(i);
        }

        PRINTABLE_CHARS.set(58);
        PRINTABLE_CHARS.set(59);
        PRINTABLE_CHARS.set(60);
        PRINTABLE_CHARS.set(62);
        PRINTABLE_CHARS.set(64);

        for(int i = 65; i <= 90; ++i) {
            PRINTABLE_CHARS.set(i);
        }

        PRINTABLE_CHARS.set(91);
        PRINTABLE_CHARS.set(92);
        PRINTABLE_CHARS.set(93);
        PRINTABLE_CHARS.set(94);
        PRINTABLE_CHARS.set(96);

        for(int i = 97; i <= 122; ++i) {
            PRINTABLE_CHARS.set(i);
        }

        PRINTABLE_CHARS.set(123);
        PRINTABLE_CHARS.set(124);
        PRINTABLE_CHARS.set(125);
        PRINTABLE_CHARS.set(126);
    }

    @Override
    protected byte[] decodeBytes(byte[] sources) throws DecoderException {
        if (sources == null) {
            return null;
        } else {
            for(int i = 0; i < sources.length; ++i) {
                if (sources[i] == UNDERSCORE) {
                    byte[] dest = new byte[sources.length];

                    for(int j = 0; j < sources.length; ++j) {
                        byte temp = sources[j];
                        if (temp != UNDERSCORE) {
                            dest[j] = temp;
                        } else {
                            dest[j] = SPACE;
                        }
                    }

                    return QuotedPrintableDecoder.decode(dest);
                }
            }

            return QuotedPrintableDecoder.decode(sources);
        }
    }

    @Override
    protected String getEncodingName() {
        return "Q";
    }

    /**
     * Returns null for null; when rewrapping the encoding exception only its message is kept.
     */
    public String decodeText(String source) throws DecoderException {
        if (source == null) {
            return null;
        } else {
            try {
                return this.decodeString(source);
            } catch (UnsupportedEncodingException e) {
                throw new DecoderException(e.getMessage());
            }
        }
    }
}
