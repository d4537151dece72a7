/*
 * A mutable holder for everything a Request needs: the URL, body contents, headers, upload files
 * and download path, plus the what and tag values that Request copies into responses and uses for
 * cancellation.
 */
package cn.norvavio.yun.meetingbase.net.http.params;

import java.io.File;
import java.util.List;
import java.util.Map;

public class RequestParams {

    /**
     * Chooses how buildRequestBody encodes the body.
     */
    public enum BodyType {
        JSON,
        URL,
        FORM
    }


    public int what;
    public Object tag;                              //Object类型,作为一个请求标签,一般既是上下文
    public String hostTag;                              //HOST标签
    public String url;
    public String jsonBody;                         //body -- json 形式, 直接传入string
    public String fileKey = "file";
    public String downloadFileSavePath;             //保存下载的文件
    public BodyType bodyType = BodyType.JSON;       //默认json格式提交
    public List<File> files;                        //up files
    public Map<String, Object> params;              //请求参数
    public Map<String, String> heads;               //请求头

}
