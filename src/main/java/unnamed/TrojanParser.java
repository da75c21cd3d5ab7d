package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;

/** trojan://password@host:port?security=&sni=&type=&host=&path=#remarks (TLS unless security says otherwise) */
public final class TrojanParser extends LinkFormat {
    public static final TrojanParser instance = new TrojanParser();

    @Override
    public ProfileItem parse(String link) {
        Uri uri = Uri.parse(link);
        ProfileItem item = fromUri(uri, EConfigType.TROJAN);
        if (item == null || TextUtils.isEmpty(uri.getUserInfo())) {
            return null;
        }
        item.password = uri.getUserInfo();
        readTransport(uri, item, "tls");
        return item;
    }
}
