/*
 * Checks that PublicHostCache.loadPublicHosts fills the static publicHosts map with one ordered
 * list per zone under "public", empty lists included. It also checks that a zone whose value is
 * not an array throws JSONException and leaves the map empty.
 */
package dnscache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PublicHostCacheTest {

    @Test
    public void loadsHostsPerZoneAndClearsOnBadInput() throws Exception {
        PublicHostCache.loadPublicHosts("{\"public\":{\"z1\":[\"a.example\",\"b.example\"],\"z2\":[]}}");
        assertEquals(Arrays.asList("a.example", "b.example"), PublicHostCache.publicHosts.get("z1"));
        assertTrue(PublicHostCache.publicHosts.get("z2").isEmpty());
        // The catch requires the earlier z1 and z2 entries to be gone too, not just z3 to be
        // absent.
        try {
            PublicHostCache.loadPublicHosts("{\"public\":{\"z3\":\"nope\"}}");
        } catch (JSONException expected) {
            assertTrue(PublicHostCache.publicHosts.isEmpty());
            return;
        }
        throw new AssertionError("bad input must throw");
    }
}
