/*
 * Converts between JSON and objects with one shared default Gson instance. Failures are logged,
 * and parsing returns null while serialization returns an empty string instead of throwing.
 */
package density;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.norvavio.woa.lib.wlog.WLog;

/**
 * json 转换工具类
 */
public final class JsonUtils2
{
    private static final Gson gson = new GsonBuilder().create();
    private static final Gson gsonWithNulls = new GsonBuilder().serializeNulls().create();
    private static final Gson gsonExposeOnly = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();

    /**
     * 把json字符串转换成对应的对象
     * 存在泛型时不适用
     *
     * @param json    json 字符串
     * @param cls     需要转换的对象 Class
     * @param <T>     动态类型
     * @return        转换后的动态类型数据，失败时为 null
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            // Syntax errors and type mismatches are caught below, so callers must check for null.
            return gson.fromJson(json, cls);
        } catch (Exception e) {
            WLog.error("util_WJsonUtil", ExceptionFormatter.INSTANCE.format(e));
            return null;
        }
    }

    /**
     * The default Gson leaves out null fields, and any exception gives an empty string.
     */
    public static String toJson(Object obj) {
            try{
                return gson.toJson(obj);
            }catch (Exception e){
                WLog.error("util_WJsonUtil", ExceptionFormatter.INSTANCE.format(e));
            }
        return "";
    };
}
