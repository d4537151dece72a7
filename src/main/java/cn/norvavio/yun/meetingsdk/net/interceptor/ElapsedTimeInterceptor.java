package cn.norvavio.yun.meetingsdk.net.interceptor;

import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.b0;
import okhttp3.d0;
import okhttp3.x;

public class ElapsedTimeInterceptor implements x {

    @Override
    public d0 intercept(x.a chain) {
        b0 request = chain.d();

        // The timing wraps chain.a(request), so cost covers everything after this interceptor. If
        // that call throws, no event is sent.
        long start = System.currentTimeMillis();
        d0 response = chain.a(request);
        long end = System.currentTimeMillis();

        Map<String, Object> bundle = new HashMap<>();
        bundle.put("host", request.k().h());
        bundle.put("uri", request.k().d());
        bundle.put("start_time", start);
        // Wall-clock milliseconds. Example: start 1000 and end 1250 give cost 250.
        bundle.put("cost", end - start);
        bundle.put("method", request.g());
        bundle.put("status", response.F());
        DataCollectionUtils.onEvent("http_request_cost", bundle);

        return response;
    }
}
