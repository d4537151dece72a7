/*
 * Contract for one URL interceptor: it returns true when it takes over the URL.
 */
package cn.norvavio.yun.meetingsdk.web.intercepts;

import cn.norvavio.yun.meetingsdk.web.WebMeetingWrap;

public abstract class LoadUrlInterceptsBase {

    public abstract boolean interceptUrl(WebMeetingWrap wrap, String url);
}
