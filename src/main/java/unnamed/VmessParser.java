package unnamed;

import android.text.TextUtils;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;
import com.google.gson.JsonObject;

/** vmess://base64(JSON with ps, add, port, id, scy, net, host, path, tls, sni) */
public final class VmessParser extends LinkFormat {
    public static final VmessParser instance = new VmessParser();

    @Override
    public ProfileItem parse(String link) {
        JsonObject json = JsonCodec.instance.fromJson(
                decodeBase64(link.substring(EConfigType.VMESS.getProtocolScheme().length())), JsonObject.class);
        ProfileItem item = new ProfileItem(EConfigType.VMESS);
        item.remarks = text(json, "ps", "");
        item.server = text(json, "add", null);
        item.serverPort = text(json, "port", null);
        item.password = text(json, "id", null);
        if (TextUtils.isEmpty(item.server) || TextUtils.isEmpty(item.serverPort) || TextUtils.isEmpty(item.password)) {
            return null;
        }
        item.method = text(json, "scy", "auto");
        item.network = text(json, "net", "tcp");
        item.host = text(json, "host", null);
        item.path = text(json, "path", null);
        item.security = text(json, "tls", null);
        item.sni = text(json, "sni", null);
        return item;
    }
}
