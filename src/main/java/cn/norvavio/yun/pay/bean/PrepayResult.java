package cn.norvavio.yun.pay.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of the prepay (order) request: the WeChat pay fields, or the Alipay order string, and the
 * order number to poll.
 */
public class PrepayResult implements Serializable {
    public String result;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String order_num;
        public String orderstr;
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        @SerializedName("package")
        public String packageX;
        public String sign;
    }
}
