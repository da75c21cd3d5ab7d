package unnamed;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;

import app.pridevex.vpncore.ericavpn.PrideVexApplication;

import com.tencent.mmkv.MMKV;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceMirror extends AndroidViewModel implements SharedPreferences.OnSharedPreferenceChangeListener {
    
    public final Lazy mmkvLazy;

    public PreferenceMirror(@NotNull Application application) {
        super(application);
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode("", ""));
        mmkvLazy = LazyKt.lazy(MmkvProvider.INSTANCE);
    }
    
    @Override
    public void onCleared() {
        PrideVexApplication.getDefaultPrefs().unregisterOnSharedPreferenceChangeListener(this);
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        super.onCleared();
    }
    
    public final MMKV getMmkv() {
        return (MMKV) mmkvLazy.getValue();
    }
    
    public final void registerPrefsListener() {
        PrideVexApplication.getDefaultPrefs().registerOnSharedPreferenceChangeListener(this);
    }
    
    // Copies the changed preference value into MMKV under the same key.
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Intrinsics.checkNotNullParameter(sharedPreferences, StringDecoder.decode("", ""));
        StringDecoder.decode("", "");
        if (key != null) {
            // Keys that break out of this block hold strings; keys that only leave the switch hold booleans.
            stringValue: {
                switch (key.hashCode()) {
                    case -1910065640:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case -1909446324:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case -1718014385:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case -1717226734: {
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        MMKV mmkvLocal = getMmkv();
                        if (mmkvLocal != null) {
                            mmkvLocal.encode(key, sharedPreferences.getBoolean(key, true));
                        }
                        return;
                    }
                    case -1299698113:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case -802623608:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        getMmkv().encode(key, sharedPreferences.getString(key, StringDecoder.decode("", "")));
                        return;
                    case -783427457:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break;
                    case -740927166:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case -725812793:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case -691948295:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case -534189624:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        getMmkv().encode(key, sharedPreferences.getString(key, StringDecoder.decode("", "")));
                        return;
                    case -473904161:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case -255866035:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break;
                    case 361622204:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case 535711524:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case 694952602:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break;
                    case 774988273:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break;
                    case 884186182:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case 1060325085:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break;
                    case 1105294893:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break;
                    case 1162431150: {
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        MMKV mmkvLocal = getMmkv();
                        if (mmkvLocal != null) {
                            mmkvLocal.encode(key, sharedPreferences.getBoolean(key, true));
                        }
                        return;
                    }
                    case 1202848693: {
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        MMKV mmkvLocal = getMmkv();
                        if (mmkvLocal != null) {
                            mmkvLocal.encode(key, sharedPreferences.getStringSet(key, SetsKt.emptySet()));
                        }
                        return;
                    }
                    case 1214153284:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case 1254054971:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break;
                    case 1307046162:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break;
                    case 1341101704:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break;
                    case 1757397293:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    case 1791749558:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        getMmkv().encode(key, sharedPreferences.getBoolean(key, false));
                        return;
                    case 1974004137:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        getMmkv().encode(key, sharedPreferences.getString(key, ""));
                        return;
                    case 2133055988:
                        if (!key.equals(StringDecoder.decode("", ""))) {
                            return;
                        }
                        break stringValue;
                    default:
                        return;
                }
                MMKV mmkvLocal = getMmkv();
                if (mmkvLocal != null) {
                    mmkvLocal.encode(key, sharedPreferences.getBoolean(key, false));
                }
                return;
            }
            MMKV mmkvLocal2 = getMmkv();
            if (mmkvLocal2 != null) {
                mmkvLocal2.encode(key, sharedPreferences.getString(key, ""));
            }
        }
    }
}
