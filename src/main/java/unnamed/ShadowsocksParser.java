package unnamed;

import android.net.Uri;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SIP002 ss://base64(method:password)@host:port#remarks (or method:password percent-encoded), and the
 * legacy ss://base64(method:password@host:port)#remarks.
 */
public final class ShadowsocksParser extends LinkFormat {
    public static final ShadowsocksParser instance = new ShadowsocksParser();

    private static final Pattern LEGACY = Pattern.compile("(.+?):(.*)@(.+):(\\d+)/?");

    @Override
    public ProfileItem parse(String link) {
        Uri uri = Uri.parse(link);
        String userInfo = uri.getUserInfo();
        if (userInfo == null) {
            String body = link.substring(EConfigType.SHADOWSOCKS.getProtocolScheme().length());
            int hash = body.indexOf('#');
            Matcher m = LEGACY.matcher(decodeBase64(hash < 0 ? body : body.substring(0, hash)));
            if (!m.matches()) {
                return null;
            }
            ProfileItem item = new ProfileItem(EConfigType.SHADOWSOCKS);
            item.method = m.group(1);
            item.password = m.group(2);
            item.server = m.group(3);
            item.serverPort = m.group(4);
            item.remarks = uri.getFragment() != null ? uri.getFragment() : "";
            return item;
        }
        ProfileItem item = fromUri(uri, EConfigType.SHADOWSOCKS);
        if (item == null) {
            return null;
        }
        if (userInfo.indexOf(':') < 0) {
            userInfo = decodeBase64(userInfo);
        }
        int colon = userInfo.indexOf(':');
        if (colon < 0) {
            return null;
        }
        item.method = userInfo.substring(0, colon);
        item.password = userInfo.substring(colon + 1);
        return item;
    }
}
