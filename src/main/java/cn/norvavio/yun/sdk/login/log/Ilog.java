/*
 * Logging sink with one method per level, each taking a tag and the message text.
 */
package cn.norvavio.yun.sdk.login.log;

public interface Ilog {
    void d(String tag, String text);

    void e(String tag, String text);

    void i(String tag, String text);

    void v(String tag, String text);

    void w(String tag, String text);
}
