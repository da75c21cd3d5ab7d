package unnamed;

import android.content.Context;

import app.pridevex.vpncore.ericavpn.activities.OpenVPNClient;

public final class UrlLoadCoroutine extends SuspendLambdaBase implements TwoArgFunction {
    public int label;
    public final VpnSettings settings;
    public final Context context;

    public UrlLoadCoroutine(VpnSettings settings, Context context, ContinuationHandle continuation) {
        super(2, continuation);
        this.settings = settings;
        this.context = context;
    }

    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle continuation) {
        return new UrlLoadCoroutine(settings, context, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineMarkers.getSuspended();

        if (this.label != 0) {
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        ResultChecks.throwOnFailure(obj);

        this.settings.setUpdateUrl(OpenVPNClient.aUrl(this.context));

        return UnitValue.INSTANCE;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return invokeInScope((TaskScope) scope, (ContinuationHandle) continuation);
    }

    public final Object invokeInScope(TaskScope scope, ContinuationHandle continuation) {
        return ((UrlLoadCoroutine) create(scope, continuation)).invokeSuspend(UnitValue.INSTANCE);
    }

}
