package cn.norvavio.yun.meeting.common.bean.bus;

public final class StringJoinUtil {

    /**
     * 依次追加 key 与 value
     *
     * @param builder {@link StringBuilder}
     * @param key     键
     * @param value   值
     * @return 追加后的字符串
     */
    public static String appendPair(StringBuilder builder, String key, String value) {
        builder.append(key);
        builder.append(value);
        return builder.toString();
    }

    /**
     * Ends a toString built as {@code Name{..., key='}: appends the last value, closes its quote,
     * appends the tail and closes the brace.
     */
    public static String join(StringBuilder builder, Object value, String tail) {
        builder.append(value);
        builder.append('\'');
        builder.append(tail);
        builder.append('}');
        return builder.toString();
    }
}
