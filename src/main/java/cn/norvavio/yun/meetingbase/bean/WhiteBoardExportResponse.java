/*
 * Holds the message and QR code from a whiteboard export reply. @SerializedName maps the JSON key
 * qr_code to qrCode, while msg is matched by its field name.
 */
package cn.norvavio.yun.meetingbase.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 白板导出响应内容
 */
public class WhiteBoardExportResponse {

    public String msg;
    /**
     * 二维码
     */
    @SerializedName("qr_code")
    public String qrCode;

    @Override
    public String toString() {
        return "WhiteBoardExportResponse{" +
                "msg='" + msg + '\'' +
                ", qrCode='" + qrCode + '\'' +
                '}';
    }
}
