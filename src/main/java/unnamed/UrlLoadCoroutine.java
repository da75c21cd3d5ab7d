package unnamed;

import android.content.Context;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.pridevex.vpncore.ericavpn.activities.OpenVPNClient;

public final class UrlLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public int label;
    public final VpnSettings settings;
    public final Context context;

    public UrlLoadCoroutine(VpnSettings settings, Context context, Continuation continuation) {
        super(2, continuation);
        this.settings = settings;
        this.context = context;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UrlLoadCoroutine(settings, context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();

        if (this.label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        ResultKt.throwOnFailure(obj);

        this.settings.setUpdateUrl(OpenVPNClient.aUrl(this.context));

        return Unit.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return invokeInScope((CoroutineScope) scope, (Continuation) continuation);
    }

    public final Object invokeInScope(CoroutineScope scope, Continuation continuation) {
        return ((UrlLoadCoroutine) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

}
