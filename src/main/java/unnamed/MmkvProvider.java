package unnamed;

import com.tencent.mmkv.MMKV;

public final class MmkvProvider extends Lambda implements Function0 {
    
    public static final MmkvProvider INSTANCE = new MmkvProvider();

    public MmkvProvider() {
        super(0);
    }

    @Override
    public final MMKV invoke() {
        return MMKV.t(
                StringDecoder.decode("", ""), 
                2);
    }
}
