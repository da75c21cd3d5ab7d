/*
 * Tests ProfileImporter writing into ProfileStore's MMKV stores. Tests find a saved profile by its
 * remarks, taken from every key of the PROFILES store, and check its type, server, port and
 * password. One test imports a share link of each scheme, and one imports JSON configurations
 * singly and as an array. Another feeds a WireGuard .conf through parser and store by hand.
 * Another covers error codes, the subscription filter and keeping the selection. The last shows
 * that importText and importLines save nothing for the inputs given.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;
import com.belvetec.ang.dto.SubscriptionItem;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** Share links and JSON configurations into the MMKV profile store. */
@RunWith(RobolectricTestRunner.class)
public class ProfileImporterTest {
    private final ProfileImporter importer = ProfileImporter.instance;
    private final ProfileStore store = ProfileStore.INSTANCE;

    /**
     * Standard Base64 with padding, as the vmess and legacy ss links carry it; the SIP002 ss link
     * strips the = itself.
     */
    private static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** remarks -> id of the saved profiles */
    private Map<String, String> guids() {
        // Maps remarks to guid, so two profiles with the same remarks would keep only the last
        // guid seen.
        Map<String, String> map = new HashMap<>();
        // Mode 2 opens the store in MMKV's multi-process mode.
        for (String guid : MMKV.mmkvWithID(ProfileStore.PROFILES, 2).allKeys()) {
            map.put(store.getProfile(guid).getRemarks(), guid);
        }
        return map;
    }

    private ProfileItem saved(String remarks, EConfigType type, String port, String password) {
        // Fails on a null lookup if no profile carries these remarks; every saved profile must
        // point at 127.0.0.1.
        ProfileItem item = store.getProfile(guids().get(remarks));
        assertEquals(type, item.configType);
        assertEquals("127.0.0.1", item.getServer());
        assertEquals(port, item.getServerPort());
        assertEquals(password, item.password);
        return item;
    }

    @Test
    public void importsOneShareLinkOfEachFormat() {
        String[] links = {
                "vmess://" + b64("{\"ps\":\"vm\",\"add\":\"127.0.0.1\",\"port\":10086,\"id\":\"b831381d\",\"net\":\"ws\",\"path\":\"/ws\",\"tls\":\"tls\"}"),
                "ss://" + b64("aes-256-gcm:secret").replace("=", "") + "@127.0.0.1:8388#ss%20node",
                "ss://" + b64("chacha20-ietf-poly1305:p@ss@127.0.0.1:8390") + "#legacy",
                "socks://" + b64("user:pa:ss") + "@127.0.0.1:1080#socks",
                "trojan://secret@127.0.0.1:443?sni=example.com&type=grpc#trojan",
                "vless://b831381d@127.0.0.1:8443?security=reality&pbk=KEY&sni=example.com#vless",
                "wireguard://yAnz5TF%2BlXXJ%2Fte14%3D@127.0.0.1:51820?publickey=PEER&address=10.0.0.2%2F32#wg",
                "hysteria2://auth@127.0.0.1:8444/?sni=example.com#hy2",
        };
        for (String link : links) {
            // importSingleLink returns 0 on success; the link is the assertion message, so a
            // failing scheme is named.
            assertEquals(link, 0, importer.importSingleLink(link, "sub", null, null));
        }
        // Eight links give eight profiles, so no link overwrote another.
        assertEquals(links.length, guids().size());

        // The vmess id is stored as the password; the JSON gives no method, so the importer fills
        // in auto.
        ProfileItem vmess = saved("vm", EConfigType.VMESS, "10086", "b831381d");
        assertEquals("sub", vmess.getSubscriptionId());
        assertEquals("auto ws /ws tls", vmess.method + " " + vmess.network + " " + vmess.path + " " + vmess.security);
        // SIP002 form: the base64 method:password sits before @, and the fragment is URL-decoded
        // to ss node.
        assertEquals("aes-256-gcm", saved("ss node", EConfigType.SHADOWSOCKS, "8388", "secret").method);
        // Legacy form: the whole method:password@host:port is base64, and the password p@ss keeps
        // its @, so the host must be taken after the last @.
        assertEquals("chacha20-ietf-poly1305", saved("legacy", EConfigType.SHADOWSOCKS, "8390", "p@ss").method);
        // The socks credentials split at the first colon, leaving pa:ss as the password.
        assertEquals("user", saved("socks", EConfigType.SOCKS, "1080", "pa:ss").username);
        ProfileItem trojan = saved("trojan", EConfigType.TROJAN, "443", "secret");
        // type=grpc sets the network and sni the server name; tls is set even though the link has
        // no security parameter.
        assertEquals("grpc tls example.com", trojan.network + " " + trojan.security + " " + trojan.sni);
        ProfileItem vless = saved("vless", EConfigType.VLESS, "8443", "b831381d");
        // With no encryption parameter the method is none, and with no type the network is tcp;
        // pbk becomes publicKey.
        assertEquals("none tcp reality KEY", vless.method + " " + vless.network + " " + vless.security + " " + vless.publicKey);
        // The key in the user part is URL-decoded (%2B to +, %2F to /, %3D to =), and publickey
        // and address come from the query.
        ProfileItem wg = saved("wg", EConfigType.WIREGUARD, "51820", "yAnz5TF+lXXJ/te14=");
        assertEquals("PEER 10.0.0.2/32", wg.publicKey + " " + wg.localAddress);
        assertEquals("example.com", saved("hy2", EConfigType.HYSTERIA2, "8444", "auth").sni);
    }

    @Test
    public void importsJsonConfigurations() {
        String config = "{\"remarks\":\"cfg\",\"inbounds\":[],\"outbounds\":[{\"protocol\":\"vless\","
                + "\"settings\":{\"vnext\":[{\"address\":\"127.0.0.1\",\"port\":443}]}}],\"routing\":{}}";
        // A single JSON object imports as one CUSTOM profile.
        assertEquals(1, importer.importText(config, "sub", false));
        String second = config.replace("cfg", "cfg2").replace("vnext", "servers").replace("443", "8388");
        // An array imports each element as its own profile, so the count is 2.
        assertEquals(2, importer.importText("[" + config.replace("cfg", "cfg1") + "," + second + "]", "sub", true));

        String guid = guids().get("cfg");
        // The raw JSON is kept verbatim in RAW_CONFIGS under the profile's guid.
        assertEquals(config, MMKV.mmkvWithID(ProfileStore.RAW_CONFIGS, 2).decodeString(guid));
        // The port comes from vnext for the first form and from servers for the second; the
        // password stays null for CUSTOM.
        saved("cfg", EConfigType.CUSTOM, "443", null);
        saved("cfg1", EConfigType.CUSTOM, "443", null);
        saved("cfg2", EConfigType.CUSTOM, "8388", null);
        // each element is stored as its own configuration, its numbers kept whole
        String raw = MMKV.mmkvWithID(ProfileStore.RAW_CONFIGS, 2).decodeString(guids().get("cfg2"));
        // The element must keep its key order and 8388 as a whole number, not 8388.0.
        assertTrue(raw, raw.startsWith("{\"remarks\":\"cfg2\"") && raw.contains("\"port\":8388}"));
    }

    /** The importer has no path to .conf text (see hiddenMarkers...), so this joins parser and store as importJsonConfig does. */
    @Test
    public void wireguardConfFileGoesIntoTheStore() {
        String conf = "[Interface]\nPrivateKey = yAet4FR+qTGXhn56=\nAddress = 10.0.0.2/32\n\n"
                + "[Peer]\nPublicKey = xTIBA5rboUvnH4htodjb6e697QjLERt1NAB4mZqp8Dg=\nEndpoint = 127.0.0.1:51820\n";
        // parseSingle maps PrivateKey to password, Address to localAddress, and the peer PublicKey
        // and Endpoint host and port.
        ProfileItem item = WireguardParser.instance.parseSingle(conf);
        // saveProfile returns the guid under which putConfig keeps the raw text.
        String guid = store.saveProfile("", item);
        store.putConfig(guid, conf);

        ProfileItem wg = saved("", EConfigType.WIREGUARD, "51820", "yAet4FR+qTGXhn56=");
        assertEquals("xTIBA5rboUvnH4htodjb6e697QjLERt1NAB4mZqp8Dg= 10.0.0.2/32", wg.publicKey + " " + wg.localAddress);
        assertEquals(conf, MMKV.mmkvWithID(ProfileStore.RAW_CONFIGS, 2).decodeString(guid));
        // A conf with no [Peer] section yields null.
        assertNull(WireguardParser.instance.parseSingle("[Interface]\nPrivateKey = k=\n"));
    }

    @Test
    public void filterSelectionAndErrors() {
        // Missing input returns the EMPTY_LINK id, and a trojan link with no password before @
        // returns PARSE_FAILED.
        assertEquals(StringIds.EMPTY_LINK, importer.importSingleLink("", "sub", null, null));
        assertEquals(StringIds.PARSE_FAILED, importer.importSingleLink("trojan://127.0.0.1:443#no-password", "sub", null, null));
        assertEquals(-1, importer.importSingleLink("vmess://not base64!", "sub", null, null));

        SubscriptionItem subscription = new SubscriptionItem();
        subscription.filter = "HK|JP";
        // Remarks containing neither HK nor JP are skipped with -1, while node HK 1 matches and
        // imports.
        assertEquals(-1, importer.importSingleLink("trojan://s@127.0.0.1:443#US%201", "sub", subscription, null));
        assertEquals(0, importer.importSingleLink("trojan://s@127.0.0.1:443#node%20HK%201", "sub", subscription, null));

        // a re-imported server that was selected stays selected
        ProfileItem selected = store.getProfile(guids().get("node HK 1"));
        assertEquals(0, importer.importSingleLink("socks://127.0.0.1:443#again", "other", null, selected));
        assertEquals(guids().get("again"), store.getSelectedId());

        // Clearing sub removes every profile imported under it, leaving only again, which was
        // imported under other.
        store.clearSubscription("sub");
        assertEquals(Set.of("again"), guids().keySet());
    }

    /**
     * The hidden markers (StringDecoder "") are in every text, so importText sends links down the JSON
     * path, where they import nothing; importLines with a subscription stops at MMKV id "".
     */
    @Test
    public void hiddenMarkersSendEveryTextDownTheJsonPath() {
        String link = "trojan://secret@127.0.0.1:443#t";
        // Each of these calls returns 0, and the final isEmpty check confirms nothing was saved.
        assertEquals(0, importer.importText(link, "sub", false));
        assertEquals(0, importer.importText("[Interface]\nPrivateKey = k=\n[Peer]\nEndpoint = 127.0.0.1:51820", "sub", false));
        assertEquals(0, importer.importLines(link + "\n" + link, "", true, "", false));
        assertEquals(0, importer.importLines(link, "sub", false, "", false));
        assertTrue(guids().isEmpty());
    }
}
