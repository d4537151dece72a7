/*
 * A plain RequestParams subtype whose only addition is a toString showing url, params and heads.
 */
package cn.norvavio.yun.meetingbase.net.http.params;

public class GetParams extends RequestParams {


    @Override
    public String toString() {
        return "GetParams{" +
                "url='" + url + '\'' +
                ", params=" + params +
                ", heads=" + heads +
                '}';
    }
}
