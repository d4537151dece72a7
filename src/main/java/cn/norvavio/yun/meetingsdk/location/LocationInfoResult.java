/*
 * Serializable holder for one location fix: latitude and longitude, vertical and horizontal
 * accuracy, a type string and an optional nested Address. The androidx Keep annotations stop code
 * shrinking from removing or renaming these classes. Both toString methods render every field for
 * logging, and any unset reference field prints as "null".
 */
package cn.norvavio.yun.meetingsdk.location;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class LocationInfoResult implements Serializable {

    public double latitude;
    public double longitude;
    public double verticalAccuracy;
    public double horizontalAccuracy;
    public String type;
    public Address address;

    @Keep
    public static class Address implements Serializable {
        public String city;
        public String country;
        public String description;
        public String district;
        /**
         * provice and province are two separate fields and neither is filled from the other;
         * toString prints both.
         */
        public String provice;
        public String province;
        public String road;
        public String roadNum;

        @Override
        public String toString() {
            return "Address{"
                    + "city='" + city + '\''
                    + ", country='" + country + '\''
                    + ", description='" + description + '\''
                    + ", district='" + district + '\''
                    + ", provice='" + provice + '\''
                    + ", province='" + province + '\''
                    + ", road='" + road + '\''
                    + ", roadNum='" + roadNum + '\''
                    + '}';
        }
    }

    @Override
    public String toString() {
        // The address is rendered through Address.toString, or as "null" when no address was set.
        return "LocationInfoResult{" +
                "address=" + address +
                ", horizontalAccuracy=" + horizontalAccuracy +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", type='" + type + '\'' +
                ", verticalAccuracy=" + verticalAccuracy +
                '}';
    }
}
