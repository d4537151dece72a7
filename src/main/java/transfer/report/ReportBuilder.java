/*
 * Fluent builder that gathers string key/value pairs for one report category and sends them
 * through ReportDispatcher. of starts a builder with an empty map. Each setter puts one key and
 * returns the same builder, so a repeated key keeps the last value, and md5 and fileMd5 both write
 * "md5". Booleans become "1" or "0" and numbers become decimal text. report wraps the category and
 * this very map in a ReportRecord, so setters called afterwards still change what the record
 * holds.
 */
package transfer.report;

import selmevan.CryptoUtil;
import selmevan.StringUtils2;

import network.NetworkUtil2;

import java.io.File;
import java.util.HashMap;

public class ReportBuilder {
    /**
     * Owned by this builder and passed to ReportRecord without copying; HashMap also accepts null
     * values from the setters.
     */
    private HashMap<String, String> params;
    private String category;

    private ReportBuilder(String category) {
        params = new HashMap<>();
        this.category = category;
    }

    /**
     * Wall-clock milliseconds, so startTime must come from System.currentTimeMillis: a start of
     * 1000 read at 1250 gives 250.
     */
    private static long elapsedSince(long startTime) {
        return System.currentTimeMillis() - startTime;
    }

    public static ReportBuilder of(String category) {
        return new ReportBuilder(category);
    }

    public ReportBuilder action(String action) {
        params.put("action", action);
        return this;
    }

    public ReportBuilder detail(String detail) {
        params.put("detail", detail);
        return this;
    }

    public ReportBuilder failMessage(String failMessage) {
        params.put("fail_message", failMessage);
        return this;
    }

    public ReportBuilder failType(String failType) {
        params.put("fail_type", failType);
        return this;
    }

    public ReportBuilder fileId(String fileId) {
        params.put("fileid", fileId);
        return this;
    }

    /**
     * A null file leaves the key out; File.length gives 0 for a missing file.
     */
    public ReportBuilder fileSize(File file) {
        if (file != null) {
            params.put("file_size", Long.toString(file.length()));
        }
        return this;
    }

    public ReportBuilder host(String host) {
        params.put("host", host);
        return this;
    }

    public ReportBuilder httpCode(int httpCode) {
        // Decimal text, so 404 is stored as "404".
        params.put("http_code", httpCode + "");
        return this;
    }

    public ReportBuilder isContinue(boolean isResume) {
        params.put("is_continue", isResume ? "1" : "0");
        return this;
    }

    public ReportBuilder exists(boolean value) {
        params.put("is_exist", value ? "1" : "0");
        return this;
    }

    public ReportBuilder roaming(boolean roaming) {
        params.put("is_roaming", roaming ? "1" : "0");
        return this;
    }

    public ReportBuilder fileMd5(File file) {
        if (file != null) {
            // Hashes the text of the absolute path, not the file's bytes.
            String md5Str = CryptoUtil.md5HexOfString(file.getAbsolutePath());
            params.put("md5", md5Str);
        }
        return this;
    }

    public ReportBuilder md5(String text) {
        String md5Str = CryptoUtil.md5HexOfString(text);
        params.put("md5", md5Str);
        return this;
    }

    public ReportBuilder hashes(boolean useSha1, String localHash, String remoteHash) {
        params.put("local_hash", localHash);
        params.put("remote_hash", remoteHash);
        // hash_type names the algorithm behind both hash values: sha1 when useSha1 is set,
        // otherwise md5.
        params.put("hash_type", useSha1 ? "sha1" : "md5");
        return this;
    }

    public ReportBuilder name(String name) {
        params.put("name", name);
        return this;
    }

    public ReportBuilder networkType() {
        // When not connected, NONE is recorded instead of calling getNetworkType.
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

    public ReportBuilder result(String result) {
        params.put("result", result);
        return this;
    }

    public ReportBuilder retryCount(int retryCount) {
        params.put("retry_count", retryCount + "");
        return this;
    }

    public void report() {
        // An empty map yields the one-argument ReportRecord, whose params stay null.
        if (params.size() == 0) {
            ReportDispatcher.getInstance().dispatch(new ReportRecord(category));
            return;
        }

        ReportDispatcher.getInstance().dispatch(new ReportRecord(category, params));
    }

    public ReportBuilder speedLimited(boolean speedLimited) {
        params.put("is_speed_limited", speedLimited ? "1" : "0");
        return this;
    }

    public ReportBuilder duration(long startTime) {
        params.put("duration", Long.toString(elapsedSince(startTime)));
        return this;
    }

    public ReportBuilder store(String store) {
        params.put("store", store);
        return this;
    }

    public ReportBuilder taskId(String taskId) {
        params.put("taskid", taskId);
        return this;
    }

    public ReportBuilder transMode(String transMode) {
        // Values that StringUtils2.isEmpty reports as empty add no key, so trans_mode is absent
        // rather than empty.
        if (!StringUtils2.isEmpty(transMode)) {
            params.put("trans_mode", transMode);
        }
        return this;
    }

    public ReportBuilder useBackupStore(String useBackupStore) {
        // Same empty check as transMode.
        if (!StringUtils2.isEmpty(useBackupStore)) {
            params.put("is_use_backup_store", useBackupStore);
        }
        return this;
    }

    public ReportBuilder ext(String ext) {
        params.put("ext", ext);
        return this;
    }
}
