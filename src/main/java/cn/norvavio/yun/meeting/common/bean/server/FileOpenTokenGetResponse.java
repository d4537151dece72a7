/*
 * A response whose data object carries a single string read from the token key. data is null when
 * the response has none, so check it before reading token.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FileOpenTokenGetResponse extends BaseResponseMessage implements Serializable {

    /**
     * data : {"token":"WPSmeetingFileOpenToken"}
     */
    @SerializedName("data")
    public FileOpenToken data;


    public static class FileOpenToken implements Serializable {

        /**
         * token : WPSmeetingFileOpenToken
         */
        @SerializedName("token") public String token;

    }

}
