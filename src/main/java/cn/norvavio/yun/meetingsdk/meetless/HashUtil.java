package cn.norvavio.yun.meetingsdk.meetless;

public final class HashUtil {
    /**
     * Adds the hash code of {@code value} to {@code start} and multiplies the sum by {@code midPrime}.
     *
     * @param value    Boolean
     * @param start    Previous hashCode
     * @param midPrime Multiplier applied to the sum
     * @return Calculated hashCode
     */
    public static int combineHash(boolean value, int start, int midPrime) {
        // Example: true, start 0, midPrime 31 gives (1231 + 0) * 31 = 38161. The int product wraps
        // on overflow.
        return (Boolean.hashCode(value) + start) * midPrime;
    }
}
