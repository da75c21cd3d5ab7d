package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;

/** socks://base64(user:pass)@host:port#remarks, or socks://host:port#remarks without a login */
public final class SocksParser extends LinkFormat {
    public static final SocksParser instance = new SocksParser();

    @Override
    public ProfileItem parse(String link) {
        Uri uri = Uri.parse(link);
        ProfileItem item = fromUri(uri, EConfigType.SOCKS);
        if (item != null && !TextUtils.isEmpty(uri.getUserInfo())) {
            String[] login = decodeBase64(uri.getUserInfo()).split(":", 2);
            if (login.length == 2) {
                item.username = login[0];
                item.password = login[1];
            }
        }
        return item;
    }
}
