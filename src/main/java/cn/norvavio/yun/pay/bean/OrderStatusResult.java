/*
 * Maps an order status reply whose keys match the field names, as the sample JSON shows; the
 * nested DataBean carries status, fee and order id.
 */
package cn.norvavio.yun.pay.bean;

import java.io.Serializable;

public class OrderStatusResult implements Serializable {
    /**
     * {"result":"ok","msg":"\u6210\u529f","data":{"status":"3","total_fee":"12930","order_id":"cdf1299c7cbb0748b8fbdabd803c3d4a_b5b830f47abcf7cc823e1e7a2952fde8"}}
     */

    public String result;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * status : 3
         * total_fee : 12930
         * order_id : cdf1299c7cbb0748b8fbdabd803c3d4a_b5b830f47abcf7cc823e1e7a2952fde8
         */

        public String status;
        /**
         * Kept as text, exactly as the reply sends it, so any numeric use must parse it first.
         */
        public String total_fee;
        public String order_id;
    }
}
