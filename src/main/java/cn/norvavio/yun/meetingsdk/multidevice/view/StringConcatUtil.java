package cn.norvavio.yun.meetingsdk.multidevice.view;

public final class StringConcatUtil {

    /**
     * The int comes first despite its name: concat(3, "a") gives "3a".
     */
    public static String concat(int end, String start) {
        return end + start;
    }
}
