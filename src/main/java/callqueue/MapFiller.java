/*
 * Puts two int values into the map under two keys; a repeated key keeps the second value.
 */
package callqueue;

import java.util.HashMap;

public final class MapFiller {

    public static void putEntries(int h, HashMap map, String key1, int h2, String key2) {
        map.put(key1, h);
        map.put(key2, h2);
    }
}
