/*
 * Checks that GsonUtils2 writes and reads only fields marked @Expose, and that fromJsonList falls
 * back to an empty list for input it cannot parse.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GsonUtils2Test {

    static class Item {
        @Expose
        String name;
        String local;
    }

    @Test
    public void writesExposedFieldsAndReadsListsSafely() {
        Item item = new Item();
        item.name = "a";
        item.local = "hidden";
        assertEquals("{\"name\":\"a\"}", GsonUtils2.toJson(item));

        List<Item> items = GsonUtils2.fromJsonList("[{\"name\":\"x\",\"local\":\"y\"}]", new TypeToken<List<Item>>() {});
        assertEquals("x", items.get(0).name);
        assertEquals(null, items.get(0).local);
        // Both bad JSON and empty text give an empty list rather than null or an exception.
        assertTrue(GsonUtils2.fromJsonList("not json", new TypeToken<List<Item>>() {}).isEmpty());
        assertTrue(GsonUtils2.fromJsonList("", new TypeToken<List<Item>>() {}).isEmpty());
    }
}
