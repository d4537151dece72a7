/*
 * Base class for API wrappers that send HTTP requests and turn the responses into JSON, typed data
 * objects, files or streams. JSON calls go through execute, which wraps run in a RetryingRequest
 * driven by a strategy. Each run attempt executes the request, checks the response signature or
 * checksum, parses the JSON, copies ETag headers into the result, and logs before and after. The
 * download methods build GET requests, usually with a Range header that resumes from the file's
 * current length, retry once on a retryable failure, and report the outcome to TransferReports.
 * The only instance state is the module alias, which prefixes some request charset labels.
 */
package cn.norvavio.obderio.api;

import app.cloud.ServerConfig;

import app.http.HttpRequest2;
import app.http.HttpResult;

import app.retry.CancelSignal;
import app.retry.RequestStrategy;
import app.retry.RetryingRequest;
import app.retry.StrategyFactory;

import app.upload.UploadReportCallback;

import selmevan.Base64Util;
import selmevan.CryptoUtil;
import selmevan.IoUtil;
import selmevan.StringUtils2;

import log.YunLogger;

import cn.norvavio.network.NetworkMonitor;

import transfer.report.TransferReports;

import server.ServerHost;

import tracker.AccessIdTracker;

import cn.norvavio.network.NetWorkType;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunJsonException;
import cn.norvavio.obderio.exception.YunResultException;
import cn.norvavio.obderio.exception.YunSecurityException;
import cn.norvavio.obderio.model.YunData;
import cn.norvavio.obderio.model.company.CHashes;

import com.google.gson.JsonSyntaxException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApi {

    /**
     * Builds a request for url. A positive fileSize adds an open-ended Range header so the server
     * sends from that byte offset on; for example, fileSize 1024 gives "bytes=1024-". Zero or a
     * negative size requests the whole resource.
     */
    protected HttpRequest2 buildDownloadRequest(String url, long fileSize){
        HttpRequest2 request = new HttpRequest2().setUrl(url);
        if (fileSize > 0) {
            request.setHeader("Range", "bytes=" + fileSize + "-");
        }
        return request;
    }

    /**
     * Runs a single download into file with no retry of its own. A cancel cancels the request and
     * rethrows. An IOException goes to ExceptionMapper.mapDownloadException with the response tag,
     * or with an empty tag if execute threw before any result existed. Any YunException is passed
     * to the request's failure listeners and logged before it is rethrown, and the result is
     * closed on every path.
     */
    protected void download(HttpRequest2 request, File file, ProgressListener listener) throws YunException {
        logBegin(request);
        HttpResult result = null;
        try {
            try {
                result = request.execute();
                handleDownloadResponse(result, file, listener);
                request.notifySuccess();
                logEnd(request, result, (YunException) null);
            } catch (YunCancelException e) {
                request.cancel();
                throw e;
            } catch (IOException e) {
                String tag = result != null ? result.getTag() : "";
                ExceptionMapper.mapDownloadException(e, tag);
            } finally {
                if (null != result) {
                    result.close();
                }
            }
        } catch (YunException e) {
            request.notifyFailure(e);
            logEnd(request, result, e);
            throw e;
        }
    }

    /**
     * Stream variant: writes the body to outStream through ExceptionMapper.writeToStream and
     * returns the hash string that call produces from hashes. Unlike the file variant, it does not
     * notify the request's success or failure listeners; it only logs. Only the HTTP result is
     * closed here, not outStream.
     */
    protected String download(HttpRequest2 request, CHashes hashes, OutputStream outStream, ProgressListener listener) throws YunException {
        logBegin(request);
        HttpResult result = null;
        String hash = null;
        try {
            try {
                result = request.execute();
                hash = ExceptionMapper.writeToStream(result, hashes, outStream, listener);
                logEnd(request, result, (YunException) null);
            } catch (YunCancelException e) {
                request.cancel();
                throw e;
            } catch (IOException e) {
                String tag = result != null ? result.getTag() : "";
                ExceptionMapper.mapDownloadException(e, tag);
            } finally {
                if (null != result) {
                    result.close();
                }
            }
        } catch (YunException e) {
            logEnd(request, result, e);
            throw e;
        }
        return hash;
    }

    /**
     * Default JSON call: uses a quick strategy keyed on the request's base URL and no cancel
     * signal.
     */
    protected JSONObject execute(HttpRequest2 request) throws YunException {
        return execute(request, StrategyFactory.createQuickStrategy(request.getBaseUrl()));
    }

    /**
     * Like execute, but returns the raw HttpResult with no verification or JSON parsing.
     */
    protected HttpResult execute2(HttpRequest2 request) throws YunException {
        return execute2(request, StrategyFactory.createQuickStrategy(request.getBaseUrl()), CancelSignal.NOT_CANCELLED);
    }

    protected JSONObject execute(HttpRequest2 request, RequestStrategy strategy) throws YunException {
        return execute(request, strategy, CancelSignal.NOT_CANCELLED);
    }

    /**
     * Each attempt the RetryingRequest makes calls run, so every retry executes, verifies and
     * parses again. The strategy and cancelSignal decide how many attempts are made and when to
     * stop.
     */
    protected JSONObject execute(final HttpRequest2 request, RequestStrategy strategy, CancelSignal cancelSignal) throws YunException {
        return new RetryingRequest<JSONObject>(cancelSignal) {
            @Override
            protected JSONObject doRequest(HttpRequest2 request) throws YunException {
                return run(request);
            }
        }.execute(strategy, request);
    }

    /**
     * Raw variant: each attempt only executes and logs, without verifyResponse or parsing. The
     * HttpResult is returned without being closed here.
     */
    protected HttpResult execute2(final HttpRequest2 request, RequestStrategy strategy, CancelSignal cancelSignal) throws YunException {
        return new RetryingRequest<HttpResult>(cancelSignal) {
            @Override
            protected HttpResult doRequest(HttpRequest2 request) throws YunException {
                HttpResult response = null;
                try {
                    logBegin(request);
                    try {
                        response = request.execute();
                        // A response is returned even when isSuccessful is false. The flag only
                        // chooses error or info logging and how much of the request is dumped.
                        logEnd(request, response, response.isSuccessful());
                        return response;
                    } catch (IOException e) {
                        // The IOException becomes a YunException, which the outer catch logs
                        // before rethrowing it to the retry loop.
                        throw ExceptionMapper.mapException(e, request.getTag());
                    }
                } catch (YunException e) {
                    logEnd(request, response, e);
                    throw e;
                }
            }
        }.execute(strategy, request);
    }

    /**
     * Builds a YunData subclass from json, preferring a public constructor that takes a
     * JSONObject. If there is no such constructor, or creating the object fails for any reason
     * other than an exception thrown inside the constructor, it falls back to
     * YunData.fromJsonObject. An exception thrown by the constructor itself surfaces as a
     * YunJsonException that carries the raw JSON text.
     */
    protected <T extends YunData> T fromJson(Class<T> c, JSONObject json) throws YunException {
        T ret = null;
        try {
            Constructor<T> constructor = c.getConstructor(JSONObject.class);
            ret = constructor.newInstance(json);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getTargetException();
            throw new YunJsonException(json.toString(), (JSONException) cause);
        } catch (NoSuchMethodException e) {
            ret =defaultFromJson(c, json);
        } catch (Exception e) {
            ret = defaultFromJson(c, json);
        }
        return ret;
    }

    /**
     * Fallback parse. A JsonSyntaxException is wrapped into a JSONException and then a
     * YunJsonException, so callers see the same exception type as for constructor failures.
     */
    private <T extends YunData> T defaultFromJson(Class<T> c, JSONObject json) throws YunException{
        T ret = null;
        try {
            ret = YunData.fromJsonObject(json, c);
        } catch (JsonSyntaxException e) {
            throw new YunJsonException(json.toString(), new JSONException(e));
        }
        return ret;
    }

    /**
     * moduleAlias may be null or empty, in which case getApiAliasWithModuleName adds no prefix.
     */
    public BaseApi(String moduleAlias) {
        mModuleAlias = moduleAlias;
    }

    public BaseApi() {
        this(null);
    }

    public void setModuleAlias(String moduleAlias) {
        mModuleAlias = moduleAlias;
    }

    public String getModuleAlias() {
        return mModuleAlias;
    }

    private String mModuleAlias;

    /**
     * Debug-logs the request line and, when a body is present, the body as well.
     */
    private void logBegin(HttpRequest2 request) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("start run request %s\n", request.toLogString()));
        if (null != request.getBody()) {
            sb.append(String.format("request body %s\n", request.getBody().toString()));
        }
        YunLogger.getInstance().debug(sb.toString());

    }

    /**
     * Used by execute2. A failed response is logged at error level with request.dump(true), a
     * successful one at info level with dump(false). The response argument is not read.
     */
    private void logEnd(HttpRequest2 request, HttpResult response, boolean success) {
        StringBuilder sb = new StringBuilder();
        sb.append("request result-->\n");
        sb.append(request.toLogString());
        sb.append("\n");
        sb.append(request.dump(!success));
        sb.append("<--request result\n\n");

        if (!success) {
            YunLogger.getInstance().error(sb.toString());
        } else {
            YunLogger.getInstance().info(sb.toString());
        }
    }

    /**
     * Logs the end of a request at error level when yunException is set and at info level
     * otherwise, and appends the response headers whenever a response exists.
     */
    private void logEnd(HttpRequest2 request, HttpResult response, YunException yunException) {
        StringBuilder sb = new StringBuilder();
        sb.append("request result-->\n");
        sb.append(request.toLogString());
        sb.append("\n");

        if (yunException != null) {
            sb.append(String.format("exception: %s\n", yunException.toString()));
        }

        // For an InvalidAccessId result, compared ignoring case, the last API access time from
        // AccessIdTracker and the output of request.dumpWith replace the plain dump.
        if (yunException != null && "InvalidAccessId".equalsIgnoreCase(yunException.getResult())) {
            long time = AccessIdTracker.getLastAccessTime();
            sb.append(String.format("INVALID_ACCESSID error : last access api time: %s\n", StringUtils2.formatDate(new Date(time))));
            sb.append(String.format("INVALID_ACCESSID error dump: \n%s\n", request.dumpWith(true, false)));
            sb.append(String.format("\n-----------INVALID_ACCESSID error----------\n,response body: %s", yunException.getMessage()));
        } else {
            sb.append(request.dump(true));
        }
        sb.append("<--request result\n\n");

        sb.append("response headers-->\n");
        if (response != null) {
            sb.append(response.getHeaders());
            sb.append("\n");
        }
        sb.append("<--response headers\n");

        if (null != yunException) {
            YunLogger.getInstance().error(sb.toString());
        } else {
            YunLogger.getInstance().info(sb.toString());
        }
    }

    /**
     * Logs the parsed response body. Its only caller is run, which always passes a null exception,
     * so the body is logged at info level.
     */
    private void logResponse(String data, Exception e) {
        StringBuilder sb = new StringBuilder();
        sb.append("response result <---\n");
        if (null != data) {
            sb.append(data);
        }
        sb.append("\n");

        if (null != e) {
            YunLogger.getInstance().error(sb.toString());
        } else {
            YunLogger.getInstance().info(sb.toString());
        }
    }

    /**
     * Both arguments are ignored here, and this implementation always returns the default host
     * URL. The method is protected and not final, so subclasses can override it.
     */
    protected String getReferer(String baseUrl, String unitApiAlias) {
        return ServerHost.DEFAULT.getUrl();
    }

    /**
     * Hook for subclasses. run passes the request URL as tag, but tag is not used here.
     */
    protected JSONObject parseResponse(HttpResult response, String tag) throws IOException, YunException {
        return ExceptionMapper.parseJson(response);
    }

    /**
     * Hook used by the file download path; writes the body to file through
     * ExceptionMapper.writeToFile.
     */
    protected void handleDownloadResponse(HttpResult response, File file, ProgressListener listener) throws IOException, YunException {
        ExceptionMapper.writeToFile(response, file, listener);
    }

    /**
     * Single JSON attempt, used by execute and upload. The response is verified first. Responses
     * from the account host then store the X-User-Loc header in ServerConfig. Only after that is
     * the body parsed and the ETag headers copied in. The finally block closes the result before
     * the 403 fallback below runs, and the fallback executes the request again.
     */
    protected JSONObject run(HttpRequest2 request) throws YunException {
        logBegin(request);
        HttpResult result = null;
        try {
            try {
                result = request.execute();
                verifyResponse(request, result);
                // Only for the account host: a missing X-User-Loc header is stored as an empty
                // string rather than skipped.
                if (request.getUrl().contains(ServerHost.ACCOUNT.getHost())) {
                    String loc = result.getHeader("X-User-Loc");
                    if (StringUtils2.isEmpty(loc)) {
                        loc = "";
                    }
                    ServerConfig.getInstance().setExtraParam(loc);
                }
                JSONObject responseJson = parseResponse(result, request.getUrl());
                // Both the "ETag" and "Etag" spellings are looked up and stored under their own
                // keys with every double-quote character removed, so a header holding abc in
                // quotes is stored as plain abc. A failed JSON put is ignored, and the response is
                // still returned.
                String responseStrEtag = result.getHeader("ETag");
                if (!StringUtils2.isEmpty(responseStrEtag)) {
                    try {
                        responseStrEtag = responseStrEtag.replaceAll("\"", "");
                        responseJson.put("ETag", responseStrEtag);
                    } catch (JSONException e) { }
                }
                responseStrEtag = result.getHeader("Etag");
                if (!StringUtils2.isEmpty(responseStrEtag)) {
                    try {
                        responseStrEtag = responseStrEtag.replaceAll("\"", "");
                        responseJson.put("Etag", responseStrEtag);
                    } catch (JSONException e2) { }
                }
                logEnd(request, result, (YunException) null);
                if (null != responseJson) {
                    logResponse(responseJson.toString(), null);
                }
                return responseJson;
            } catch (IOException e) {
                // A cancel wrapped inside the IOException cancels the request before the exception
                // is mapped and rethrown.
                if (e.getCause() instanceof YunCancelException) {
                    request.cancel();
                }

                throw ExceptionMapper.mapException(e, request.getTag());
            } finally {
                if (null != result) {
                    result.close();
                }
            }
        } catch (YunException e) {
            // a 403 with a body that is not valid JSON is retried once against the default host
            if ((e instanceof YunJsonException) && (e.getCode() == 403)) {
                // The fallback points the request at the default host and repeats verification,
                // parsing and ETag copying. It skips the X-User-Loc update and the body logging.
                // Any failure here is swallowed, and the original exception is logged and thrown.
                request.setHost(ServerHost.DEFAULT.getHost());
                try {
                    result = request.execute();
                    verifyResponse(request, result);
                    JSONObject responseJson = ExceptionMapper.parseJson(result);
                    String responseStrEtag = result.getHeader("ETag");
                    if (!StringUtils2.isEmpty(responseStrEtag)) {
                        try {
                            responseStrEtag = responseStrEtag.replaceAll("\"", "");
                            responseJson.put("ETag", responseStrEtag);
                        } catch (JSONException e2) { }
                    }
                    responseStrEtag = result.getHeader("Etag");
                    if (!StringUtils2.isEmpty(responseStrEtag)) {
                        try {
                            responseStrEtag = responseStrEtag.replaceAll("\"", "");
                            responseJson.put("Etag", responseStrEtag);
                        } catch (JSONException e2) { }
                    }
                    logEnd(request, result, (YunException) null);
                    return responseJson;
                } catch (IOException e2) {
                } catch (YunException e2) { }
            }
            logEnd(request, result, e);
            throw e;
        }
    }

    /**
     * Throws if the response fails its integrity check. When the request is in debug mode and has
     * an error message, the UTF-8 bytes of that message are passed to CryptoUtil.aesDecrypt
     * together with the decoded header. Otherwise, unless ServerConfig reports overseas, the
     * request's own checksum check is applied. Responses that are overseas and not in debug mode
     * are not checked.
     */
    private void verifyResponse(HttpRequest2 request, HttpResult result) throws IOException, YunException {
        String errorMsg = request.getErrorMessage();
        if (request.isDebug() && (errorMsg != null)) {
            // the decrypted Sec-Sign header must match the hash of the body
            String secSign = result.getHeader("Sec-Sign");
            byte[] bytes = Base64Util.decode(secSign, 2);
            byte[] decryBytes = CryptoUtil.aesDecrypt(bytes, errorMsg.getBytes("utf-8"));
            String result2 = new String(decryBytes, "utf-8");
            if (!result2.equalsIgnoreCase(CryptoUtil.md5HexOfString(result.getBody()))) {
                throw new YunSecurityException("Sec-Sign auth fail");
            }
        } else if (!ServerConfig.getInstance().isOverseas()) {
            if (!request.verifyChecksum(result)) {
                throw new YunResultException(result.getBody(), "The response data is verify fail.");
            }
        }
    }

    /**
     * Runs one JSON attempt through run, bypassing RetryingRequest, and notifies the request's
     * listeners of each outcome. On failure it gives up at once if NetworkMonitor disallows
     * networkType. Otherwise it makes a single second attempt, only for a retryable error, with
     * the retry count set to 1. A failed second attempt throws its own exception, while a
     * non-retryable error rethrows the first one.
     */
    protected JSONObject upload(HttpRequest2 request, NetWorkType networkType) throws YunException {
        try {
            JSONObject json = run(request);
            request.notifySuccess();
            return json;
        } catch (YunException e) {
            request.notifyFailure(e);
            if (!NetworkMonitor.isNetworkAllowed(networkType)) {
                throw e;
            }
            try {
                if (e.isRetryable()) {
                    request.setRetryCount(1);
                    JSONObject json = run(request);
                    request.notifySuccess();
                    return json;
                }
            } catch (YunException inner) {
                request.notifyFailure(inner);
                throw inner;
            }
            throw e;
        }
    }

    /**
     * Downloads to file, resuming from its current length, and passes id to TransferReports. This
     * overload does not call IoUtil.prepareRequest and does not set a Cookie header itself; cookie
     * goes only to the UploadReportCallback. Its charset label carries no module alias.
     */
    public void download(String url, File file, String tag, String cookie, ProgressListener listener, String id) throws YunException {
        HttpRequest2 request = buildDownloadRequest(url, file.length())
                .setCharset(tag + "download")
                .setFollowRedirects(true)
                .setHeader("Referer", getReferer(ServerHost.DEFAULT.getUrl(), tag))
                .addListener(new UploadReportCallback(url, cookie))
                .get();
        // The start time and the resume flag are captured before the first attempt, so a
        // successful retry is reported with the original timing and resume state.
        long startDownloadTime = System.currentTimeMillis();
        boolean isResumeTransfer = file.length() > 0;
        try {
            download(request, file, listener);
            TransferReports.reportDownloadFileSuccess(id, file, tag,
                    startDownloadTime, isResumeTransfer,
                    listener != null && listener.speedLimited(), IoUtil.getNetworkState());
        } catch (YunException e) {
            if (e.isRetryable()) {
                // The retry request is rebuilt from the file's length as it is now, so bytes
                // written by the failed attempt are kept. Its Range header is always set, even to
                // "bytes=0-" for an empty file. Redirect following and Referer are not set on it.
                request = new HttpRequest2()
                        .setUrl(url)
                        .setCharset(tag + "download")
                        .setRetryCount(1)
                        .setHeader("Range", "bytes=" + file.length() + "-")
                        .addListener(new UploadReportCallback(url, cookie))
                        .get();
                try {
                    download(request, file, listener);
                    TransferReports.reportDownloadFileSuccess(id, file, tag,
                            startDownloadTime, isResumeTransfer,
                            listener != null && listener.speedLimited(), IoUtil.getNetworkState());
                    return;
                } catch (YunException inner) {
                    // the first failure is the one reported and thrown
                }
            }
            // The first exception is the one reported and rethrown, both for a non-retryable error
            // and after a failed retry.
            TransferReports.reportDownloadFileFail(id, file, tag, e,
                    IoUtil.getHost(url), startDownloadTime, isResumeTransfer,
                    listener != null && listener.speedLimited(), IoUtil.getNetworkState());
            throw e;
        }
    }

    /**
     * Cookie variant. The first request gets the module-prefixed charset label and always carries
     * a Range header. It sets Cookie only when cookie is non-empty and is passed through
     * IoUtil.prepareRequest. Reports pass a null id.
     */
    public void download(String url, File file, String tag, ProgressListener listener, String cookie) throws YunException {
        HttpRequest2 request = new HttpRequest2()
                .setUrl(url)
                .setCharset(getApiAliasWithModuleName(tag + "download"))
                .setFollowRedirects(true)
                .setHeader("Range", "bytes=" + file.length() + "-")
                .setHeader("Referer", getReferer(ServerHost.DEFAULT.getUrl(), tag))
                .get();
        if ((cookie != null) && (cookie.length() > 0)) {
            request.setHeader("Cookie", cookie);
        }
        IoUtil.prepareRequest(request);
        long startDownloadTime = System.currentTimeMillis();
        boolean isResumeTransfer = file.length() > 0;
        try {
            download(request, file, listener);
            TransferReports.reportDownloadFileSuccess(null, file, tag,startDownloadTime,
                    isResumeTransfer, listener == null ? false : listener.speedLimited(), IoUtil.getNetworkState());
        } catch (YunException e) {
            if (e.isRetryable()) {
                // The retry rebuilds the request from the current file length, but without the
                // module prefix, the Referer or redirect following.
                request = new HttpRequest2().setUrl(url)
                        .setCharset(tag + "download").setRetryCount(1)
                        .setHeader("Range", "bytes=" + file.length() + "-")
                        .get();
                if ((cookie != null) && (cookie.length() > 0)) {
                    request.setHeader("Cookie", cookie);
                }
                IoUtil.prepareRequest(request);
                try {
                    download(request, file, listener);
                    TransferReports.reportDownloadFileSuccess(null, file, tag,
                            startDownloadTime, isResumeTransfer,
                            listener == null ? false : listener.speedLimited(), IoUtil.getNetworkState());
                    return;
                } catch (YunException inner) {
                    // the first failure is the one reported and thrown
                }
            }
            TransferReports.reportDownloadFileFail(null, file, tag, e,
                    IoUtil.getHost(url), startDownloadTime, isResumeTransfer,
                    listener == null ? false : listener.speedLimited(), IoUtil.getNetworkState());
            throw e;
        }
    }

    /**
     * Prefixes the alias with the module alias and a hyphen when one is set; for example, module
     * "disk" and "filedownload" give "disk-filedownload". A null or empty module alias returns the
     * input unchanged.
     */
    protected String getApiAliasWithModuleName(String unitApiAlias) {
        String result = unitApiAlias;
        if ((mModuleAlias != null) && (mModuleAlias.length() > 0)) {
            result = mModuleAlias + "-" + result;
        }
        return result;
    }

    /**
     * Download without a cookie: delegates with a null cookie, so no Cookie header is set here.
     */
    public void download(String url, File file, String tag, ProgressListener listener) throws YunException {
        download(url, file, tag, listener, null);
    }

    /**
     * Streams the whole body to outStream with no Range header and returns the hash from the
     * stream download. A retryable failure gets one more attempt on a fresh request that has no
     * charset label. If that attempt also fails, the first exception is thrown.
     */
    public String download(String url, CHashes hashes, OutputStream outStream, String tag, ProgressListener listener, String cookie) throws YunException {
        HttpRequest2 request = new HttpRequest2().setCharset(tag + "download").setUrl(url).get();
        if ((cookie != null) && (cookie.length() > 0)) {
            request.setHeader("Cookie", cookie);
        }
        IoUtil.prepareRequest(request);
        try {
            return download(request, hashes, outStream, listener);
        } catch (YunException e) {
            if (e.isRetryable()) {
                request = new HttpRequest2().setUrl(url).get();
                if ((cookie != null) && (cookie.length() > 0)) {
                    request.setHeader("Cookie", cookie);
                }
                IoUtil.prepareRequest(request);
                try {
                    return download(request, hashes, outStream, listener);
                } catch (YunException inner) {
                    // the first failure is the one thrown
                }
            }
            throw e;
        }
    }
}
