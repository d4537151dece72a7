/*
 * Maps the pay configuration reply: a result and message, then data holding a csource string and a
 * list of membership types. Each TypeBean carries its price fields and a string-keyed map of
 * DiscountBean entries. The @SerializedName annotations bind the snake_case keys angle_class,
 * multiple_units, total_fee and cost_fee to camelCase fields for Gson; every other field must be
 * named exactly like its JSON key to be filled.
 */
package cn.norvavio.yun.pay.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class PayConfigResult implements Serializable {
    public String result;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String csource;
        public List<TypeBean> type;

        public static class TypeBean implements Serializable {
            public long id;  // 会员配置id
            public String name;
            public String property;
            public String typeunit;
            public double unitprice;
            public String payunit;
            public String type;
            public String angle;
            @SerializedName("angle_class")
            public String angleClass;
            @SerializedName("multiple_units")
            public double multipleUnits;
            public List<String> time;

            /**
             * If the reply has no discount object, Gson leaves this null rather than empty, so
             * callers must check before reading it.
             */
            public Map<String, DiscountBean> discount;

            public static class DiscountBean implements Serializable {
                public String angle;
                @SerializedName("angle_class")
                public String angleClass;
                @SerializedName("total_fee")
                public double totalFee;
                @SerializedName("cost_fee")
                public double costFee;
            }
        }
    }
}
