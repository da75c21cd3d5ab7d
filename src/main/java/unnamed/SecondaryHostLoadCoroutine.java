package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import app.pridevex.vpncore.ericavpn.activities.OpenVPNClient;

public final class SecondaryHostLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final VpnSettings settings;
    public int label;

    public SecondaryHostLoadCoroutine(VpnSettings settings, Continuation continuation) {
        super(2, continuation);
        this.settings = settings;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SecondaryHostLoadCoroutine(this.settings, continuation);
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return invokeInScope((CoroutineScope) scope, (Continuation) continuation);
    }

    public final Object invokeInScope(CoroutineScope coroutineScope, Continuation continuation) {
        return ((SecondaryHostLoadCoroutine) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        if (this.label == 0) {
            ResultKt.throwOnFailure(obj);
            this.settings.setSecondaryHost(OpenVPNClient.aKiUrl());
            return Unit.INSTANCE;
        }
        throw new IllegalStateException(StringDecoder.decode("", ""));
    }
}
