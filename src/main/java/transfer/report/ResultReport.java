package transfer.report;

import selmevan.StringUtils2;

import java.util.HashMap;

/**
 * Result-event builder. Unlike ReportBuilder, report() always passes the map, even when empty. All
 * values are strings that callers format.
 */
public class ResultReport {
    private String eventName;
    private HashMap<String, String> params;

    public ResultReport(String str) {

        eventName = str;
        params = new HashMap<>();
    }

    public ResultReport action(String str) {
        params.put("action", str);
        return this;
    }

    /**
     * Each call dispatches a new record holding this same map, so later setters also change
     * records already sent.
     */
    public void report() {
        ReportDispatcher reportDispatcher = ReportDispatcher.getInstance();
        reportDispatcher.dispatch(new ReportRecord(eventName, params));
    }

    public ResultReport errorCode(String str) {
        params.put("error_code", str);
        return this;
    }

    public ResultReport failStage(String str) {
        params.put("fail_stage", str);
        return this;
    }

    /**
     * Stored under the key "fff". Empty values add no key.
     */
    public ResultReport extraInfo(String str) {
        if (!StringUtils2.isEmpty(str)) {
            params.put("fff", str);
        }
        return this;
    }

    public ResultReport fileRetryCount(String str) {
        params.put("file_retry_count", str);
        return this;
    }

    public ResultReport useBackupStore(String str) {
        // Empty values add no key, matching transMode.
        if (!StringUtils2.isEmpty(str)) {
            params.put("is_use_backup_store", str);
        }
        return this;
    }

    public ResultReport requestRetryCount(String str) {
        params.put("request_retry_count", str);
        return this;
    }

    public ResultReport result(String str) {
        params.put("result", str);
        return this;
    }

    public ResultReport taskRetryCount(String str) {
        params.put("task_retry_count", str);
        return this;
    }

    public ResultReport thirdRetryCount(String str) {
        params.put("third_retry_count", str);
        return this;
    }

    public ResultReport transMode(String str) {
        if (!StringUtils2.isEmpty(str)) {
            params.put("trans_mode", str);
        }
        return this;
    }
}
