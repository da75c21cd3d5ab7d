/*
 * Checks that the numeric ids held in ColorRes and ResourceIds still name the expected entries in
 * the built resource table, and that colorId17 resolves to opaque green 0xFF1B5E20. A renamed or
 * reordered resource fails here.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The numeric resource ids that the code holds resolve to the resources built from src/main/res. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    @Test
    public void numericIdsKeepTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("colorId1", context.getResources().getResourceEntryName(ColorRes.colorId1));
        assertEquals("colorId17", context.getResources().getResourceEntryName(ColorRes.colorId17));
        assertEquals(0xFF1B5E20, context.getColor(ColorRes.colorId17));
        assertEquals("resTitle", context.getResources().getResourceEntryName(ResourceIds.resTitle));
    }
}
