/*
 * Checks the base activity's config loading and the intents it sends to OpenVPNService. The first
 * test shows that reLoad_Configs returns false with nothing stored. After server and network lists
 * and a server position are saved, it returns true and stores the chosen server and network as
 * JSON strings in preferences. The second test queues a reload and a connect intent, checks their
 * order, actions and one extra, then runs the reload through a built service and finds the profile
 * under the selected profile name.
 */
package app.pridevex.vpncore.ericavpn.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.pridevex.vpncore.ericavpn.service.OpenVPNService;
import unnamed.PrefKeys;

@RunWith(RobolectricTestRunner.class)
public class OpenVPNClientBaseTest {

    @Test
    public void selectedServerAndNetworkAreStoredOnReload() throws Exception {
        OpenVPNClientBase screen = Robolectric.buildActivity(OpenVPNClientBase.class).setup().get();
        // No server list has been saved yet, so there is nothing to pick and the reload returns
        // false.
        assertFalse(screen.reLoad_Configs());

        JSONArray servers = new JSONArray().put(new JSONObject().put("name", "a")).put(new JSONObject().put("name", "b"));
        screen.getServerData().save(servers.toString());
        // a network entry's name field is hidden (""); the selected one is found by its name
        screen.getNetworkData().save("source", new JSONArray().put(new JSONObject().put("", "n")).put(new JSONObject().put("", "m")).toString());
        screen.getConfig().setSelectedItem("M");
        // getEditor hands back one shared editor, so the put and apply below act on the same
        // pending edit.
        assertSame(screen.getEditor(), screen.getEditor());
        // Position 1 picks the second server, "b", which the assert on SELECTED_SERVER expects.
        screen.getEditor().putInt(PrefKeys.SERVER_POSITION, 1);
        screen.getEditor().apply();

        assertTrue(screen.reLoad_Configs());
        assertEquals(2, screen.getServerArray().length());
        assertEquals("b", new JSONObject(screen.getPref().getString(PrefKeys.SELECTED_SERVER, "")).getString("name"));
        // The network entry stored is "m", the second of the two saved entries.
        assertEquals("m", new JSONObject(screen.getPref().getString(PrefKeys.SELECTED_NETWORK, "")).getString(""));
    }

    @Test
    public void openVpnRequestsReachTheService() {
        OpenVPNClientBase screen = Robolectric.buildActivity(OpenVPNClientBase.class).setup().get();
        screen.getConfig().setNoticeText("work");
        screen.submitReloadProfileIntent("client\nremote example.org 1194");
        screen.submitConnectIntent("work", null, null, null, null, "user", "pass", false, null, null, null, null,
                null, null, null, true, screen.get_gui_version("gui"));

        // Started services come back in the order they were started: the reload first, then the
        // connect.
        Intent reload = shadowOf(screen).getNextStartedService();
        Intent connect = shadowOf(screen).getNextStartedService();
        assertEquals(OpenVPNService.ACTION_RELOAD, reload.getAction());
        assertEquals(OpenVPNService.ACTION_CONNECT, connect.getAction());
        assertEquals("user", connect.getStringExtra(OpenVPNService.EXTRA_USERNAME));

        // Robolectric only records the start, so the reload intent is run through a built service
        // by hand to store the profile.
        Robolectric.buildService(OpenVPNService.class, reload).create().startCommand(0, 1);
        // The profile list is keyed by profile name, so the reload must have stored the content
        // under the selected name.
        OpenVPNService.Profile profile = screen.profile_list().get(screen.getConfig().getSelectedProfileName());
        assertNotNull(profile);
        assertEquals("client\nremote example.org 1194", profile.content);
    }
}
