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

public final class ConfigFetcher {
    public static final Companion Companion = new Companion(null);
    public final VpnSettings settings;
    public final Handler mainHandler;

    public interface ConfigListener {

        void onConfigLoaded(String message);

        void onStatusLoaded(boolean enabled, String message);
    }

    public ConfigFetcher(Context context, String proxyMode, boolean useLocalProxy, VpnSettings settings) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(proxyMode, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(settings, StringDecoder.decode("", ""));
        this.context = context;
        this.settings = settings;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO().plus(SupervisorKt.SupervisorJob((Job) null)));
        this.httpClient = buildClient(proxyMode, useLocalProxy);
    }

    // Routes traffic through a local SOCKS proxy when requested.
    public final OkHttpClient buildClient(String proxyMode, boolean useLocalProxy) {
        Proxy proxy;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        OkHttpClient.Builder configured = builder.connectTimeout(60L, timeUnit).readTimeout(60L, timeUnit).followRedirects(true).followSslRedirects(true);
        if (useLocalProxy) {
            if (Intrinsics.areEqual(proxyMode, StringDecoder.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 10808));
            } else if (Intrinsics.areEqual(proxyMode, StringDecoder.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringDecoder.decode("", ""), 1080));
            } else {
                proxy = null;
            }
            if (proxy != null) {
                configured.proxy(proxy);
            }
        }
        return configured.build();
    }

    public final void cancelJob() {
        Job job = this.job;
        if (job != null) {
            job.cancel((CancellationException) null);
        }
    }

    public final void requestConfig() {
        String url = CipherUtil.decrypt(this.settings.getSecondaryHost());
        Intrinsics.checkNotNull(url);
        Request request = new Request.Builder().url(url).header(StringDecoder.decode("", ""), getConfigUrl()).header(StringDecoder.decode("", ""), StringDecoder.decode("", "")).header(StringDecoder.decode("", ""), StringDecoder.decode("", "")).build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(e, StringDecoder.decode("", ""));
                ConfigFetcher.deliverError(ConfigFetcher.this, "Failed to fetch data: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                Intrinsics.checkNotNullParameter(call, StringDecoder.decode("", ""));
                Intrinsics.checkNotNullParameter(response, StringDecoder.decode("", ""));
                Throwable failure = null;
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        ConfigFetcher.deliverError(ConfigFetcher.this, "HTTP error: " + response.code());
                    } else {
                        ResponseBody body = response.body();
                        String bodyText = null;
                        if (body != null) {
                            Throwable bodyFailure = null;
                            try {
                                bodyText = body.string();
                            } catch (Throwable bodyError) {
                                bodyFailure = bodyError;
                                throw rethrow(bodyError);
                            } finally {
                                CloseableKt.closeFinally(body, bodyFailure);
                            }
                        }
                        if (bodyText == null) {
                            bodyText = StringDecoder.decode("", "");
                        }
                        ConfigFetcher.deliverParsed(ConfigFetcher.this, bodyText);
                    }
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable error) {
                    failure = error;
                    throw rethrow(error);
                } finally {
                    CloseableKt.closeFinally(response, failure);
                }
            }

            // Rethrows the original exception unwrapped, checked ones included.
            @SuppressWarnings("unchecked")
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        });
    }

    public final String getConfigUrl() {
        return StringDecoder.decode("", "");
    }

    public final void parseResponse(String body) {
        if (body != null) {
            String packageName = this.context.getPackageName();
            try {
                JSONObject json = new JSONObject(body);
                String message = json.optString(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                if (!json.has(packageName)) {
                    postError(StringDecoder.decode("", ""));
                    return;
                }
                boolean enabled = json.getJSONObject(packageName).optBoolean(StringDecoder.decode("", ""), false);
                ConfigListener configListener = this.listener;
                if (configListener != null) {
                    Intrinsics.checkNotNull(message);
                    this.mainHandler.post(() -> configListener.onStatusLoaded(enabled, message));
                    return;
                }
                return;
            } catch (Exception e) {
                postError("Failed to parse data: " + e.getMessage());
                return;
            }
        }
        postError(StringDecoder.decode("", ""));
    }

    public final void postError(final String message) {
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                ConfigFetcher.notifyListener(ConfigFetcher.this, message);
            }
        });
    }

    public static final void deliverError(ConfigFetcher fetcher, String message) {
        fetcher.postError(message);
    }

    public static final void launchUrlFetch(VpnSettings settings) {
        Companion.launchUrlFetch(settings);
    }

    public static final void deliverParsed(ConfigFetcher fetcher, String body) {
        fetcher.parseResponse(body);
    }

    public static final void notifyListener(ConfigFetcher configFetcher, String message) {
        Intrinsics.checkNotNullParameter(configFetcher, StringDecoder.decode("", ""));
        Intrinsics.checkNotNullParameter(message, StringDecoder.decode("", ""));
        ConfigListener configListener = configFetcher.listener;
        if (configListener != null) {
            configListener.onConfigLoaded(message);
        }
    }

    public final Context context;
    public final OkHttpClient httpClient;
    public final CoroutineScope scope;
    public Job job = null;
    public ConfigListener listener = null;

    public static final void startRequest(ConfigFetcher fetcher) {
        fetcher.requestConfig();
    }

    public final void setListener(ConfigListener configListener) {
        Intrinsics.checkNotNullParameter(configListener, StringDecoder.decode("", ""));
        this.listener = configListener;
    }

    public final void start() {
        if (NetworkUtil.isConnected(this.context)) {
            // Runs the request on the fetcher's scope and reports failures as errors.
            final class StartTask extends SuspendLambda implements Function2<Object, Object, Object> {
                public int label;

                public StartTask(Continuation continuation) {
                    super(2, continuation);
                }

                @Override
                public final Continuation create(Object value, Continuation continuation) {
                    return new StartTask(continuation);
                }

                @Override
                public final Object invokeSuspend(Object result) {
                    IntrinsicsKt.getCOROUTINE_SUSPENDED();
                    if (label != 0) {
                        throw new IllegalStateException(StringDecoder.decode("", ""));
                    }
                    ResultKt.throwOnFailure(result);
                    try {
                        ConfigFetcher.startRequest(ConfigFetcher.this);
                    } catch (Exception e) {
                        ConfigFetcher.deliverError(ConfigFetcher.this, "Error: " + e.getMessage());
                    }
                    return Unit.INSTANCE;
                }

                @Override
                public Object invoke(Object scope, Object continuation) {
                    return invokeInScope((CoroutineScope) scope, (Continuation) continuation);
                }

                public final Object invokeInScope(CoroutineScope scope, Continuation continuation) {
                    return ((StartTask) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
                }
            }
            this.job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartTask(null));
        } else {
            postError(StringDecoder.decode("", ""));
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void launchUrlFetch(VpnSettings settings) {
            Intrinsics.checkNotNullParameter(settings, StringDecoder.decode("", ""));
            BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SecondaryHostLoadCoroutine(settings, null));
        }
    }
}
