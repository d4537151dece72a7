/*
 * Builds one OkHttpClient with default builder settings when the class is initialised, and returns
 * that same instance to every caller.
 */
package cn.norvavio.yun.meetingbase.util;

import okhttp3.OkHttpClient;

public class OkHttpUtil {

    private final static OkHttpClient mOkHttpClient = new OkHttpClient.Builder().build();

    public static OkHttpClient getOKHttpClient() {
        return mOkHttpClient;
    }
}
