/*
 * Measures wall-clock time for each HTTP call passing through the chain and reports an
 * "http_request_cost" event with host, path, start time, duration, method and status, then returns
 * the response untouched.
 */
package cn.norvavio.yun.meetingsdk.net.interceptor;

import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;
import java.io.IOException;

public class ElapsedTimeInterceptor implements Interceptor {

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        // The timing wraps chain.proceed(request), so cost covers everything after this interceptor. If
        // that call throws, no event is sent.
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        long end = System.currentTimeMillis();

        HashMap<String, Object> bundle = new HashMap<>();
        bundle.put("host", request.url().host());
        // encodedPath omits the query string and keeps percent-escapes, so /a%20b?x=1 is logged as
        // /a%20b.
        bundle.put("uri", request.url().encodedPath());
        bundle.put("start_time", start);
        // Milliseconds from System.currentTimeMillis: a call starting at 1000 and returning at
        // 1250 reports cost 250.
        bundle.put("cost", end - start);
        bundle.put("method", request.method());
        // Recorded for every returned response, error codes included.
        bundle.put("status", response.code());
        DataCollectionUtils.onEvent("http_request_cost", bundle);

        return response;
    }
}
