/*
 * Reads a Hysteria2 share link into a profile item: the host, port and remarks come from the URI,
 * the user info becomes the password, and TLS is assumed.
 */
package unnamed;

import android.net.Uri;

import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;

/** hysteria2://auth@host:port/?sni=#remarks (any scheme: the importer sends its alias here too) */
public final class Hysteria2Parser extends LinkFormat {
    public static final Hysteria2Parser instance = new Hysteria2Parser();

    @Override
    public ProfileItem parse(String link) {
        Uri uri = Uri.parse(link);
        ProfileItem item = fromUri(uri, EConfigType.HYSTERIA2);
        // fromUri gives null for a link with no host or port, and that null is passed on to the
        // caller.
        if (item == null) {
            return null;
        }
        item.password = uri.getUserInfo();
        // The security is set regardless of the link; only the sni parameter varies.
        item.security = "tls";
        item.sni = uri.getQueryParameter("sni");
        return item;
    }
}
