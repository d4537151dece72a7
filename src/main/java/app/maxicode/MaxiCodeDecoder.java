package app.maxicode;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;

import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;

import java.util.Map;

/**
 * The main class which implements MaxiCode decoding -- as opposed to locating and extracting the
 * MaxiCode from an image.
 */
public final class MaxiCodeDecoder {
    private final ReedSolomonDecoder rsDecoder;

    public MaxiCodeDecoder() {
        // MaxiCode codewords are 6-bit values, so correction works over a field of 64 elements.
        rsDecoder = new ReedSolomonDecoder(
                GenericGF.MAXICODE_FIELD_64);
    }

    /**
     * <p>Decodes a MaxiCode, correcting errors in its codewords first.</p>
     *
     * @return text and bytes encoded within the MaxiCode
     * @throws FormatException                if the MaxiCode cannot be decoded
     * @throws ChecksumException if error correction fails
     */
    public DecoderResult decode(BitMatrix image, Map<DecodeHintType, ?> hints)
            throws FormatException, ChecksumException {

        BitMatrixParser parser = new BitMatrixParser(image);
        byte[] codewords = parser.readCodewords();

        byte[] datawords;

        // Primary message: codewords 0..19, 10 data plus 10 error-correction, corrected as one
        // block before the mode can be read.
        correctErrors(codewords, 0, 10, 10, 0);
        // The mode is the low 4 bits of the first corrected codeword.
        int mode = codewords[0] & 0x0F;

        switch (mode) {
            case 2:
            case 3:
            case 4:
                // Secondary message from index 20: 84 data + 40 EC = 124 codewords, corrected as
                // two interleaved halves of 62.
                correctErrors(codewords, 20, 84, 40, 1);
                correctErrors(codewords, 20, 84, 40, 2);
                // 10 primary data + 84 secondary data = 94.
                datawords = new byte[94];
                break;
            case 5:
                // Same 124 codewords, split as 68 data + 56 EC.
                correctErrors(codewords, 20, 68, 56, 1);
                correctErrors(codewords, 20, 68, 56, 2);
                // 10 primary data + 68 secondary data = 78.
                datawords = new byte[78];
                break;
            default:
                // Any other mode is rejected before codewords are copied.
                throw FormatException.getFormatInstance();
        }
        System.arraycopy(codewords, 0, datawords, 0, 10);
        // Skips the primary EC codewords at indices 10..19.
        System.arraycopy(codewords, 20, datawords, 10, datawords.length - 10);

        return DecodedBitStreamParser.decode(datawords, mode);
    }

    /**
     * <p>Given data and error-correction codewords received, possibly corrupted by errors, attempts to
     * correct the errors in-place using Reed-Solomon error correction.</p>
     *
     * @throws ChecksumException if error correction fails
     */
    private void correctErrors(byte[] codewordBytes,
                               int start,
                               int dataCodewords,
                               int ecCodewords,
                               int mode)
            throws ChecksumException {
        int codewords = dataCodewords + ecCodewords;

        // modes 1 and 2 each take every other codeword
        int divisor = mode == 0 ? 1 : 2;

        // First read into an array of ints
        int[] codewordsInts = new int[codewords / divisor];
        for (int i = 0; i < codewords; i++) {
            // Mode 1 keeps even positions and mode 2 odd ones; mode 2 maps i = 1, 3, 5 to slots 0,
            // 1, 2.
            if ((mode == 0) || (i % 2 == (mode - 1))) {
                codewordsInts[i / divisor] = codewordBytes[i + start] & 0xFF;
            }
        }
        try {
            // Interleaving halves the EC count as well: 40 becomes 20 per half.
            rsDecoder.decode(codewordsInts, ecCodewords / divisor);
        } catch (ReedSolomonException ignored) {
            throw ChecksumException.getChecksumInstance();
        }
        // Copy back into array of bytes -- only need to worry about the bytes that were data
        // We don't care about errors in the error-correction codewords
        for (int i = 0; i < dataCodewords; i++) {
            // Only data positions are written back; the EC codewords keep their received values.
            if ((mode == 0) || (i % 2 == (mode - 1))) {
                codewordBytes[i + start] = (byte) codewordsInts[i / divisor];
            }
        }
    }
}
