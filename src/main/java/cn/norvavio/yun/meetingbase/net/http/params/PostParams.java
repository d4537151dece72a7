package cn.norvavio.yun.meetingbase.net.http.params;

/** Values of a POST request; the body is built from params, jsonBody or files as bodyType says. */
public class PostParams extends RequestParams {

    @Override
    public String toString() {
        return "PostParams{url='" + url + "', bodyType=" + bodyType + ", params=" + params + ", jsonBody=" + jsonBody + ", heads=" + heads + '}';
    }
}
