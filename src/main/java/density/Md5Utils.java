/*
 * Returns a string's MD5 digest as lowercase hex, or an empty string for null or empty input or
 * any failure.
 */
package density;

import java.math.BigInteger;

public final class Md5Utils
{
    public static String md5(String str)
    {
        if (str == null || str.length() == 0)
        {
            return "";
        }
        String result = "";
        try
        {
            java.security.MessageDigest messageDigest =
                    java.security.MessageDigest.getInstance("MD5");
            messageDigest.update(str.getBytes());
            result = new BigInteger(1, messageDigest.digest()).toString(16);

            // BigInteger drops leading zeros, so a digest whose first nibble is zero gives 31
            // digits and is padded back to 32.
            while (result.length() < 32)
            {
                result = "0" + result;
            }
        }
        catch (Exception ignored)
        {

        }
        return result;
    }
}
