/*
 * Static entry point for HTTP work: Builder asks the OKRequestManager singleton for a verb's
 * Request, fills in that Request's RequestParams through chained setters, and build returns that
 * same Request. A verb method (get, post, put or delete) must come first, because until one runs
 * requestParams is null and every params setter silently does nothing. The static methods act on
 * the same singletons directly, for setup through init, for cookies and for cancellation by tag,
 * with download cancellation also routed to DownloadManager.
 */
package cn.norvavio.yun.meetingbase.net.http;

import cn.norvavio.yun.meetingbase.net.IRequestManager;
import cn.norvavio.yun.meetingbase.net.OKRequestManager;
import cn.norvavio.yun.meetingbase.net.http.bean.HttpInItParams;
import cn.norvavio.yun.meetingbase.net.http.download.DownloadManager;
import cn.norvavio.yun.meetingbase.net.http.okhttp.request.Request;
import cn.norvavio.yun.meetingbase.net.http.params.RequestParams;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

/**
 * http/https请求入口
 **/

public class HttpRequest {

    /**
     * Private so the class is used only through its static methods and the nested Builder.
     */
    private HttpRequest() {

    }

    /**
     * 获取并配置Request对象
     */
    public static class Builder {
        public enum Type {
            /**
             * okhttp
             */
            OKHTTP,

        }
        private RequestParams requestParams;

        public Type type;

        private Request request;

        private IRequestManager requestManager;


        public Builder() {
            this(Type.OKHTTP);
        }


        public Builder(Type type) {
            this.type = type;
            // The manager is the OKRequestManager singleton whatever Type is passed, so every
            // Builder talks to the same manager.
            requestManager = OKRequestManager.getInstance();
        }


        /**
         * Each verb method replaces request with a new one from the manager and points
         * requestParams at that request's params, so setters called before a second verb call are
         * lost; call one verb, then the setters.
         */
        public Builder get() {
            this.request = requestManager.get();
            requestParams = request.getRequestParams();
            return this;
        }

        public Builder post() {
            this.request = requestManager.post();
            requestParams = request.getRequestParams();
            return this;
        }


        public Builder put() {
            this.request = requestManager.put();
            requestParams = request.getRequestParams();
            return this;
        }


        public Builder delete() {
            this.request = requestManager.delete();
            requestParams = request.getRequestParams();
            return this;
        }


        /**
         * Like each params setter below, this writes straight into the current Request's
         * RequestParams and is a no-op if no verb method has run yet.
         */
        public Builder url(String url) {
            if (requestParams != null) {
                requestParams.url = url;
            }

            return this;
        }


        public Builder params(Map<String, Object> params) {
            if (requestParams != null) {
                requestParams.params = params;
            }

            return this;
        }


        public Builder heads(Map<String, String> heads) {
            if (requestParams != null) {
                requestParams.heads = heads;
            }

            return this;
        }


        public Builder files(List<File> files) {
            if (requestParams != null) {
                requestParams.files = files;
            }
            return this;
        }



        public Builder fileKey(String fileKey) {
            if (requestParams != null) {
                requestParams.fileKey = fileKey;
            }

            return this;
        }


        public Builder tag(Object tag) {
            if (requestParams != null) {
                requestParams.tag = tag;
            }
            return this;
        }



        public Builder downloadFileSavePath(String downloadFileSavePath) {
            if (requestParams != null) {
                requestParams.downloadFileSavePath = downloadFileSavePath;
            }
            return this;
        }


        public Builder bodyType(RequestParams.BodyType bodyType) {
            if (requestParams != null) {
                requestParams.bodyType = bodyType;
            }
            return this;
        }


        public Builder jsonBody(String jsonBody) {
            if (requestParams != null) {
                requestParams.jsonBody = jsonBody;
            }
            return this;
        }


        public Builder hostTag(String hostTag) {
            if (requestParams != null) {
                requestParams.hostTag = hostTag;
            }
            return this;
        }


        /**
         * Unlike the params setters, this goes to the manager set in the constructor, so it works
         * before a verb is chosen and does not touch this request.
         */
        public Builder putCookie(String host, Cookie cookie) {
            if (requestManager != null) {
                requestManager.putCookie(host, cookie);
            }

            return this;
        }


        public Builder putCookie(String host, Cookie cookie, boolean isPersistent) {
            if (requestManager != null) {
                requestManager.putCookie(host, cookie, isPersistent);
            }

            return this;
        }


        public Builder what(int what) {
            if (requestParams != null) {
                requestParams.what = what;
            }

            return this;
        }


        /**
         * Returns null when no verb method was called, since request is only set there.
         */
        public Request build() {
            return request;
        }
    }


    /**
     * Cancels requests in the OK manager and also registers a cancel-all tag with DownloadManager.
     */
    public static void cancelAll() {
        OKRequestManager.getInstance().cancelAll();
        DownloadManager.getInstance().addCancelAllTag();
    }


    /**
     * Only the OK manager is told; cancelDowLoadTag also reaches DownloadManager for the same tag.
     */
    public static void cancelTag(Object tag) {
        OKRequestManager.getInstance().cancelTag(tag);
    }


    public static void clearCookie() {
        OKRequestManager.getInstance().clearCookie();
    }


    public static void putCookie(String host, Cookie cookie) {
        OKRequestManager.getInstance().putCookie(host, cookie);
    }


    public static void putCookie(String host, Cookie cookie, boolean isPersistent) {
        OKRequestManager.getInstance().putCookie(host, cookie, isPersistent);
    }


    public static void init(HttpInItParams httpInItParams) {
        OKRequestManager.getInstance().init(httpInItParams);
    }


    /**
     * Registers the tag with DownloadManager before cancelling it in the OK manager, covering
     * downloads as well as plain requests.
     */
    public static void cancelDowLoadTag(Object tag) {
        DownloadManager.getInstance().addCancelTag(tag);
        OKRequestManager.getInstance().cancelTag(tag);
    }
}
