/*
 * Turns a non-negative BigInteger into its magnitude bytes, ceil(bitLength/8) long, with no sign
 * byte.
 */
package selmevan;

import java.math.BigInteger;

public class BigIntegerUtil {

    public static byte[] toFixedLengthBytes(BigInteger bigInteger) {
        int len = (((bigInteger.bitLength() + 7) >> 3) << 3);
        byte[] bytes = bigInteger.toByteArray();

        if (((bigInteger.bitLength() % 8) != 0) && (((bigInteger.bitLength() / 8) + 1) == (len / 8))) {
            return bytes;
        }
        int offset = 0;
        int length = bytes.length;

        // E.g. for 256 bits, toByteArray gives 33 bytes with a leading zero sign byte, and
        // skipping it leaves 32.
        if ((bigInteger.bitLength() % 8) == 0) {
            offset = 1;
            length = length - 1;
        }

        byte[] tmp = new byte[len / 8];
        System.arraycopy(bytes, offset, tmp, (len / 8) - length, length);
        return tmp;
    }

}
