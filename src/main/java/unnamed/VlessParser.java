package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;

/** vless://uuid@host:port?encryption=&security=&sni=&pbk=&type=&host=&path=#remarks */
public final class VlessParser extends LinkFormat {
    public static final VlessParser instance = new VlessParser();

    @Override
    public ProfileItem parse(String link) {
        Uri uri = Uri.parse(link);
        ProfileItem item = fromUri(uri, EConfigType.VLESS);
        if (item == null || TextUtils.isEmpty(uri.getUserInfo())) {
            return null;
        }
        item.password = uri.getUserInfo();
        item.method = param(uri, "encryption", "none");
        readTransport(uri, item, "none");
        return item;
    }
}
