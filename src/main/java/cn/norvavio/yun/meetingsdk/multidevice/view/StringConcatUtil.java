package cn.norvavio.yun.meetingsdk.multidevice.view;

public final class StringConcatUtil {

    /**
     * The int comes first: concat(3, "a") gives "3a".
     */
    public static String concat(int prefix, String suffix) {
        return prefix + suffix;
    }
}
