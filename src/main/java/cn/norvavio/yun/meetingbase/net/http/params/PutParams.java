package cn.norvavio.yun.meetingbase.net.http.params;

/** Values of a PUT request; the body is built from params, jsonBody or files as bodyType says. */
public class PutParams extends RequestParams {

    @Override
    public String toString() {
        return "PutParams{url='" + url + "', bodyType=" + bodyType + ", params=" + params + ", jsonBody=" + jsonBody + ", heads=" + heads + '}';
    }
}
