package unnamed;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.belvetec.ang.dto.EConfigType;
import com.belvetec.ang.dto.ProfileItem;
import com.belvetec.ang.dto.SubscriptionItem;

import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class ProfileImporter {
    public static final ProfileImporter instance = new ProfileImporter();

    public static final Lazy mmkvLazy = LazyKt.lazy(MmkvFactory.instance);


    public final MMKV getMmkv() {
        return (MMKV) mmkvLazy.getValue();
    }

    /**
     * Parses link lines and saves each as an individual profile.
     *
     * @param clipboardText Newline-separated profile links.
     * @param subId         Subscription ID tied to imported profiles.
     * @param append        Whether imported profiles should be appended to the group or not.
     * @param defaultNetwork Value handed to the profile store before parsing.
     * @return Number of profiles successfully added.
     */
    public final int importLines(String clipboardText, String subId, boolean append, String defaultNetwork, boolean enableFragment) {
        Intrinsics.checkNotNullParameter(subId, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(defaultNetwork, StringDecoder.decode("", ""));

        if (clipboardText == null) return 0;

        try {
            ProfileStore.INSTANCE.setSource(defaultNetwork);
            ProfileStore.INSTANCE.setEnabled(enableFragment);

            if (!TextUtils.isEmpty(subId) && !append) {
                MMKV mmkv = getMmkv();
                String currentProfileId = mmkv != null ? mmkv.decodeString(StringDecoder.decode("", "")) : null;
                if (currentProfileId == null) {
                    currentProfileId = "";
                }
                ProfileItem currentProfile = ProfileStore.INSTANCE.getProfile(currentProfileId);
                if (currentProfile != null) {
                    Intrinsics.areEqual(currentProfile.getSubscriptionId(), subId);
                }
            }

            if (!append) {
                ProfileStore.INSTANCE.clearSubscription(subId);
            }

            int successCount = 0;

            Iterator iterator = CollectionsKt.toList(StringsKt.lines(clipboardText)).iterator();
            while (iterator.hasNext()) {
                String line = (String) iterator.next();
                successCount += instance.importText(line, subId, false);
            }

            return successCount;
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Parses text containing one or more profile links and saves them.
     *
     * @param clipboardText Text (single or newline-separated) with supported profile schemes.
     * @param subId         Subscription ID tied to imported profiles.
     * @param append        Whether imported profiles should be appended to the group or not.
     * @return Number of profiles successfully added.
     */
    public final int importText(String clipboardText, String subId, boolean append) {
        Intrinsics.checkNotNullParameter(subId, StringDecoder.decode("", ""));

        if (clipboardText == null) return 0;

        try {
            ProfileItem selectedProfile = null;
            if (!TextUtils.isEmpty(subId) && !append) {
                String currentProfileId = ProfileStore.INSTANCE.getSelectedId();
                ProfileItem currentProfile = ProfileStore.INSTANCE.getProfile(currentProfileId != null ? currentProfileId : "");
                if (currentProfile != null && Intrinsics.areEqual(currentProfile.getSubscriptionId(), subId)) {
                    selectedProfile = currentProfile;
                }
            }

            if (!append) {
                ProfileStore.INSTANCE.clearSubscription(subId);
            }

            if (StringsKt.contains(clipboardText, StringDecoder.decode("", ""), false)
                    && StringsKt.contains(clipboardText, StringDecoder.decode("", ""), false)
                    && StringsKt.contains(clipboardText, StringDecoder.decode("", ""), false)) {
                return importJsonConfig(clipboardText, subId);
            }

            SubscriptionItem subscription = ProfileStore.INSTANCE.getSubscription(subId);

            int successCount = 0;

            Iterator iterator = CollectionsKt.toList(StringsKt.lines(clipboardText)).iterator();
            while (iterator.hasNext()) {
                String line = (String) iterator.next();
                if (instance.importSingleLink(line, subId, subscription, selectedProfile) == 0) {
                    successCount++;
                }
            }

            return successCount;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public final int importSingleLink(String link, String subId,
                                      SubscriptionItem subscription, ProfileItem selectedProfile) {
        try {
            if (link == null || TextUtils.isEmpty(link)) {
                return StringIds.EMPTY_LINK;
            }

            ProfileItem result;
            if (StringsKt.startsWith(link, EConfigType.VMESS.getProtocolScheme(), false)) {
                result = VmessParser.instance.parse(link);
            } else if (StringsKt.startsWith(link, EConfigType.SHADOWSOCKS.getProtocolScheme(), false)) {
                result = ShadowsocksParser.instance.parse(link);
            } else if (StringsKt.startsWith(link, EConfigType.SOCKS.getProtocolScheme(), false)) {
                result = SocksParser.instance.parse(link);
            } else if (StringsKt.startsWith(link, EConfigType.TROJAN.getProtocolScheme(), false)) {
                result = TrojanParser.instance.parse(link);
            } else if (StringsKt.startsWith(link, EConfigType.VLESS.getProtocolScheme(), false)) {
                result = VlessParser.instance.parse(link);
            } else if (StringsKt.startsWith(link, EConfigType.WIREGUARD.getProtocolScheme(), false)) {
                result = WireguardParser.instance.parse(link);
            } else if (StringsKt.startsWith(link, EConfigType.HYSTERIA2.getProtocolScheme(), false) || StringsKt.startsWith(link, StringDecoder.decode("", ""), false)) {
                result = Hysteria2Parser.instance.parse(link);
            } else {
                result = null;
            }

            if (result == null) {
                return StringIds.PARSE_FAILED;
            }

            if (subscription != null && subscription.getFilter() != null) {
                CharSequence filter = subscription.getFilter();
                if (filter != null && filter.length() > 0) {
                    String remarks = result.getRemarks();
                    if (remarks.length() > 0) {
                        Regex filterRegex = new Regex(subscription.getFilter() != null ? subscription.getFilter() : "");
                        if (!filterRegex.containsMatchIn(remarks)) {
                            return -1;
                        }
                    }
                }
            }

            result.setSubscriptionId(subId);

            String profileUid = ProfileStore.INSTANCE.saveProfile("", result);

            // Keep the previously selected server selected after re-import
            if (selectedProfile != null && Intrinsics.areEqual(result.getServer(), selectedProfile.getServer()) && Intrinsics.areEqual(result.getServerPort(), selectedProfile.getServerPort())) {
                ProfileStore.INSTANCE.setSelectedId(profileUid);
            }

            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Handle JSON-based configurations
     */
    public final int importJsonConfig(String jsonConfig, String subId) {
        Intrinsics.checkNotNullParameter(subId, StringDecoder.decode("", ""));

        if (jsonConfig == null) return 0;

        if (StringsKt.contains(jsonConfig, StringDecoder.decode("", ""), false)
                && StringsKt.contains(jsonConfig, StringDecoder.decode("", ""), false)
                && StringsKt.contains(jsonConfig, StringDecoder.decode("", ""), false)) {
            try {
                Object[] profileList = JsonCodec.instance.fromJson(jsonConfig, Object[].class);

                if (!(profileList.length == 0)) {
                    List list = ArraysKt.asList(profileList);

                    int successCount = 0;
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Object serverConfig = list.get(i);
                        ProfileItem result = GenericParser.instance.parse(JsonCodec.instance.toJson(serverConfig));

                        if (result != null) {
                            result.setSubscriptionId(subId);
                            String profileUid = ProfileStore.INSTANCE.saveProfile("", result);
                            String configJson = JsonCodec.instance.toJson(serverConfig);
                            if (configJson == null) {
                                configJson = "";
                            }
                            ProfileStore.INSTANCE.putConfig(profileUid, configJson);
                            successCount++;
                        }
                    }

                    return successCount;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                ProfileItem result = GenericParser.instance.parse(jsonConfig);

                if (result == null) {
                    return 0;
                }
                result.setSubscriptionId(subId);
                String profileUid = ProfileStore.INSTANCE.saveProfile("", result);
                ProfileStore.INSTANCE.putConfig(profileUid, jsonConfig);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        if (StringsKt.startsWith(jsonConfig, StringDecoder.decode("", ""), false)
                && StringsKt.contains(jsonConfig, StringDecoder.decode("", ""), false)) {
            try {
                ProfileItem result = WireguardParser.instance.parseSingle(jsonConfig);

                if (result == null) {
                    return 0;
                }
                String profileUid = ProfileStore.INSTANCE.saveProfile("", result);
                ProfileStore.INSTANCE.putConfig(profileUid, jsonConfig);
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }

        return 0;
    }
}
