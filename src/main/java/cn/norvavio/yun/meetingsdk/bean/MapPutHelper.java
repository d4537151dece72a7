package cn.norvavio.yun.meetingsdk.bean;

import java.util.HashMap;

public final class MapPutHelper {

    /**
     * @param key0       放入map的值
     * @param map        传入map
     * @param key        kv的key
     * @param key0value  当前方法返回的值
     * @return key0value
     */
    public static Integer putKeyValue(int key0, HashMap map, Integer key, int key0value) {
        // Stores key0 under key and returns key0value, which the next chained call uses as its
        // key.
        map.put(key, key0);
        return key0value;
    }
}
