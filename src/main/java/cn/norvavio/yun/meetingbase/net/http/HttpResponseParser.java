/*
 * Turns a JSON string into an object with one Gson instance shared by both overloads, returning
 * null for null or empty input and the raw string itself when String is the target.
 */
package cn.norvavio.yun.meetingbase.net.http;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * 默认json解析
 **/
public class HttpResponseParser {
    /**
     * Created on the first non-String parse and reused after that.
     */
    static Gson mGson;


    /**
     * 直接使用json解析bean
     *
     * @param json  json字符
     * @param clazz 解析类型的class
     *
     * @return 解析的实体类
     */
    public static <T> T parseJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (clazz == String.class) {
            return (T) json;
        }

        if (mGson == null) {
            mGson = new Gson();
        }

        return mGson.fromJson(json, clazz);
    }


    public static <T> T parseJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // An identity check, so only the plain String class matches; a parameterized Type goes on
        // to Gson.
        if (type == String.class) {
            return (T) json;
        }

        if (mGson == null) {
            mGson = new Gson();
        }

        return mGson.fromJson(json, type);
    }

}
