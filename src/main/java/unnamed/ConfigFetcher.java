package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class ConfigFetcher {
    public static final Companion Companion = new Companion(null);
    public final VpnSettings settings;
    public final Handler mainHandler;

    public interface ConfigListener {

        void onConfigLoaded(String message);

        void onStatusLoaded(boolean enabled, String message);
    }

    public ConfigFetcher(Context context, String disguise, boolean swapUrls, VpnSettings settings) {
        Intrinsics.checkNotNullParameter(context, StringCipher.decode("", ""));
        Intrinsics.checkNotNullParameter(disguise, StringCipher.decode("", ""));
        Intrinsics.checkNotNullParameter(settings, StringCipher.decode("", ""));
        this.context = context;
        this.settings = settings;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.scope = CoroutineScopes.create(CoroutineDispatchers.background().plus(SupervisorJobs.create(null, 1, null)));
        this.httpClient = buildClient(disguise, swapUrls);
    }

    // Routes traffic through a local SOCKS proxy when requested.
    public final HttpClient buildClient(String disguise, boolean swapUrls) {
        Proxy proxy;
        HttpClient.Builder builder = new HttpClient.Builder();
        TimeUnit timeUnit = TimeUnit.SECONDS;
        HttpClient.Builder configured = builder.connectTimeout(60L, timeUnit).readTimeout(60L, timeUnit).followRedirects(true).followSslRedirects(true);
        if (swapUrls) {
            if (Intrinsics.areEqual(disguise, StringCipher.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringCipher.decode("", ""), 10808));
            } else if (Intrinsics.areEqual(disguise, StringCipher.decode("", ""))) {
                proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress(StringCipher.decode("", ""), 1080));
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
        TaskJob job = this.job;
        if (job != null) {
            TaskJob.Defaults.cancel(job, null, 1, null);
        }
    }

    public final void requestConfig() {
        String payload = JsonUtils.decode(this.settings.getSecondaryHost());
        Intrinsics.checkNotNull(payload);
        HttpRequest request = new HttpRequest.Builder().url(payload).header(StringCipher.decode("", ""), getConfigUrl()).header(StringCipher.decode("", ""), StringCipher.decode("", "")).header(StringCipher.decode("", ""), StringCipher.decode("", "")).build();
        this.httpClient.newCall(request).enqueue(new HttpCallback() {
            @Override
            public void onFailure(HttpCall call, IOException e) {
                Intrinsics.checkNotNullParameter(call, StringCipher.decode("", ""));
                Intrinsics.checkNotNullParameter(e, StringCipher.decode("", ""));
                ConfigFetcher.deliverError(ConfigFetcher.this, "Failed to fetch data: " + e.getMessage());
            }

            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                Intrinsics.checkNotNullParameter(call, StringCipher.decode("", ""));
                Intrinsics.checkNotNullParameter(response, StringCipher.decode("", ""));
                Throwable th = null;
                try {
                    if (!response.isSuccessful() || response.body() == null) {
                        ConfigFetcher.deliverError(ConfigFetcher.this, "HTTP error: " + response.code());
                    } else {
                        HttpResponseBody body = response.body();
                        String h = null;
                        if (body != null) {
                            Throwable bodyFailure = null;
                            try {
                                h = body.string();
                            } catch (Throwable th2) {
                                bodyFailure = th2;
                                throw rethrow(th2);
                            } finally {
                                CloseableKt.closeFinally(body, bodyFailure);
                            }
                        }
                        if (h == null) {
                            h = StringCipher.decode("", "");
                        }
                        ConfigFetcher.deliverParsed(ConfigFetcher.this, h);
                    }
                    Unit unit = Unit.INSTANCE;
                } catch (Throwable th3) {
                    th = th3;
                    throw rethrow(th3);
                } finally {
                    CloseableKt.closeFinally(response, th);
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
        return StringCipher.decode("", "");
    }

    public final void parseResponse(String body) {
        if (body != null) {
            String packageName = this.context.getPackageName();
            try {
                JSONObject json = new JSONObject(body);
                String message = json.optString(StringCipher.decode("", ""), StringCipher.decode("", ""));
                if (!json.has(packageName)) {
                    postError(StringCipher.decode("", ""));
                    return;
                }
                boolean enabled = json.getJSONObject(packageName).optBoolean(StringCipher.decode("", ""), false);
                ConfigListener configListener = this.listener;
                if (configListener != null) {
                    Intrinsics.checkNotNull(message);
                    configListener.onStatusLoaded(enabled, message);
                    return;
                }
                return;
            } catch (Exception e) {
                postError("Failed to parse data: " + e.getMessage());
                return;
            }
        }
        postError(StringCipher.decode("", ""));
    }

    public final void postError(final String message) {
        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                ConfigFetcher.notifyListener(ConfigFetcher.this, message);
            }
        });
    }

    public static final void deliverError(ConfigFetcher $receiver, String msg) {
        $receiver.postError(msg);
    }

    public static final void launchUrlFetch(VpnSettings settings) {
        Companion.launchUrlFetch(settings);
    }

    public static final void deliverParsed(ConfigFetcher $receiver, String body) {
        $receiver.parseResponse(body);
    }

    public static final void notifyListener(ConfigFetcher configFetcher, String message) {
        Intrinsics.checkNotNullParameter(configFetcher, StringCipher.decode("", ""));
        Intrinsics.checkNotNullParameter(message, StringCipher.decode("", ""));
        ConfigListener configListener = configFetcher.listener;
        if (configListener != null) {
            configListener.onConfigLoaded(message);
        }
    }

    public final Context context;
    public final HttpClient httpClient;
    public final CoroutineScope scope;
    public TaskJob job = null;
    public ConfigListener listener = null;

    public static final void startRequest(ConfigFetcher $receiver) {
        $receiver.requestConfig();
    }

    public final void setListener(ConfigListener configListener) {
        Intrinsics.checkNotNullParameter(configListener, StringCipher.decode("", ""));
        this.listener = configListener;
    }

    public final void start() {
        if (NetworkUtil.isConnected(this.context)) {
            // Runs the request on the fetcher's scope and reports failures as errors.
            final class StartTask extends SuspendLambda implements Function2 {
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
                    CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                    if (label != 0) {
                        throw new IllegalStateException(StringCipher.decode("", ""));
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
            this.job = CoroutineBuilders.launch(this.scope, null, null, new StartTask(null), 3, null);
        } else {
            postError(StringCipher.decode("", ""));
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void launchUrlFetch(VpnSettings settings) {
            Intrinsics.checkNotNullParameter(settings, StringCipher.decode("", ""));
            CoroutineBuilders.launch(CoroutineScopes.create(CoroutineDispatchers.background()), null, null, new ConfigFetcher$Companion$launchUrlFetch$1(settings, null), 3, null);
        }
    }
}
