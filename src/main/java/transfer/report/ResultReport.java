/*
 * Fluent builder for outcome events named by the caller. It fills a string map and sends it
 * through ReportDispatcher when report is called. Each setter puts one key and returns the same
 * instance, and three setters skip empty values.
 */
package transfer.report;

import selmevan.StringUtils2;

import java.util.HashMap;

public class ResultReport {
    private String eventName;
    private HashMap<String, String> params;

    public ResultReport(String eventName) {

        this.eventName = eventName;
        // Created here and handed to ReportRecord by reference on each report call.
        params = new HashMap<>();
    }

    public ResultReport action(String action) {
        params.put("action", action);
        return this;
    }

    public void report() {
        // Always sends the map, even when it is empty, unlike ReportBuilder, which switches to the
        // one-argument record for an empty map.
        ReportDispatcher.getInstance().dispatch(new ReportRecord(eventName, params));
    }

    public ResultReport errorCode(String errorCode) {
        params.put("error_code", errorCode);
        return this;
    }

    public ResultReport failStage(String failStage) {
        params.put("fail_stage", failStage);
        return this;
    }

    public ResultReport extraInfo(String extraInfo) {
        // Stored under the key "fff", and only when StringUtils2.isEmpty reports it non-empty.
        if (!StringUtils2.isEmpty(extraInfo)) {
            params.put("fff", extraInfo);
        }
        return this;
    }

    public ResultReport fileRetryCount(String fileRetryCount) {
        // Counts arrive as strings and are stored as given; callers convert them with string
        // concatenation.
        params.put("file_retry_count", fileRetryCount);
        return this;
    }

    public ResultReport useBackupStore(String useBackupStore) {
        if (!StringUtils2.isEmpty(useBackupStore)) {
            params.put("is_use_backup_store", useBackupStore);
        }
        return this;
    }

    public ResultReport requestRetryCount(String requestRetryCount) {
        params.put("request_retry_count", requestRetryCount);
        return this;
    }

    public ResultReport result(String result) {
        params.put("result", result);
        return this;
    }

    public ResultReport taskRetryCount(String taskRetryCount) {
        params.put("task_retry_count", taskRetryCount);
        return this;
    }

    public ResultReport thirdRetryCount(String thirdRetryCount) {
        params.put("third_retry_count", thirdRetryCount);
        return this;
    }

    public ResultReport transMode(String transMode) {
        if (!StringUtils2.isEmpty(transMode)) {
            params.put("trans_mode", transMode);
        }
        return this;
    }
}
