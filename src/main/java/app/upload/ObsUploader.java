/*
 * Uploads a file to an OBS endpoint as one PUT request. upload3 builds the request from the auth
 * info's URL, date and authorization. uploadWithRetry executes it, turns a successful result into
 * an ObsUploadResult read from response headers, and reports each attempt to TransferReports. A
 * result failure is retried by resending the same request while both the network type and the
 * exception allow it, whereas an I/O error is mapped to YunException and not retried. Any
 * YunException leaving uploadWithRetry first passes through request.notifyFailure.
 */
package app.upload;

import cn.norvavio.network.NetWorkType;
import cn.norvavio.obderio.ProgressListener;
import cn.norvavio.obderio.api.BaseApi;
import cn.norvavio.obderio.api.ExceptionMapper;
import cn.norvavio.obderio.exception.YunCancelException;
import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunResultException;
import cn.norvavio.obderio.model.qing.HWOBSUploadAuthInfo;

import app.http.HttpRequest2;
import app.http.HttpResult;
import app.http.RequestBody;

import cloud.melberio.AccountManager;
import network.NetworkUtil2;
import obs.ObsUploadResult;
import selmevan.IoUtil;
import transfer.report.TransferReports;

import java.io.File;
import java.io.IOException;

public class ObsUploader extends BaseApi {

    /**
     * Uses the drive session's referer when an account session exists, otherwise the base class
     * value.
     */
    @Override
    protected String getReferer(final String url, final String method) {
        if (AccountManager.getInstance() != null && AccountManager.getInstance().getDriveSession() != null) {
            return AccountManager.getInstance().getDriveSession().getReferer();
        } else {
            return super.getReferer(url, method);
        }
    }

    /**
     * A null response fails with error code "null", and an unsuccessful one with its status code
     * as text. Both throw YunResultException, which is what routes them into the retry branch.
     */
    private ObsUploadResult parseResponse(final HttpResult result) throws YunResultException {
        if (result == null) {
            throw new YunResultException("null", "HW OBS Failed , response is null");
        }
        if (result.isSuccessful()) {
            ObsUploadResult uploadResult = new ObsUploadResult();
            // The result is filled only from response headers; quotes are stripped from the ETag,
            // so "\"abc\"" becomes abc.
            uploadResult.server = result.getHeader("Server");
            String strETag = result.getHeader("ETag");
            if (strETag != null) {
                strETag = strETag.replace("\"", "");
            }
            uploadResult.eTag = strETag;
            uploadResult.date = result.getHeader("Date");
            uploadResult.requestId = result.getHeader("x-obs-request-id");
            uploadResult.id2 = result.getHeader("x-obs-id-2");
            return uploadResult;
        }

        throw new YunResultException(String.valueOf(result.getCode()), "HW OBS Failed");
    }

    private ObsUploadResult uploadWithRetry(HttpRequest2 request, File file, String uploadUrl,
                                          NetWorkType networkType) throws YunException {
        // Taken per attempt, so each success or failure report times only that attempt.
        long startTime = System.currentTimeMillis();
        try {
            try {
                ObsUploadResult response = parseResponse(request.execute());
                request.notifySuccess();
                TransferReports.reportUploadFileSuccess(file,
                        "obs",
                        startTime,
                        false,
                        IoUtil.currentNetwork(),
                        0);
                return response;
            } catch (IOException e) {
                // A cancellation arrives as the IOException's cause, so the request is cancelled
                // before the error is mapped and rethrown.
                if(e.getCause() instanceof YunCancelException){
                    request.cancel();
                }
                throw ExceptionMapper.toYunException(e);
            } catch (YunResultException e) {
                // Each failed attempt is reported with the upload host before the retry decision.
                TransferReports.reportUploadFileFailed(file,
                        "obs",
                        e,
                        IoUtil.hostOf(uploadUrl),
                        startTime,
                        false,
                        IoUtil.currentNetwork(),
                        0);
                // Retry needs both a network type that supports it and an exception that says it
                // can retry; otherwise the failure propagates.
                if (!NetworkUtil2.netWorkTypeSupportRetry(networkType) || !e.canRetry()) {
                    throw e;
                }
                // The same request object is sent again. Attempts go on until one succeeds or a
                // failure stops allowing retry, and no count limit is kept here.
                return uploadWithRetry(request, file, uploadUrl, networkType);
            }
        }catch (YunException e) {
            // Reached by mapped I/O errors and by result failures that are not retried; the
            // request is told before the exception leaves.
            request.notifyFailure(e);
            throw e;
        }
    }

    public ObsUploadResult upload3(HWOBSUploadAuthInfo authInfo,
                                           File file,
                                           ProgressListener listener,
                                           NetWorkType networkType) throws YunException {
        String uploadUrl = authInfo.getUploadUrl();
        // Only a null URL is rejected here.
        if (uploadUrl == null) {
            throw new YunException("hw obs url is empty");
        }
        if (!uploadUrl.startsWith("http")) {
            uploadUrl = "https://" + uploadUrl;
        }
        // The whole file goes out as an octet-stream body, with the progress listener handed to
        // that body.
        RequestBody requestBody = new RequestBody("application/octet-stream", file, listener);
        // Date and Authorization are copied verbatim from authInfo; the other headers are fixed
        // values.
        HttpRequest2 request = new HttpRequest2().setUrl(uploadUrl)
                .setCharset("hwUpload")
                .setHeader("User-Agent", "curl/7.29.0")
                .setHeader("Accept", "*/*")
                .setHeader("Date", authInfo.getDate())
                .setHeader("Authorization", authInfo.getAuthorization())
                .setHeader("Expect", "100-continue");
        // put attaches the body, and the prepared request then goes through the retry loop.
        return uploadWithRetry(request.put(requestBody), file,uploadUrl,networkType);
    }
}
