package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class BroadcastSender {
    public static final BroadcastSender INSTANCE = new BroadcastSender();

    public final void sendBroadcast(Context context, String action, int code, Serializable payload) {
        try {
            Intent intent = new Intent();
            intent.setAction(action);
            intent.setPackage(StringDecoder.decode("", ""));
            intent.putExtra(StringDecoder.decode("", ""), code);
            intent.putExtra(StringDecoder.decode("", ""), payload);
            context.sendBroadcast(intent);
        } catch (Exception ignored) {
        }
    }
    
    public final void sendPrimary(Context context, int code, Serializable payload) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(payload, StringDecoder.decode("", ""));
        sendBroadcast(context, StringDecoder.decode("", ""), code, payload);
    }

    public final void sendSecondary(Context context, int code, Serializable payload) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(payload, StringDecoder.decode("", ""));
        sendBroadcast(context, StringDecoder.decode("", ""), code, payload);
    }
}
