package unnamed;

public final class RequestInterceptor implements Interceptor {
    public static final RequestInterceptor INSTANCE = new RequestInterceptor();

    // Opens an exchange for the call and proceeds with a chain copy that carries it.
    @Override
    public Response intercept(Interceptor.Chain chain) {
        Intrinsics.checkNotNullParameter(chain, "chain");
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        return RealInterceptorChain.d(realChain, 0, realChain.e().t(realChain), null, 0, 0, 0, 61, null).b(realChain.i());
    }
}
