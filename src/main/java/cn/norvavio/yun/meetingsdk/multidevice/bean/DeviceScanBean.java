package cn.norvavio.yun.meetingsdk.multidevice.bean;

import androidx.annotation.Keep;

/**
 * The JSON of a multi-device QR code: {"type":"join","device":3,"id":…,"code":…}.
 */
@Keep
public class DeviceScanBean {
    public String type;
    public int device;
    public String id;
    public String code;
}
