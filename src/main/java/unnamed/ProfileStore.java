package unnamed;

import android.text.TextUtils;

import com.belvetec.ang.dto.ProfileItem;
import com.belvetec.ang.dto.SubscriptionItem;
import com.tencent.mmkv.MMKV;

import java.util.UUID;

/**
 * The profile store on MMKV: profiles and subscriptions as JSON under their ids, each profile's raw
 * configuration under the profile's id, and the id of the selected profile.
 */
public final class ProfileStore {
    public static final ProfileStore INSTANCE = new ProfileStore();

    static final String PROFILES = "profiles";
    static final String SUBSCRIPTIONS = "subscriptions";
    static final String RAW_CONFIGS = "raw_configs";
    static final String MAIN = "main";
    static final String SELECTED = "selected_profile";

    /** The network and the fragment switch the importer hands over before it parses; nothing in this tree reads them back. */
    private String source = "";
    private boolean enabled;

    private static MMKV store(String id) {
        return MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE);
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public ProfileItem getProfile(String guid) {
        String json = TextUtils.isEmpty(guid) ? null : store(PROFILES).decodeString(guid);
        return json == null ? null : JsonCodec.instance.fromJson(json, ProfileItem.class);
    }

    /** Saves the profile under guid, or under a new id when guid is empty; returns the id. */
    public String saveProfile(String guid, ProfileItem profile) {
        String id = TextUtils.isEmpty(guid) ? UUID.randomUUID().toString().replace("-", "") : guid;
        store(PROFILES).encode(id, JsonCodec.instance.toJson(profile));
        return id;
    }

    public void putConfig(String guid, String raw) {
        store(RAW_CONFIGS).encode(guid, raw);
    }

    /** Removes the profiles of the subscription, with their raw configurations. */
    public void clearSubscription(String subId) {
        MMKV profiles = store(PROFILES);
        for (String guid : profiles.allKeys()) {
            ProfileItem profile = getProfile(guid);
            if (profile != null && subId.equals(profile.getSubscriptionId())) {
                profiles.removeValueForKey(guid);
                store(RAW_CONFIGS).removeValueForKey(guid);
            }
        }
    }

    public SubscriptionItem getSubscription(String subId) {
        String json = store(SUBSCRIPTIONS).decodeString(subId);
        return json == null ? null : JsonCodec.instance.fromJson(json, SubscriptionItem.class);
    }

    public String getSelectedId() {
        return store(MAIN).decodeString(SELECTED);
    }

    public void setSelectedId(String guid) {
        store(MAIN).encode(SELECTED, guid);
    }
}
