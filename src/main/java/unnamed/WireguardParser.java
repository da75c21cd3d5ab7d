package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** wireguard://privateKey@host:port?publickey=&address=#remarks (the key percent-encoded), and WireGuard .conf files. */
public final class WireguardParser extends LinkFormat {
    public static final WireguardParser instance = new WireguardParser();

    @Override
    public ProfileItem parse(String link) {
        Uri uri = Uri.parse(link);
        ProfileItem item = fromUri(uri, EConfigType.WIREGUARD);
        if (item == null || TextUtils.isEmpty(uri.getUserInfo())) {
            return null;
        }
        item.password = uri.getUserInfo();
        item.publicKey = uri.getQueryParameter("publickey");
        item.localAddress = uri.getQueryParameter("address");
        return item;
    }

    /** A .conf file: PrivateKey and Address of [Interface], PublicKey and Endpoint (host:port) of the first [Peer]. */
    public ProfileItem parseSingle(String conf) {
        Map<String, String> values = new HashMap<>();
        for (String line : conf.split("\\R")) {
            int eq = line.indexOf('=');
            if (eq > 0) {
                values.putIfAbsent(line.substring(0, eq).trim().toLowerCase(Locale.ROOT), line.substring(eq + 1).trim());
            }
        }
        String endpoint = values.get("endpoint");
        int colon = endpoint == null ? -1 : endpoint.lastIndexOf(':');
        if (colon < 0 || values.get("privatekey") == null) {
            return null;
        }
        ProfileItem item = new ProfileItem(EConfigType.WIREGUARD);
        item.server = endpoint.substring(0, colon);
        item.serverPort = endpoint.substring(colon + 1);
        item.password = values.get("privatekey");
        item.publicKey = values.get("publickey");
        item.localAddress = values.get("address");
        return item;
    }
}
