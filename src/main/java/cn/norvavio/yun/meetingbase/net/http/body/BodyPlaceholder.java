package cn.norvavio.yun.meetingbase.net.http.body;

/**
 * okhttp 封装 占位符
 **/
public final class BodyPlaceholder {
}
