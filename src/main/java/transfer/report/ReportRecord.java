/*
 * Pairs a report category with the caller's param map, held by reference; the one-argument
 * constructor leaves params null.
 */
package transfer.report;

import java.util.HashMap;

/**
 * 上报参数类
 */

public class ReportRecord extends BaseReport {
    private String category;
    private HashMap<String, String> params;

    public ReportRecord(String value) {
        category = value;
    }

    public ReportRecord(String value, HashMap<String, String> hashMap) {
        category = value;
        params = hashMap;
    }
}
