/*
 * Parses the "=?charset?X?text?=" frame by walking the '?' separators. It rejects a missing frame,
 * a missing charset or encoding token, or an encoding other than the subclass's. It then leaves
 * the text decoding to decodeBytes.
 */
package app.codec.text;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.DecoderException;

/**
 * Decoding of one RFC 1522 encoded-word, "=?charset?X?text?=": a subclass names its encoding X and
 * decodes the text bytes.
 */
public abstract class BaseCodec {

    protected abstract String getEncodingName();

    protected abstract byte[] decodeBytes(byte[] sources) throws DecoderException;

    protected String decodeString(String text) throws DecoderException, UnsupportedEncodingException {
        if (text == null) {
            return null;
        }
        if (!text.startsWith("=?") || !text.endsWith("?=")) {
            throw new DecoderException("RFC 1522 violation: malformed encoded content");
        }
        // terminator is the index of the closing "?=". For "=?UTF-8?Q?abc?=" (length 15) it is 13.
        // The separators fall at 7 and 9, giving charset "UTF-8" and encoding "Q". The next '?' is
        // at 13, so the text is "abc".
        int terminator = text.length() - 2;
        int to = text.indexOf('?', 2);
        if (to == terminator) {
            throw new DecoderException("RFC 1522 violation: charset token not found");
        }
        String charset = text.substring(2, to);
        if (charset.isEmpty()) {
            throw new DecoderException("RFC 1522 violation: charset not specified");
        }
        int from = to + 1;
        to = text.indexOf('?', from);
        if (to == terminator) {
            throw new DecoderException("RFC 1522 violation: encoding token not found");
        }
        String encoding = text.substring(from, to);
        if (!getEncodingName().equalsIgnoreCase(encoding)) {
            throw new DecoderException("This codec cannot decode " + encoding + " encoded content");
        }
        from = to + 1;
        to = text.indexOf('?', from);
        // The text is read as US-ASCII bytes for the subclass. Its output is then read in the
        // named charset, and an unknown charset name throws UnsupportedEncodingException.
        byte[] data = decodeBytes(text.substring(from, to).getBytes(StandardCharsets.US_ASCII));
        return new String(data, charset);
    }
}
