package unnamed;

import com.tencent.mmkv.MMKV;

public final class MmkvFactory extends LambdaBase implements ZeroArgFunction {
    public static final MmkvFactory instance = new MmkvFactory();

    public MmkvFactory() {
        super(0);
    }

    @Override
    public final MMKV invoke() {
        return MMKV.mmkvWithID(StringDecoder.decode("", ""), 2);
    }
}
