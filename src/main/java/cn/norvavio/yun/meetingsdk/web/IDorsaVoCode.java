/*
 * Callback for a native request: reports a request tag, then success data or a failure message.
 */
package cn.norvavio.yun.meetingsdk.web;

/**
 * 扫码结果回调
 */
public interface IDorsaVoCode {

    /**
     * 发出请求后原生返回
     */
    void setResultTag(int requestTag, String tag);


    void success(String data);

    /**
     * 如果失败了调用这个
     */
    void fail(String message);
}
