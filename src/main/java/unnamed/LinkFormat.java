package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/** What the share-link parsers share: base64 text, JSON values, and links of the form scheme://userinfo@host:port?query#remarks. */
public abstract class LinkFormat {
    public abstract ProfileItem parse(String link);

    /** Standard or URL-safe base64, padded or not. */
    static String decodeBase64(String text) {
        // The replacements turn URL-safe text into standard text, and the decoder accepts missing
        // padding ("aGk" gives "hi").
        return new String(Base64.getDecoder().decode(text.trim().replace('-', '+').replace('_', '/')), StandardCharsets.UTF_8);
    }

    static String text(JsonObject json, String key, String fallback) {
        JsonElement value = json.get(key);
        // A nested object or array value throws rather than falling back.
        return value == null || value.isJsonNull() ? fallback : value.getAsString();
    }

    static String param(Uri uri, String name, String fallback) {
        String value = uri.getQueryParameter(name);
        return value != null ? value : fallback;
    }

    /** A profile with the link's server, port and remarks; null when the link names no host or port. */
    static ProfileItem fromUri(Uri uri, EConfigType type) {
        // getPort is -1 when the link has no port, so a link without ":443" is rejected, as is one
        // without a host.
        if (TextUtils.isEmpty(uri.getHost()) || uri.getPort() < 0) {
            return null;
        }
        ProfileItem item = new ProfileItem(type);
        item.server = uri.getHost();
        // The port is kept as decimal text.
        item.serverPort = String.valueOf(uri.getPort());
        // Remarks are the decoded fragment, or empty when there is none.
        item.remarks = uri.getFragment() != null ? uri.getFragment() : "";
        return item;
    }

    /** The transport and TLS query parameters that vless and trojan links share. */
    static void readTransport(Uri uri, ProfileItem item, String defaultSecurity) {
        // The network defaults to tcp; the security default comes from the caller.
        item.network = param(uri, "type", "tcp");
        item.host = uri.getQueryParameter("host");
        item.path = uri.getQueryParameter("path");
        item.security = param(uri, "security", defaultSecurity);
        item.sni = uri.getQueryParameter("sni");
        item.publicKey = uri.getQueryParameter("pbk");
    }
}
