/*
 * Uploads a file to the KS3 endpoints named in the auth info, either in one request for small
 * files or as a resumable multipart sequence for large ones. uploadSmallFile picks the static or
 * the regular upload URL and hands off to uploadSingle. uploadSingle sends the file, reports its
 * timing, and after an unknown-host error retries once through an IP taken from DnsCache.
 * uploadBigFile gets an upload id from initMultipartUpload, sends 5 MiB parts through
 * uploadPartData using per-part auth from FileApi, and finishes with completeUpload. The static
 * uploadRecords map is shared by all instances; after a failure it keeps the upload id and part
 * ETags, so a later call with the same key resumes.
 */
package app.upload;

import app.cloud.FileApiFactory;
import app.http.HttpRequest2;
import app.http.HttpResult;
import app.http.RequestBody;
import app.http.RequestConfig;
import cloud.melberio.AccountManager;
import cn.norvavio.network.NetWorkType;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.api.BaseApi;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunHttpIOException;
import cn.norvavio.obderio.model.qing.KS3BlockUploadInfo;
import cn.norvavio.obderio.model.qing.KS3UploadAuthInfo;
import cn.norvavio.obderio.model.session.Session;
import selmevan.IoUtil;
import selmevan.StringUtils2;
import dnscache.DnsCache;
import dnscache.DnsConfig;
import log.YunLogger;
import network.NetworkUtil2;
import result.UploadResult;
import transfer.report.TransferReports;
import yun.request.FileApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Ks3Uploader extends BaseApi {

    /**
     * Keyed by the caller's uploadKey. An entry is written only when a multipart upload fails
     * after an upload id was obtained, and it is removed when that key completes. While an entry
     * exists, uploadBigFile resumes instead of starting over.
     */
    static Map<String, UploadRecord> uploadRecords = new HashMap();

    /**
     * State for resuming one multipart upload. parts holds the ETags of completed parts in
     * part-number order, and its size alone decides how many bytes a resume skips.
     */
    class UploadRecord {
        public String objectKey;
        public String contentType;
        public String uploadId;
        public List<String> parts;
    }

    public Ks3Uploader(String tag){
        this(tag, null);
    }

    /**
     * config may be null; isUploadAllowed then depends only on the global report flag.
     */
    public Ks3Uploader(String tag, RequestConfig config){
        super(tag);
        this.apiConfig = config;

    }

    private final RequestConfig apiConfig;
    /**
     * Evaluates as (config present and its content type valid) OR the report flag. The result is
     * passed to every transfer report this class makes.
     */
    protected boolean isUploadAllowed(){
        return (apiConfig != null && StringUtils2.isValid(apiConfig.getContentType()) ||
                IoUtil.getReportFlag());
    }

    /**
     * Chooses the URL at random. With ratio 30, nextInt(100) yields 0 to 99, so about 30 of every
     * 100 calls try a non-empty static_upload_url, while a ratio of 0 or below never does. Only a
     * network error on a network type that allows retry falls back to upload_url under the "ks3"
     * key; any other failure is rethrown.
     */
    @Deprecated
    public UploadResult uploadSmallFile(KS3UploadAuthInfo authInfo, File file,
                                        ProgressListener listener, NetWorkType nt) throws YunException{
        int ratio = DnsConfig.getInstance().getStaticUploadRatio();
        boolean allowedStaticUpload = ratio >= 0 && new Random().nextInt(100) < ratio;

        if (authInfo.static_upload_url != null && authInfo.static_upload_url.length()>0 && allowedStaticUpload){
            try {
                return uploadSingle(authInfo, file, listener, nt, authInfo.static_upload_url, "ks3_2");
            } catch (YunException e){
                if (e.isNetworkError()){
                    if (NetworkUtil2.netWorkTypeSupportRetry(nt)){
                        return uploadSingle(authInfo, file, listener, nt, authInfo.upload_url, "ks3");
                    }
                }
                throw e;
            }
        }else{
            return uploadSingle(authInfo, file, listener, nt, authInfo.upload_url, "ks3");
        }
    }

    /**
     * Sends the whole file in one PUT with the signed headers from the auth info. key serves both
     * as the prefix of the request alias and as the report label, so "ks3_2" and "ks3" are tracked
     * separately.
     */
    @Deprecated
    private UploadResult uploadSingle(KS3UploadAuthInfo authInfo, File file,
                                      ProgressListener listener, NetWorkType nt, String uploadUrl,
                                      String key) throws YunException {

        RequestBody body = new RequestBody(authInfo.content_type, file, listener);
        HttpRequest2 request = new HttpRequest2().setUrl(uploadUrl)
                .setCharset(getApiAliasWithModuleName(key + "Upload"))
                .setHeader("Content-Type", authInfo.content_type)
                .setHeader("date", authInfo.date)
                .setHeader("authorization", authInfo.authorization)
                .setBooleanHeader("x-kss-newfilename-in-body", authInfo.x_kss_newfilename_in_body);
        request.setHeaders(authInfo.headers);
        request.put(body);
        IoUtil.prepareRequest(request);
        long startTime = System.currentTimeMillis();
        try {
            UploadResult result = UploadResult.parse(upload(request, nt));
            TransferReports.reportUploadFileSuccess(file, key, startTime, false, isUploadAllowed(), 0);
            return result;
        } catch (YunException e) {

            // Only an unknown-host failure triggers the DNS fallback. The code waits one second;
            // then, if the thread was not interrupted and the network type allows retry, it
            // resolves the host through DnsCache and resends the request to that IP.
            if ("UnknownHostException".equalsIgnoreCase(e.getExceptionName())){
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ex) {
                    // Restoring the interrupt flag makes the check below skip the fallback, so the
                    // original error is reported and thrown.
                    Thread.currentThread().interrupt();
                }
                if (!Thread.currentThread().isInterrupted() && NetworkUtil2.netWorkTypeSupportRetry(nt)){
                    long txdnsStartTime = System.currentTimeMillis();
                    Exception ex = null;
                    String ip = null;
                    try{
                        URL parsedUrl = new URL(uploadUrl);
                        String host = parsedUrl.getHost();
                        ip = DnsCache.resolveHost(host);
                        // The request goes to the resolved IP while the Host header keeps the
                        // original name, so the server still sees the expected host.
                        request.setHost(ip);
                        request.setHeader("Host", host);
                        UploadResult result = UploadResult.parse(execute(request));
                        // A fallback success is reported twice: under the original key with the
                        // first start time, and under "txdns" with the fallback's own timing.
                        TransferReports.reportUploadFileSuccess(file, key, startTime, false, isUploadAllowed(), 0);
                        TransferReports.reportUploadFileSuccess(file, "txdns", txdnsStartTime, false, isUploadAllowed(), 0);
                        return result;
                    }catch (Exception e1){
                        ex = e1;
                    }
                    // A fallback failure is wrapped as YunException if needed and reported under
                    // "txdns" with the IP tried, which is null if resolution threw. Control then
                    // falls through, so the original error is the one reported and thrown.
                    YunException ye;
                    if (ex instanceof YunException){
                        ye = (YunException) ex;
                    }else{
                        ye = new YunException(ex);
                    }
                    TransferReports.reportUploadFileFailed(file, "txdns", ye, ip, txdnsStartTime, false, isUploadAllowed(), 0);
                }
            }

            TransferReports.reportUploadFileFailed(file, key, e, IoUtil.getHost(uploadUrl), startTime, false, isUploadAllowed(), 0);
            throw e;
        }
    }

    /**
     * Resumable multipart upload in parts of 5242880 bytes (5 MiB). uploadKey identifies one
     * upload across calls. The return value is the ETag text parsed from the completion response.
     */
    @Deprecated
    public String uploadBigFile(Session token, KS3UploadAuthInfo authInfo, File file,
                                String uploadKey, ProgressListener listener) throws YunException {
        byte[] chunk = new byte[1024 * 1024 * 5];
        int byteRead = 0;
        String uploadId = null;
        int partNum = 1;
        List<String> tags = new ArrayList<String>();
        long uploaded = 0;
        ProgressListener pl = null;
        FileInputStream fis = null;
        KS3BlockUploadInfo partAuth = null;
        UploadReporter reporter = new UploadReporter();
        reporter.recordFileSize(file, "bigks3");

        // Each part, and the completion step, needs its own signed URL and headers fetched from
        // this FileApi before it is sent.
        FileApi ks3Api = new FileApiFactory().create();

        if (listener != null) {
            pl = new ProgressListener.OffsetProgressListener(listener, 0, file.length());
        }
        long ftn = file.length();

        long t1 = System.currentTimeMillis();
        // A stored record for this key means an earlier attempt failed after starting. The same
        // flag marks the final success or failure report as a retry.
        boolean retry = uploadRecords.containsKey(uploadKey);

        try {
            fis = new FileInputStream(file);

            // continue after last upload failed.
            if (retry) {
                // With 3 recorded ETags, the stream skips 3 × 5242880 = 15728640 bytes and the
                // next part is number 4. This assumes every recorded part was a full chunk. The
                // record's own list is reused, so new ETags append to it.
                UploadRecord record = uploadRecords.get(uploadKey);
                uploadId = record.uploadId;
                tags = record.parts;
                partNum = 1 + tags.size();
                uploaded = (long) tags.size() * 1024 * 1024 * 5;
                fis.skip(uploaded);
                if (pl != null) {
                    pl.onProgress(uploaded, ftn);
                }
            } else {
                // A fresh upload takes its id from the initiate request, which uses the original
                // auth info rather than per-part auth.
                uploadId = initMultipartUpload("BigFile", authInfo);
            }

            // start to upload blocks.
            while ((byteRead = fis.read(chunk, 0, chunk.length)) > 0) {
                partAuth = ks3Api.requestKs3BlockInfo(token, authInfo.object_key,
                        "uploading", uploadId, authInfo.content_type, partNum++);
                byte[] partData = chunk;
                // Only the final read can be short, so only that part is copied down to byteRead
                // bytes. Full parts are sent straight from the reused buffer, which the next read
                // overwrites only after the send returns.
                if (byteRead != chunk.length) {
                    partData = Arrays.copyOf(chunk, byteRead);
                }
                uploaded += byteRead;

                tags.add(uploadPartData(partAuth, partData, reporter));
                if (pl != null) {
                    pl.onProgress(uploaded, ftn);
                }
            }

            // Part number 0 with state "complete" requests the auth for the completion call.
            partAuth = ks3Api.requestKs3BlockInfo(token, authInfo.object_key,
                    "complete", uploadId, authInfo.content_type, 0);
            String resp = completeUpload(partAuth, tags, reporter);

            // Clearing the record ends resumption for this key; a later call with the same key
            // starts a new upload.
            uploadRecords.remove(uploadKey);
            if (pl != null) {
                pl.onProgress(ftn, ftn);
            }
            reporter.recordFinish();

            TransferReports.reportUploadFileSuccess(file, "bigks3", t1, retry, isUploadAllowed(), 0);

            return resp;
        } catch (Exception e) {
            reporter.recordError(e);
            // Any exception, including a non-Yun one, leads here. The resume record is saved only
            // when an upload id exists, because without one there is nothing to resume.
            UploadRecord record = new UploadRecord();
            record.contentType = authInfo.content_type;
            record.parts = tags;
            record.objectKey = authInfo.object_key;
            record.uploadId = uploadId;
            if (uploadId != null)
                uploadRecords.put(uploadKey, record);

            // The failure report's host comes from the last part-auth URL, or stays empty if no
            // part auth was obtained.
            String sourceUrl = "";
            if (partAuth != null) {
                sourceUrl = IoUtil.getHost(((KS3BlockUploadInfo)partAuth).url);
            }
            YunException ye;
            if (e instanceof YunException){
                ye = (YunException) e;
            }else{
                ye = new YunException(e);
            }
            TransferReports.reportUploadFileFailed(file, "bigks3", ye, sourceUrl, t1, retry, isUploadAllowed(), 0);
            throw ye;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Sends an empty POST to upload_url and extracts the upload id from the XML body. The
     * server-side encryption header is added only when encryption is non-empty.
     */
    @Deprecated
    private String initMultipartUpload(String key, KS3UploadAuthInfo authInfo) throws YunException {
        RequestBody body = new RequestBody(authInfo.content_type, "");
        HttpRequest2 request = new HttpRequest2().setUrl(authInfo.upload_url)
                .setCharset(getApiAliasWithModuleName("ks3Upload" + key))
                .setHeader("Content-Type", authInfo.content_type)
                .setHeader("date", authInfo.date)
                .setHeader("authorization", authInfo.authorization);

        if (authInfo.encryption != null && authInfo.encryption.length() > 0) {
            request.setHeader("x-kss-server-side-encryption", authInfo.encryption);
        }
        request.post(body);

        IoUtil.prepareRequest(request);

        HttpResult response = execute2(request);
        String responseText;

        if (response.isSuccessful()) {
            try {
                responseText = response.getBody();
                // indexOf("UploadId") + 9 skips past "UploadId>". The second match sits inside
                // "</UploadId>", so subtracting 2 drops "</". For "<UploadId>abc</UploadId>",
                // start is 10, end is 13 and the result is "abc".
                int startPos = responseText.indexOf("UploadId") + 9;
                String uploadId = responseText.substring(startPos, responseText.indexOf("UploadId", startPos) - 2);
                return uploadId;
            } catch (IOException e) {
                throw new YunHttpIOException(e);
            }
        } else {
            // A non-success status logs the body when it can be read, then throws a YunException
            // with no message.
            try {
                responseText = response.getBody();
                YunLogger.getInstance().log(responseText);
            } catch (IOException e) {
            }
            throw new YunException();
        }
    }


    /**
     * PUTs one part's bytes to its signed URL and returns the response's ETag header, which
     * completeUpload later sends back. The reporter receives the request before it is executed.
     */
    private String uploadPartData(KS3BlockUploadInfo authInfo, byte[] chunk, UploadReporter reporter) throws YunException {
        RequestBody body = new RequestBody(authInfo.content_type, chunk);
        HttpRequest2 request = new HttpRequest2().setUrl(authInfo.url)
                .setCharset(getApiAliasWithModuleName("uploadPart"))
                .setHeader("Content-Type", authInfo.content_type)
                .setHeader("date", authInfo.date)
                .setHeader("authorization", authInfo.authorization);
        request.put(body);
        IoUtil.prepareRequest(request);

        if (reporter != null) {
            reporter.setRequest(request);
        }

        HttpResult response = execute2(request);

        // A failed part logs the status code and body, and throws without recording anything. The
        // caller's catch then saves the resume state.
        if (request == null || !response.isSuccessful()) {
            YunLogger.getInstance().log("code:%s", response.getStatusCode());
            try {
                String responseText = response.getBody();
                YunLogger.getInstance().log("response:%s", responseText);
            } catch (IOException e) {
                YunLogger.getInstance().error(e, "uploadPart");
            }
            throw new YunException();
        }

        return response.getHeader("ETag");
    }

    /**
     * Lists the ETags as parts numbered 1 to n in list order, so the list must stay in the order
     * the parts were uploaded.
     */
    private String completeUpload(KS3BlockUploadInfo authInfo, List<String> etags, UploadReporter reporter)
            throws YunException{
        StringBuilder builder = new StringBuilder("<CompleteMultipartUpload>");
        for (int i = 0; i < etags.size(); i++) {
            builder.append("<Part><PartNumber>$</PartNumber><ETag>#</ETag></Part>".replace("$", String.valueOf(i + 1)).replace("#", etags.get(i)));
        }
        builder.append("</CompleteMultipartUpload>");
        RequestBody body = new RequestBody(authInfo.content_type, builder.toString().getBytes());
        HttpRequest2 request = new HttpRequest2().setUrl(authInfo.url)
                .setCharset(getApiAliasWithModuleName("completeMutipartUpload"))
                .setHeader("Content-Type", authInfo.content_type)
                .setHeader("date", authInfo.date)
                .setHeader("authorization", authInfo.authorization);

        request.post(body);
        IoUtil.prepareRequest(request);
        HttpResult response = execute2(request);
        if (reporter != null) {
            reporter.setRequest(request);
        }

        String etag = null;
        String responseText = null;
        try {
            // Lowercasing makes the tag search case-insensitive but also lowercases the returned
            // ETag. For <ETag>"ab12"</ETag>, adding 7 after the 6-character "<etag>" and
            // subtracting 1 before "</etag>" yields ab12. A missing tag makes substring throw,
            // which is wrapped as YunException.
            responseText = response.getBody();
            responseText = responseText.toLowerCase();
            // strip the quotes around the etag value
            etag = responseText.substring(responseText.indexOf("<etag>") + 7, responseText.indexOf("</etag>") - 1);
        } catch (Exception e) {
            YunException ye;
            if (e instanceof YunException){
                ye = (YunException) e;
            }else{
                ye = new YunException(e);
            }
            throw ye;
        }
        return etag;
    }

    /**
     * Uses the drive session's referer when an account manager and drive session exist, and falls
     * back to the passed referer otherwise.
     */
    @Override
    protected String getReferer(String referer, String url) {
        return AccountManager.getInstance() != null && AccountManager.getInstance().getDriveSession() != null
                ? AccountManager.getInstance().getDriveSession().getReferer() : referer;
    }

}
