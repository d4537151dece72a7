/*
 * Serializable options for a location request, with these defaults: accuracy "high", coordinate
 * value 1, single-fix timeout 5 and reverse geocoding on.
 */
package cn.norvavio.yun.meetingsdk.location;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LocationParams implements Serializable {
    /**
     * 精度
     */
    public String accuracy = "high";
    /**
     * 坐标系
     */
    public int coordinate = 1 ;
    /**
     * 单次定位超时时间
     */
    public int timeout = 5 ;
    /**
     * 定位时是否需要逆地址信息
     */
    public boolean withReGeocode = true ;

    @Override
    public String toString() {
        // Prints the values the object currently holds, which may differ from the defaults.
        return "LocationParams{" +
                "accuracy='" + accuracy + '\'' +
                ", coordinate=" + coordinate +
                ", timeout=" + timeout +
                ", withReGeocode=" + withReGeocode +
                '}';
    }
}
