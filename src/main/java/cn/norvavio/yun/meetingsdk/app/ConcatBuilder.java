/*
 * Builds prefix, first, middle, second and suffix in that order, e.g. ("a=", true, ",b=", false,
 * "") gives "a=true,b=false".
 */
package cn.norvavio.yun.meetingsdk.app;

public final class ConcatBuilder {

    public static StringBuilder concatenate(String prefix, boolean first, boolean second, String middle, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }
}
