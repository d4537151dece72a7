/*
 * Turns file transfer, keystore and JSON-parse outcomes into reports by chaining ReportBuilder
 * setters under a category and a fixed action string. Methods named ...Event return the unsent
 * builder, and each has a matching report... method that builds it and calls report; the other
 * reporting methods send at once. The two download outcome methods use ResultReport with the event
 * obderio_file_transmission_result instead. errorType, errorDetail and errorMessage derive the
 * failure fields from a YunException, consulting NetworkUtil2 at report time, and stackTraceOf
 * caps traces at 300 characters. The download and reader/writer ...Detail variants also take trans
 * mode and backup-store values, which their short forms pass as null.
 */
package transfer.report;

import selmevan.StringUtils2;

import network.NetworkUtil2;

import cn.norvavio.obderio.exception.YunException;
import cn.norvavio.obderio.exception.YunFcsyncException;
import cn.norvavio.obderio.exception.YunResultException;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 上报方法类
 */

public class TransferReports {
    public static ReportBuilder uploadRequestFailEvent(File file, YunException e, long startTime, String store, boolean proxy, int retryCount) {
        // Returned unsent for the caller to report; result and http_code both carry the
        // exception's code, one as text and one as a number.
        return ReportBuilder.of("obderio_file_transmission").action("upload_request_fail").fileMd5(file).store(store).fileSize(file).retryCount(retryCount).failType(errorType(e)).detail(errorDetail(e)).result(e != null ? Integer.toString(e.getCode()) : "0").httpCode(e != null ? e.getCode() : 0).duration(startTime).proxy(proxy).networkType();
    }

    public static ReportBuilder uploadRequestSuccessEvent(File file, long startTime, String store, boolean proxy, int retryCount) {
        // Has the same timing, store, retry and proxy fields as the failure event, without any
        // failure keys.
        return ReportBuilder.of("obderio_file_transmission").action("upload_request_success").fileMd5(file).fileSize(file).store(store).duration(startTime).retryCount(retryCount).proxy(proxy).networkType();
    }

    public static ReportBuilder uploadAllFailEvent(File file, YunException e) {
        // Carries only the path hash and fail_type, with no timing, size or network fields.
        return ReportBuilder.of("obderio_file_transmission").action("upload_all_fail").fileMd5(file).failType(errorType(e));
    }

    public static ReportBuilder uploadAllSuccessEvent(File file) {
        return ReportBuilder.of("obderio_file_transmission").action("upload_all_success").fileMd5(file);
    }

    /**
     * Sends only when json also fails to parse as a JSONArray. detail carries the whole string,
     * uncut.
     */
    public static void jsonParseFail(String json, int result, JSONException e) {
        try {
            // The parsed array is discarded; only whether parsing throws matters.
            new JSONArray(json);
        } catch (JSONException e2) {
            ReportBuilder.of("obderio_file_transmission").action("json_parse_fail").result(Integer.toString(result)).detail(json).report();
        }
    }

    public static void reportKeystore(String result) {
        // Only result is set, so the record always gets a non-empty map, even when result is null.
        reportKeystoreDetail(result, null, null);
    }

    /**
     * No action key is set. The failure fields are added only for a non-null exception, and name
     * only for a non-null name.
     */
    public static void reportKeystoreDetail(String result, String name, Exception exception) {
        ReportBuilder builder = ReportBuilder.of("obderio_keystore").result(result);
        if (exception != null) {
            // fail_type is the exception's simple class name; fail_message may be null, which
            // HashMap stores as is.
            builder.failType(exception.getClass().getSimpleName());
            builder.failMessage(exception.getMessage());
            // detail holds at most the first 300 characters of the stack trace.
            builder.detail(stackTraceOf(exception));
        }
        if (name != null) {
            builder.name(name);
        }
        builder.report();
    }

    public static void downloadAllFailEvent(File file, YunException e) {
        // Unlike the upload all-fail event, this sends at once instead of returning the builder.
        ReportBuilder.of("obderio_file_transmission").action("download_all_fail").fileMd5(file).failType(errorType(e)).report();
    }

    public static void downloadAllSuccessEvent(File file) {
        ReportBuilder.of("obderio_file_transmission").action("download_all_success").fileMd5(file).report();
    }

    public static void readerWriterError(String failType, Throwable th) {
        // Delegates with null trans mode and backup-store values.
        readerWriterErrorDetail(failType, th, null, null);
    }

    public static void readerWriterErrorDetail(String failType, Throwable th, String transMode, String useBackupStore) {
        // th must be non-null because stackTraceOf calls printStackTrace on it; the trace is
        // capped at 300 characters.
        ReportBuilder.of("obderio_file_transmission").action("reader_writer_throwable").failType(failType).detail(stackTraceOf(th)).useBackupStore(useBackupStore).transMode(transMode).report();
    }

    public static void txdnsRequestFail(Exception exception) {
        // exception must be non-null; detail is its message, which may itself be null.
        ReportBuilder.of("obderio_file_transmission").action("txdns_request_fail").detail(exception.getMessage()).report();
    }

    /**
     * exists is passed through as the is_exist flag.
     */
    public static void reportUploadCommitFail(String store, YunException e, boolean roaming, boolean exists, String fileId, File file, long startTime, boolean proxy, int retryCount) {
        // Builds the commit failure event and sends it; that event carries no network_type key.
        uploadCommitFailEvent(store, e, roaming, exists, fileId, file, startTime, proxy, retryCount).report();
    }

    public static void reportUploadCommitSuccess(String store, boolean roaming, boolean exists, String fileId, File file, long startTime, boolean proxy, int retryCount) {
        // Builds the commit success event, which does include network_type, and sends it.
        uploadCommitSuccessEvent(store, roaming, exists, fileId, file, startTime, proxy, retryCount).report();
    }

    public static void reportUploadFileFail(File file, String store, YunException e, String host, long startTime, boolean isContinue, String ext, boolean proxy, int retryCount) {
        // Has the same fields as uploadFileFailEvent plus ext, which is stored even when null.
        ReportBuilder.of("obderio_file_transmission").action("upload_file_fail").fileMd5(file).fileSize(file).store(store).retryCount(retryCount).duration(startTime).isContinue(isContinue).failType(errorType(e)).failMessage(errorMessage(e)).detail(errorDetail(e)).host(host).result(e != null ? Integer.toString(e.getCode()) : "0").httpCode(e != null ? e.getCode() : 0).proxy(proxy).networkType().ext(ext).report();
    }

    public static void reportUploadFileFailed(File file, String store, YunException e, String host, long startTime, boolean isContinue, boolean proxy, int retryCount) {
        // The variant without ext, reusing uploadFileFailEvent.
        uploadFileFailEvent(file, store, e, host, startTime, isContinue, proxy, retryCount).report();
    }

    public static void reportUploadFileSuccess(File file, String store, long startTime, boolean isContinue, boolean proxy, int retryCount) {
        uploadFileSuccessEvent(file, store, startTime, isContinue, proxy, retryCount).report();
    }

    public static void reportUploadRequestFail(File file, YunException e, long startTime, String store, boolean proxy, int retryCount) {
        uploadRequestFailEvent(file, e, startTime, store, proxy, retryCount).report();
    }

    public static void reportUploadRequestSuccess(File file, long startTime, String store, boolean proxy, int retryCount) {
        uploadRequestSuccessEvent(file, startTime, store, proxy, retryCount).report();
    }

    public static void reportUploadAllFail(File file, YunException e) {
        uploadAllFailEvent(file, e).report();
    }

    public static void reportUploadAllSuccess(File file) {
        uploadAllSuccessEvent(file).report();
    }

    public static void reportDownloadFail(String extraInfo, String errorCode, int failStage, int fileRetryCount) {
        reportDownloadFailDetail(extraInfo, errorCode, failStage, fileRetryCount, null, null);
    }

    public static void reportDownloadFailDetail(String extraInfo, String errorCode, int failStage, int fileRetryCount, String transMode, String useBackupStore) {
        // fail_stage and file_retry_count become decimal text, so 3 becomes "3"; the request,
        // third and task retry counts are always "0".
        new ResultReport("obderio_file_transmission_result").action("download").result("fail").extraInfo(extraInfo).failStage("" + failStage).fileRetryCount("" + fileRetryCount).errorCode(errorCode).requestRetryCount("0").thirdRetryCount("0").taskRetryCount("0").useBackupStore(useBackupStore).transMode(transMode).report();
    }

    public static void reportDownloadFileFail(String taskId, File file, String store, YunException e, String host, long startTime, boolean isContinue, boolean speedLimited, boolean proxy) {
        reportDownloadFileFailDetail(taskId, file, store, e, host, startTime, isContinue, speedLimited, proxy, null, null);
    }

    public static void reportDownloadFileFailDetail(String taskId, File file, String store, YunException e, String host, long startTime, boolean isContinue, boolean speedLimited, boolean proxy, String transMode, String useBackupStore) {
        // md5 hashes the path with any .tmp suffix removed, so a file at /d/a.zip.tmp reports the
        // same md5 as fileMd5 of /d/a.zip. file must be non-null, and no file_size is sent.
        ReportBuilder.of("obderio_file_transmission").action("download_file_fail").md5(stripTmpSuffix(file)).isContinue(isContinue).taskId(taskId).store(store).duration(startTime).failType(errorType(e)).failMessage(errorMessage(e)).detail(errorDetail(e)).host(host).result(e != null ? Integer.toString(e.getCode()) : "0").httpCode(e != null ? e.getCode() : 0).proxy(proxy).speedLimited(speedLimited).networkType().useBackupStore(useBackupStore).transMode(transMode).report();
    }

    public static void reportDownloadFileSuccess(String taskId, File file, String store, long startTime, boolean isContinue, boolean speedLimited, boolean proxy) {
        reportDownloadFileSuccessDetail(taskId, file, store, startTime, isContinue, speedLimited, proxy, null, null);
    }

    public static void reportDownloadFileSuccessDetail(String taskId, File file, String store, long startTime, boolean isContinue, boolean speedLimited, boolean proxy, String transMode, String useBackupStore) {
        // md5 uses the stripped path, but file_size reads the file at the path as given, including
        // any .tmp suffix.
        ReportBuilder.of("obderio_file_transmission").action("download_file_success").md5(stripTmpSuffix(file)).fileSize(file).taskId(taskId).isContinue(isContinue).store(store).duration(startTime).proxy(proxy).speedLimited(speedLimited).networkType().useBackupStore(useBackupStore).transMode(transMode).report();
    }

    public static void reportDownloadRequestFail(String taskId, File file, YunException e, long startTime, String store, boolean proxy) {
        reportDownloadRequestFailDetail(taskId, file, e, startTime, store, proxy, null, null);
    }

    public static void reportDownloadRequestFailDetail(String taskId, File file, YunException e, long startTime, String store, boolean proxy, String transMode, String useBackupStore) {
        // fileMd5 hashes the unstripped absolute path here, unlike the file-level download events.
        ReportBuilder.of("obderio_file_transmission").action("download_request_fail").fileMd5(file).taskId(taskId).failType(errorType(e)).detail(errorDetail(e)).store(store).result(e != null ? Integer.toString(e.getCode()) : "0").httpCode(e != null ? e.getCode() : 0).duration(startTime).proxy(proxy).networkType().useBackupStore(useBackupStore).transMode(transMode).report();
    }

    public static void reportDownloadRequestSuccess(String taskId, File file, long startTime, String store, boolean proxy) {
        reportDownloadRequestSuccessDetail(taskId, file, startTime, store, proxy, null, null);
    }

    public static void reportDownloadRequestSuccessDetail(String taskId, File file, long startTime, String store, boolean proxy, String transMode, String useBackupStore) {
        ReportBuilder.of("obderio_file_transmission").action("download_request_success").fileMd5(file).taskId(taskId).store(store).duration(startTime).proxy(proxy).networkType().useBackupStore(useBackupStore).transMode(transMode).report();
    }

    public static void reportDownloadSuccess(String extraInfo, int fileRetryCount) {
        reportDownloadSuccessDetail(extraInfo, fileRetryCount, null, null);
    }

    public static void reportDownloadSuccessDetail(String extraInfo, int fileRetryCount, String transMode, String useBackupStore) {
        // Like the failure outcome, but with result success and no fail_stage or error_code.
        new ResultReport("obderio_file_transmission_result").action("download").result("success").extraInfo(extraInfo).requestRetryCount("0").fileRetryCount("" + fileRetryCount).thirdRetryCount("0").taskRetryCount("0").transMode(transMode).useBackupStore(useBackupStore).report();
    }

    public static void reportDownloadVerifyFail(String taskId, String store, boolean isContinue, File file, long startTime, boolean useSha1, String localHash, String remoteHash) {
        reportDownloadVerifyFailDetail(taskId, store, isContinue, file, startTime, useSha1, localHash, remoteHash, null, null);
    }

    public static void reportDownloadVerifyFailDetail(String taskId, String store, boolean isContinue, File file, long startTime, boolean useSha1, String localHash, String remoteHash, String transMode, String useBackupStore) {
        // Carries both hashes and the algorithm name instead of a path hash.
        ReportBuilder.of("obderio_file_transmission").action("download_verify_fail").fileSize(file).store(store).taskId(taskId).isContinue(isContinue).duration(startTime).hashes(useSha1, localHash, remoteHash).useBackupStore(useBackupStore).transMode(transMode).report();
    }

    public static void reportDownloadVerifySuccess(String taskId, String store, boolean isContinue, File file, long startTime) {
        reportDownloadVerifySuccessDetail(taskId, store, isContinue, file, startTime, null, null);
    }

    public static void reportDownloadVerifySuccessDetail(String taskId, String store, boolean isContinue, File file, long startTime, String transMode, String useBackupStore) {
        // Uses fileMd5 on the given path; no hashes or size are sent.
        ReportBuilder.of("obderio_file_transmission").action("download_verify_success").fileMd5(file).taskId(taskId).store(store).isContinue(isContinue).duration(startTime).useBackupStore(useBackupStore).transMode(transMode).report();
    }

    public static String stripTmpSuffix(File file) {
        String absolutePath = file.getAbsolutePath();
        if (absolutePath.endsWith(".tmp")) {
            // file must be non-null. Only one trailing .tmp is cut, and the match is
            // case-sensitive: /d/a.tmp.tmp becomes /d/a.tmp, and /d/a.TMP stays as it is.
            return absolutePath.substring(0, absolutePath.lastIndexOf(".tmp"));
        }
        return absolutePath;
    }

    public static String stackTraceOf(Throwable th) {
        String trace;
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // The writer is closed in finally even if printStackTrace throws.
        try {
            th.printStackTrace(printWriter);
            trace = stringWriter.toString();
        } finally {
            printWriter.close();
        }
        // Traces over 300 characters keep only their first 300, so a 1200-character trace is cut
        // to 300.
        return trace.length() > 300 ? trace.substring(0, 300) : trace;
    }

    public static String errorMessageOf(YunException e) {
        // Returns e.g() unchanged; e must be non-null.
        return e.g();
    }

    public static String errorDetail(YunException e) {
        // A result exception with no f() value falls back to its stack trace; one with a value
        // goes on to the checks below.
        if ((e instanceof YunResultException) && StringUtils2.isEmpty(e.f())) {
            return stackTraceOf(e);
        }
        if (e instanceof YunFcsyncException) {
            // A fcsync exception reports q() instead of a trace.
            return ((YunFcsyncException) e).q();
        }
        // No trace is sent while disconnected, or when any of the five flags that errorType maps
        // to named types is set.
        if (!NetworkUtil2.getInstance().isNetworkConnected() || e.n() || e.l() || e.m() || e.i() || e.h()) {
            return "";
        }
        return stackTraceOf(e);
    }

    public static String errorMessage(YunException e) {
        Throwable th = e;
        // Walks the cause chain and returns the first non-blank message that is not just its
        // cause's toString, which is the message Throwable builds when created from a cause alone.
        // For example, a wrapper around IOException("reset") with no message of its own is
        // skipped, giving "reset".
        do {
            String message = th.getMessage();
            th = th.getCause();
            if (message != null && message.trim().length() > 0 && (th == null || !message.equals(th.toString()))) {
                return message;
            }
        } while (th != null);
        // Returned when no link in the chain has a usable message.
        return "No Message";
    }

    public static String errorType(YunException e) {
        String result;
        // A result exception uses f(), falling back to e.g() when f() is empty, whatever the
        // connectivity.
        if (e instanceof YunResultException) {
            result = e.f();
            if (StringUtils2.isEmpty(result)) {
                return errorMessageOf(e);
            }
            return result;
        } else if (!NetworkUtil2.getInstance().isNetworkConnected()) {
            return errorMessageOf(e);
        } else {
            // Flags are checked in a fixed order, so when both n() and l() are true the type is
            // socket_timeout.
            if (e.n()) {
                return "socket_timeout";
            }
            if (e.l()) {
                return "connect_timeout";
            }
            if (e.m()) {
                return "socket_exception";
            }
            if (e.i()) {
                return "connect_exception";
            }
            if (e.h()) {
                return "user_cancel";
            }
            return errorMessageOf(e);
        }
    }

    public static ReportBuilder uploadCommitFailEvent(String store, YunException e, boolean roaming, boolean exists, String fileId, File file, long startTime, boolean proxy, int retryCount) {
        // Unlike uploadCommitSuccessEvent, no network_type key is added.
        return ReportBuilder.of("obderio_file_transmission").action("upload_commit_fail").fileMd5(file).duration(startTime).retryCount(retryCount).store(store).roaming(roaming).exists(exists).fileId(fileId).failType(errorType(e)).detail(errorDetail(e)).result(e != null ? Integer.toString(e.getCode()) : "0").httpCode(e != null ? e.getCode() : 0).proxy(proxy);
    }

    public static ReportBuilder uploadCommitSuccessEvent(String store, boolean roaming, boolean exists, String fileId, File file, long startTime, boolean proxy, int retryCount) {
        return ReportBuilder.of("obderio_file_transmission").action("upload_commit_success").fileMd5(file).duration(startTime).retryCount(retryCount).store(store).roaming(roaming).exists(exists).fileId(fileId).proxy(proxy).networkType();
    }

    public static ReportBuilder uploadFileFailEvent(File file, String store, YunException e, String host, long startTime, boolean isContinue, boolean proxy, int retryCount) {
        // Returned unsent; reportUploadFileFailed sends it, while reportUploadFileFail builds the
        // same fields plus ext.
        return ReportBuilder.of("obderio_file_transmission").action("upload_file_fail").fileMd5(file).fileSize(file).store(store).retryCount(retryCount).duration(startTime).isContinue(isContinue).failType(errorType(e)).failMessage(errorMessage(e)).detail(errorDetail(e)).httpCode(e != null ? e.getCode() : 0).host(host).result(e != null ? Integer.toString(e.getCode()) : "0").proxy(proxy).networkType();
    }

    public static ReportBuilder uploadFileSuccessEvent(File file, String store, long startTime, boolean isContinue, boolean proxy, int retryCount) {
        // Success counterpart with size, retry count and resume flag, but no failure keys.
        return ReportBuilder.of("obderio_file_transmission").action("upload_file_success").fileMd5(file).fileSize(file).retryCount(retryCount).store(store).duration(startTime).isContinue(isContinue).proxy(proxy).networkType();
    }
}
