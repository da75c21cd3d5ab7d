/*
 * Reads a full V2Ray JSON configuration into a CUSTOM profile item. The remarks come from the top
 * level. The server address and port come from the first outbound whose settings hold a non-empty
 * vnext list, or a servers list when vnext is absent, and the search stops at the first match.
 */
package unnamed;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** A V2Ray JSON configuration: its remarks, and the address and port of the first outbound that names a server. */
public final class GenericParser extends LinkFormat {
    public static final GenericParser instance = new GenericParser();

    @Override
    public ProfileItem parse(String config) {
        JsonObject json = JsonCodec.instance.fromJson(config, JsonObject.class);
        ProfileItem item = new ProfileItem(EConfigType.CUSTOM);
        item.remarks = text(json, "remarks", "");
        JsonArray outbounds = json.getAsJsonArray("outbounds");
        // A configuration with no outbounds loops over an empty array, leaving server and port
        // null.
        for (JsonElement outbound : outbounds != null ? outbounds : new JsonArray()) {
            JsonObject settings = outbound.getAsJsonObject().getAsJsonObject("settings");
            JsonArray servers = settings == null ? null
                    : settings.getAsJsonArray(settings.has("vnext") ? "vnext" : "servers");
            if (servers != null && servers.size() > 0) {
                JsonObject server = servers.get(0).getAsJsonObject();
                item.server = text(server, "address", null);
                // getAsString turns a JSON number into text, so a port of 443 becomes "443".
                item.serverPort = text(server, "port", null);
                break;
            }
        }
        return item;
    }
}
