package cn.norvavio.yun.meetingbase.net.http.response;

import java.util.Map;

/** The answer of one HTTP request: status code, headers and body text, with the request's what and url. */
public class HttpResponse {
    private int what;
    private int code;
    private String url;
    private String content;
    private Map<String, String> header;

    public int getWhat() { return what; }
    public void setWhat(int what) { this.what = what; }
    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Map<String, String> getHeader() { return header; }
    public void setHeader(Map<String, String> header) { this.header = header; }

    /** True when the body is a JSON object carrying an "alert" for the user; such answers are shown as an alert by the request layer. */
    public boolean isShowAlert() {
        if (content == null || content.isEmpty()) return false;
        try {
            org.json.JSONObject body = new org.json.JSONObject(content);
            return body.has("alert") && !body.isNull("alert");
        } catch (org.json.JSONException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "HttpResponse{what=" + what + ", code=" + code + ", url=" + url + ", content=" + content + "}";
    }
}
