/*
 * Converts EC data between formats. derSignatureToRaw turns a DER ECDSA signature into r followed
 * by s, each padded or trimmed to outputLength bytes. toJwkJson writes a public key as a JSON
 * object with kty, crv and encoded x and y, each padded to the curve's byte size. toJsonObject
 * round-trips any object through Gson into an org.json JSONObject.
 */
package selmevan;

import com.google.gson.Gson;

import java.math.BigInteger;
import java.security.SignatureException;
import java.security.interfaces.ECPublicKey;

import org.json.JSONException;
import org.json.JSONObject;

public class EcJwkUtil {

    /**
     * 转换 java.security.Signature 签名结果中的DER编码为固定数组长度模式
     */
    public static byte[] derSignatureToRaw(int outputLength, byte[] sigAsn1) throws SignatureException {
        byte[] sigRaw;
        {
            // Rejects input that does not start with the SEQUENCE tag 0x30, or whose length
            // already equals the raw 2*outputLength size.
            if (sigAsn1[0] != 0x30 || sigAsn1.length == outputLength * 2) {
                throw new SignatureException("Invalid DER signature format.");
            }

            sigRaw = new byte[outputLength * 2];

            // 0x81 marks a one-byte long-form length, so the length byte sits one position later;
            // the byte there must equal the bytes that follow it.
            int offset = sigAsn1[1] == (byte) 0x81 ? 2 : 1;

            if (((int) sigAsn1[offset] & 0xff) != sigAsn1.length - (offset + 1)) {
                throw new SignatureException("Invalid DER signature format.");
            }
            // 跳过长度字节和 r 的类型字节
            offset += 2;
            int rLength = sigAsn1[offset++];
            if (rLength > (outputLength + 1)) {
                throw new SignatureException("Invalid DER signature format.");
            }

            // E.g. with outputLength 32, a 33-byte r with a leading zero gives dp 1 and copies 32
            // bytes to index 0, while a 31-byte r gives dp 0 and copies 31 bytes to index 1,
            // leaving one zero byte of padding.
            int dp = Math.max(-(outputLength - rLength), 0);
            System.arraycopy(sigAsn1, offset + dp, sigRaw, Math.max(outputLength - rLength, 0), rLength + Math.min(outputLength - rLength, 0));

            // 跳过 r 的内容和 s 的类型字节
            offset += rLength + 1;
            int sLength = sigAsn1[offset++];
            if (sLength > (outputLength + 1)) {
                throw new SignatureException("Invalid DER signature format.");
            }

            dp = Math.max(-(outputLength - sLength), 0);
            // s is handled the same way but lands in the second half, starting at outputLength.
            System.arraycopy(sigAsn1, offset + dp, sigRaw, outputLength + Math.max(outputLength - sLength, 0), sLength + Math.min(outputLength - sLength, 0));
        }
        return sigRaw;
    }

    private static String toFixedBase64Url(int curveFieldSize, final BigInteger val) {
        byte[] bytes = BigIntegerUtil.toFixedLengthBytes(val);
        // E.g. a 256-bit field needs 32 bytes, and a coordinate with 248 significant bits gives 31
        // bytes, so it is left-padded with one zero.
        int byte_len = (curveFieldSize + 7) / 8;
        if (bytes.length >= byte_len) {
            return Base64Util.encode(bytes);
        }
        byte[] result = new byte[byte_len];
        System.arraycopy(bytes, 0, result, byte_len - bytes.length, bytes.length);
        return Base64Util.encode(result);
    }

    public static JSONObject toJsonObject(Object object) throws JSONException {
        Gson gson = new Gson();
        String json = gson.toJson(object);
        return new JSONObject(json);
    }

    public static String toJwkJson(ECPublicKey ecPublicKey) throws JSONException {
        if (ecPublicKey == null) return null;

        int curveFieldSize = ecPublicKey.getParams().getCurve().getField().getFieldSize();

        JSONObject object = new JSONObject();
        // The curve name is constant; only the coordinate width follows the key's field size.
        object.put("crv", "P-256");
        object.put("kty", "EC");
        object.put("x", toFixedBase64Url(curveFieldSize, ecPublicKey.getW().getAffineX()));
        object.put("y", toFixedBase64Url(curveFieldSize, ecPublicKey.getW().getAffineY()));
        return object.toString();
    }
}
