package cn.norvavio.yun.meetingbase.net.http.params;

/** Values of a DELETE request; the body is built from params, jsonBody or files as bodyType says. */
public class DeleteParams extends RequestParams {

    @Override
    public String toString() {
        return "DeleteParams{url='" + url + "', bodyType=" + bodyType + ", params=" + params + ", jsonBody=" + jsonBody + ", heads=" + heads + '}';
    }
}
