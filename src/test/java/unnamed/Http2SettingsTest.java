/*
 * getEnablePush reports -1 until setting 2 is set and is never taken from setting 1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class Http2SettingsTest {
    @Test
    public void enablePushIsReadFromItsOwnSetting() {
        Http2Settings settings = new Http2Settings().set(1, 4096);
        assertEquals(-1, settings.getEnablePush());
        assertEquals(0, settings.set(2, 0).getEnablePush());
    }
}
