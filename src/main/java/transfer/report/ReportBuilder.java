package transfer.report;

import selmevan.CryptoUtil;
import selmevan.StringUtils2;

import network.NetworkUtil2;

import java.io.File;
import java.util.HashMap;

/**
 * Fluent builder for one event. Each setter stores a string under a fixed key; a repeated key
 * keeps only the last value.
 */
public class ReportBuilder {
    private HashMap<String, String> params;
    private String category;

    private ReportBuilder(String str) {
        params = new HashMap<>();
        category = str;
    }

    private static long elapsedSince(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    public static ReportBuilder of(String str) {
        return new ReportBuilder(str);
    }

    public ReportBuilder action(String str) {
        params.put("action", str);
        return this;
    }

    public ReportBuilder detail(String str) {
        params.put("detail", str);
        return this;
    }

    public ReportBuilder failMessage(String str) {
        params.put("fail_message", str);
        return this;
    }

    public ReportBuilder failType(String str) {
        params.put("fail_type", str);
        return this;
    }

    public ReportBuilder fileId(String str) {
        params.put("fileid", str);
        return this;
    }

    /**
     * A null file adds no file_size key.
     */
    public ReportBuilder fileSize(File file) {
        if (file != null) {
            params.put("file_size", Long.toString(file.length()));
        }
        return this;
    }

    public ReportBuilder host(String str) {
        params.put("host", str);
        return this;
    }

    public ReportBuilder httpCode(int i) {
        params.put("http_code", i + "");
        return this;
    }

    public ReportBuilder isContinue(boolean isResume) {
        // Booleans are sent as "1" or "0".
        params.put("is_continue", isResume ? "1" : "0");
        return this;
    }

    public ReportBuilder exists(boolean value) {
        params.put("is_exist", value ? "1" : "0");
        return this;
    }

    public ReportBuilder roaming(boolean z) {
        params.put("is_roaming", z ? "1" : "0");
        return this;
    }

    /**
     * Hashes the absolute path string, not the file content, so two copies at different paths give
     * different values. This shares the md5 key with md5(String).
     */
    public ReportBuilder fileMd5(File file) {
        if (file != null) {
            String md5Str = CryptoUtil.md5HexOfString(file.getAbsolutePath());
            params.put("md5", md5Str);
        }
        return this;
    }

    public ReportBuilder md5(String str) {
        String md5Str = CryptoUtil.md5HexOfString(str);
        params.put("md5", md5Str);
        return this;
    }

    public ReportBuilder hashes(boolean useSha1, String localHash, String remoteHash) {
        params.put("local_hash", localHash);
        params.put("remote_hash", remoteHash);
        params.put("hash_type", useSha1 ? "sha1" : "md5");
        return this;
    }

    public ReportBuilder name(String str) {
        params.put("name", str);
        return this;
    }

    /**
     * Stores "NONE" when offline.
     */
    public ReportBuilder networkType() {
        if (NetworkUtil2.getInstance().isNetworkConnected()) {
            params.put("network_type", NetworkUtil2.getInstance().getNetworkType());
        } else {
            params.put("network_type", "NONE");
        }
        return this;
    }

    public ReportBuilder proxy(boolean isUseProxy) {
        params.put("is_proxy", isUseProxy ? "1" : "0");
        return this;
    }

    public ReportBuilder result(String str) {
        params.put("result", str);
        return this;
    }

    public ReportBuilder retryCount(int i) {
        params.put("retry_count", i + "");
        return this;
    }

    public void report() {
        ReportDispatcher reportDispatcher;
        // Empty params produce a record whose params is null rather than an empty map.
        if (params.size() == 0) {
            reportDispatcher = ReportDispatcher.getInstance();
            reportDispatcher.dispatch(new ReportRecord(category));
            return;
        }

        reportDispatcher = ReportDispatcher.getInstance();
        reportDispatcher.dispatch(new ReportRecord(category, params));
    }

    public ReportBuilder speedLimited(boolean z) {
        params.put("is_speed_limited", z ? "1" : "0");
        return this;
    }

    /**
     * startTime must come from System.currentTimeMillis. A start of 1000 and a now of 3500 stores
     * "2500".
     */
    public ReportBuilder duration(long startTime) {
        params.put("duration", Long.toString(elapsedSince(startTime)));
        return this;
    }

    public ReportBuilder store(String str) {
        params.put("store", str);
        return this;
    }

    public ReportBuilder taskId(String str) {
        params.put("taskid", str);
        return this;
    }

    public ReportBuilder transMode(String str) {
        // When StringUtils2.isEmpty reports the value empty, the key is left out rather than
        // stored.
        if (!StringUtils2.isEmpty(str)) {
            params.put("trans_mode", str);
        }
        return this;
    }

    public ReportBuilder useBackupStore(String str) {
        if (!StringUtils2.isEmpty(str)) {
            params.put("is_use_backup_store", str);
        }
        return this;
    }

    public ReportBuilder ext(String str) {
        params.put("ext", str);
        return this;
    }
}
