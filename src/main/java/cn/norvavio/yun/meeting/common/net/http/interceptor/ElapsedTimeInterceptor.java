/*
 * Times each HTTP call and posts the result on SimpleEventBus as an http_request_cost
 * data-collection event carrying host, path, start time, cost, method and status code.
 */
package cn.norvavio.yun.meeting.common.net.http.interceptor;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.net.bean.DataCollectBean;
import cn.norvavio.yun.meeting.common.net.http.event.HttpEvent;
import cn.norvavio.yun.meetingbase.event.SimpleEventBus;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

public class ElapsedTimeInterceptor extends BaseInterceptor {
    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Both timestamps come from currentTimeMillis, so cost is in milliseconds: a start of 1000
        // and an end of 1250 give a cost of 250.
        long startNs = System.currentTimeMillis();
        // If proceed throws, the exception propagates and no event is posted.
        Response response = chain.proceed(request);
        long tookMs = System.currentTimeMillis();
        String uri = request.url().encodedPath();
        //数据上报接口本身不统计
        if (null != uri && uri.equals("/datacollection/api/v1/dw/event")) {
            return response;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("host", request.url().host());
        params.put("uri", uri);
        params.put("start_time", startNs);
        params.put("cost", tookMs - startNs);
        params.put("method", request.method());
        params.put("status", response.code());

        SimpleEventBus.getInstance().post(HttpEvent.event("http_event_data_collect", new DataCollectBean("http_request_cost", params)));
        return response;
    }
}
