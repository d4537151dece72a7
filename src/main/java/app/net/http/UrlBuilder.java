/*
 * Joins a base URL, an optional path and ordered query parameters into one string. Names and
 * values are appended as given, with no encoding.
 */
package app.net.http;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.obderio.util.DateUtils;

public class UrlBuilder {

    private String baseUrl;
    private String path;
    /**
     * Parallel lists share indexes. Duplicate names are kept, in the order they were added.
     */
    private List<String> paramNames = new ArrayList<>();
    private List<String> paramValues = new ArrayList<>();

    public UrlBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    public UrlBuilder addParam(String name, int value) {
        paramNames.add(name);
        paramValues.add(Integer.toString(value));
        return this;
    }

    public UrlBuilder addParam(String name, String value) {
        paramNames.add(name);
        paramValues.add(value);
        return this;
    }

    public String build() {
        String bUrl;
        if (baseUrl.endsWith("/")) {
            bUrl = baseUrl.substring(0, baseUrl.lastIndexOf("/"));
        } else {
            bUrl = baseUrl;
        }
        return bUrl + buildQuery();
    }

    public UrlBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public String buildQuery() {
        // With no path and no params, build returns the trimmed base alone.
        if (DateUtils.isEmpty(path) &&
                paramNames.isEmpty()) {
            return "";
        }
        // The path always begins with exactly one slash. Params with no path give "/?a=1".
        String query = path == null || path.isEmpty() ?
                "/" : ("/" + (path.startsWith("/") ? path.substring(1) : path));
        for (int i = 0; i < paramNames.size(); i++) {
            // The first parameter takes "?" and each later one takes "&".
            query += (i == 0 ? "?" : "&");
            query += paramNames.get(i);
            query += "=";
            query += paramValues.get(i);
        }
        return query;
    }
}
