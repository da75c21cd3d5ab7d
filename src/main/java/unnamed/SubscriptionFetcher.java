package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import java.util.concurrent.CancellationException;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONObject;

public final class SubscriptionFetcher {
    public final Context appContext;
    public final VpnSettings settings;

    public Job fetchJob;
    public final CoroutineScope scope;
    public final OkHttpClient httpClient;

    public static final Launcher launcher = new Launcher(null);

    public final Handler mainHandler;

    public ConfigListener listener;

    public interface ConfigListener {
        void onConfigParsed(
                boolean enabled,
                String pM,
                String serverIpPort,
                String serverAuth,
                String obfs,
                boolean obfsEnabled,
                String fragmentSettings
        );

        void onError(String error);
    }

    public static final class Launcher {
        public Launcher() {
        }

        public Launcher(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Launches a coroutine to load and set the update URL on the provided settings.
         *
         * @param context  Context.
         * @param settings The [VpnSettings] instance.
         */
        public final void launch(Context context, VpnSettings settings) {
            Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
            Intrinsics.checkNotNullParameter(settings, StringDecoder.decode("", ""));
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UrlLoadCoroutine(settings, context, null));
        }

    }

    public SubscriptionFetcher(Context context, String proxyMode, boolean useLocalProxy, VpnSettings settings) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(proxyMode, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(settings, StringDecoder.decode("", ""));

        this.appContext = context;
        this.settings = settings;

        this.mainHandler = new Handler(Looper.getMainLooper());

        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob((Job) null)));

        this.httpClient = createClient(proxyMode, useLocalProxy);
    }

    public static final void loadUpdateUrl(Context context, VpnSettings settings) {
        launcher.launch(context, settings);
    }

    public final OkHttpClient createClient(String proxyMode, boolean useLocalProxy) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true);

        Proxy proxy = null;
        if (useLocalProxy) {
            String address = null;
            int port = 0;

            if (Intrinsics.areEqual(proxyMode, StringDecoder.decode("", ""))) {
                address = StringDecoder.decode("", "");
                port = 10808;
            } else if (Intrinsics.areEqual(proxyMode, StringDecoder.decode("", ""))) {
                address = StringDecoder.decode("", "");
                port = 1080;
            }

            if (address != null) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(address, port));
            }
        }

        if (proxy != null) {
            builder.proxy(proxy);
        }

        return builder.build();
    }

    public final void cancelFetch() {
        if (this.fetchJob != null) {
            this.fetchJob.cancel((CancellationException) null);
        }
    }

    public final void fetchSubscription() {
        String updateUrl = CipherUtil.decrypt(this.settings.getUpdateUrlValue());

        String userAgentHeader = buildUserAgent();

        Request.Builder requestBuilder = new Request.Builder();
        Intrinsics.checkNotNull(updateUrl);
        Request request = requestBuilder.url(updateUrl)
                .header(StringDecoder.decode("", ""), userAgentHeader)
                .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                .build();

        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(response, StringDecoder.decode("", ""));
                Throwable failure = null;

                try {
                    if (response.isSuccessful() && response.body() != null) {
                        ResponseBody body = response.body();
                        String jsonResponse = null;
                        if (body != null) {
                            // The body is closed after reading, passing along any failure
                            Throwable bodyFailure = null;
                            try {
                                jsonResponse = body.string();
                            } catch (Throwable bodyError) {
                                bodyFailure = bodyError;
                                throw rethrow(bodyError);
                            } finally {
                                CloseableKt.closeFinally(body, bodyFailure);
                            }
                        }
                        if (jsonResponse == null) {
                            jsonResponse = StringDecoder.decode("", "");
                        }

                        SubscriptionFetcher.onFetchSuccess(SubscriptionFetcher.this, jsonResponse);
                    } else {
                        SubscriptionFetcher.onFetchFailure(SubscriptionFetcher.this, "HTTP error: " + response.code());
                    }
                } catch (Throwable error) {
                    failure = error;
                    throw rethrow(error);
                } finally {
                    CloseableKt.closeFinally(response, failure);
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(e, StringDecoder.decode("", ""));
                SubscriptionFetcher.onFetchFailure(SubscriptionFetcher.this, "Failed to fetch data: " + e.getMessage());
            }

            // Rethrows any throwable without declaring it
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    public final String buildUserAgent() {
        return StringDecoder.decode("",
                "");
    }

    public final void parseConfigJson(String jsonResponse) {
        if (jsonResponse != null) {
            String packageName = this.appContext.getPackageName();

            try {
                JSONObject jsonObject = new JSONObject(jsonResponse);
                String lock = jsonObject.optString(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                if (!jsonObject.has(packageName)) {
                    reportError(StringDecoder.decode("", ""));
                    return;
                }
                JSONObject appConfig = jsonObject.getJSONObject(packageName);
                boolean enabled = appConfig.optBoolean(StringDecoder.decode("", ""), false);
                boolean viProtocol = appConfig.optBoolean(StringDecoder.decode("", ""), false);
                String viIpPort = appConfig.optString(StringDecoder.decode("", ""), "");
                if (viIpPort == null) {
                    viIpPort = "";
                }
                String viAuth = appConfig.optString(StringDecoder.decode("", ""), "");
                if (viAuth == null) {
                    viAuth = "";
                }
                String viObfs = appConfig.optString(StringDecoder.decode("", ""), "");
                if (viObfs == null) {
                    viObfs = "";
                }
                String fragmentSettings = appConfig.optString(StringDecoder.decode("", ""), "");

                if (fragmentSettings == null) {
                    fragmentSettings = "";
                }

                ConfigListener listener = this.listener;
                if (listener != null) {
                    Intrinsics.checkNotNull(lock);
                    String ipPort = viIpPort, auth = viAuth, obfs = viObfs, fragment = fragmentSettings;
                    mainHandler.post(() -> listener.onConfigParsed(enabled, lock, ipPort, auth, obfs, viProtocol, fragment));
                    return;
                }
            } catch (Exception e) {
                reportError("Failed to parse data: " + e.getMessage());
            }
        } else {
            reportError(StringDecoder.decode("", ""));
        }
    }

    public final void reportError(String message) {
        mainHandler.post(() -> SubscriptionFetcher.dispatchMessage(this, message));
    }

    public static final void dispatchMessage(SubscriptionFetcher fetcher, String message) {
        Intrinsics.checkNotNullParameter(fetcher, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(message, StringDecoder.decode("", ""));
        ConfigListener listener = fetcher.listener;
        if (listener != null) {
            listener.onError(message);
        }

    }

    public final void setListener(ConfigListener listener) {
        Intrinsics.checkNotNullParameter(listener, StringDecoder.decode("", ""));
        this.listener = listener;
    }

    public final void startFetchIfConnected() {
        if (!NetworkUtil.isNetworkAvailable(this.appContext)) {
            reportError(StringDecoder.decode("", ""));
            return;
        }

        final class FetchTask extends SuspendLambda implements Function2<Object, Object, Object> {
            public int label;

            public FetchTask(Continuation continuation) {
                super(2, continuation);
            }

            @Override
            public final Continuation create(Object value, Continuation continuation) {
                return new FetchTask(continuation);
            }

            @Override
            public final Object invokeSuspend(Object result) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                if (this.label != 0) {
                    throw new IllegalStateException(StringDecoder.decode("", ""));
                }
                ResultKt.throwOnFailure(result);
                try {
                    SubscriptionFetcher.runFetch(SubscriptionFetcher.this);
                } catch (Exception e) {
                    SubscriptionFetcher.onFetchFailure(SubscriptionFetcher.this, "Error: " + e.getMessage());
                }
                return Unit.INSTANCE;
            }

            @Override
            public Object invoke(Object scope, Object continuation) {
                return invokeInScope((CoroutineScope) scope, (Continuation) continuation);
            }

            public final Object invokeInScope(CoroutineScope scope, Continuation continuation) {
                return ((FetchTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        this.fetchJob = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FetchTask(null));
    }

    public static final void runFetch(SubscriptionFetcher fetcher) {
        fetcher.fetchSubscription();
    }

    public static final void onFetchSuccess(SubscriptionFetcher fetcher, String json) {
        fetcher.parseConfigJson(json);
    }

    public static final void onFetchFailure(SubscriptionFetcher fetcher, String message) {
        fetcher.reportError(message);
    }

}
