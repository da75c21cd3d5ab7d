package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class SubscriptionFetcher {
    public final Context appContext;
    public final VpnSettings urlCallback;

    public TaskJob fetchJob;
    public final TaskScope scope;
    public final HttpClient httpClient;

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

        public Launcher(ConstructorMarker marker) {
            this();
        }

        /**
         * Launches a coroutine to load and set the update URL on the provided settings.
         *
         * @param context  Context.
         * @param settings The [VpnSettings] instance.
         */
        public final void launch(Context context, VpnSettings settings) {
            KotlinIntrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
            KotlinIntrinsics.checkNotNullParameter(settings, StringDecoder.decode("", ""));
            CoroutineLauncher.launch(TaskScopes.create(TaskDispatchers.io()), null, null, new UrlLoadCoroutine(settings, context, null), 3, null);
        }

    }

    public SubscriptionFetcher(Context context, String proxyMode, boolean cha, VpnSettings urlCallback) {
        KotlinIntrinsics.checkNotNullParameter(context, StringDecoder.decode("", ""));
        KotlinIntrinsics.checkNotNullParameter(proxyMode, StringDecoder.decode("", ""));
        KotlinIntrinsics.checkNotNullParameter(urlCallback, StringDecoder.decode("", ""));

        this.appContext = context;
        this.urlCallback = urlCallback;

        this.mainHandler = new Handler(Looper.getMainLooper());

        this.scope = TaskScopes.create(TaskDispatchers.io().plus(SupervisorJobs.createDefault(null, 1, null)));

        this.httpClient = createClient(proxyMode, cha);
    }

    public static final void loadUpdateUrl(Context context, VpnSettings settings) {
        launcher.launch(context, settings);
    }

    public final HttpClient createClient(String proxyMode, boolean cha) {
        HttpClient.Builder builder = new HttpClient.Builder()
                .connectTimeout(60L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true);

        Proxy proxy = null;
        if (cha) {
            String address = null;
            int port = 0;

            if (KotlinIntrinsics.areEqual(proxyMode, StringDecoder.decode("", ""))) {
                address = StringDecoder.decode("", "");
                port = 10808;
            } else if (KotlinIntrinsics.areEqual(proxyMode, StringDecoder.decode("", ""))) {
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
            TaskJob.Defaults.cancel(this.fetchJob, null, 1, null);
        }
    }

    public final void fetchSubscription() {
        String updateUrl = CipherUtil.decrypt(this.urlCallback.getUpdateUrlValue());

        String userAgentHeader = buildUserAgent();

        HttpRequest.Builder requestBuilder = new HttpRequest.Builder();
        KotlinIntrinsics.checkNotNull(updateUrl);
        HttpRequest request = requestBuilder.url(updateUrl)
                .header(StringDecoder.decode("", ""), userAgentHeader)
                .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                .header(StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                .build();

        this.httpClient.newCall(request).enqueue(new ResponseCallback() {
            @Override
            public void onResponse(HttpCall call, HttpResponse response) {
                KotlinIntrinsics.checkNotNullParameter(call, StringDecoder.decode("", ""));
                KotlinIntrinsics.checkNotNullParameter(response, StringDecoder.decode("", ""));
                Throwable failure = null;

                try {
                    if (response.isSuccessful() && response.body() != null) {
                        HttpResponseBody body = response.body();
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
                                Closeables.closeFinally(body, bodyFailure);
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
                    Closeables.closeFinally(response, failure);
                }

            }

            @Override
            public void onFailure(HttpCall call, IOException e) {
                KotlinIntrinsics.checkNotNullParameter(call, StringDecoder.decode("", ""));
                KotlinIntrinsics.checkNotNullParameter(e, StringDecoder.decode("", ""));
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
                    KotlinIntrinsics.checkNotNull(lock);
                    listener.onConfigParsed(enabled, lock, viIpPort, viAuth, viObfs, viProtocol, fragmentSettings);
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
        SubscriptionFetcher fetcher = this;
        mainHandler.post(() -> SubscriptionFetcher.dispatchMessage(fetcher, message));
    }

    public static final void dispatchMessage(SubscriptionFetcher fetcher, String message) {
        KotlinIntrinsics.checkNotNullParameter(fetcher, StringDecoder.decode("", ""));
        KotlinIntrinsics.checkNotNullParameter(message, StringDecoder.decode("", ""));
        ConfigListener listener = fetcher.listener;
        if (listener != null) {
            listener.onError(message);
        }

    }

    public final void setListener(ConfigListener listener) {
        KotlinIntrinsics.checkNotNullParameter(listener, StringDecoder.decode("", ""));
        this.listener = listener;
    }

    public final void startFetchIfConnected() {
        if (!NetworkUtil.isNetworkAvailable(this.appContext)) {
            reportError(StringDecoder.decode("", ""));
            return;
        }

        final class FetchTask extends SuspendLambdaBase implements TwoArgFunction {
            public int label;

            public FetchTask(ContinuationHandle continuation) {
                super(2, continuation);
            }

            @Override
            public final ContinuationHandle create(Object value, ContinuationHandle continuation) {
                return new FetchTask(continuation);
            }

            @Override
            public final Object invokeSuspend(Object result) {
                CoroutineMarkers.getSuspended();
                if (this.label != 0) {
                    throw new IllegalStateException(StringDecoder.decode("", ""));
                }
                ResultChecks.throwOnFailure(result);
                try {
                    SubscriptionFetcher.runFetch(SubscriptionFetcher.this);
                } catch (Exception e) {
                    SubscriptionFetcher.onFetchFailure(SubscriptionFetcher.this, "Error: " + e.getMessage());
                }
                return UnitValue.INSTANCE;
            }

            @Override
            public Object invoke(Object scope, Object continuation) {
                return invokeInScope((TaskScope) scope, (ContinuationHandle) continuation);
            }

            public final Object invokeInScope(TaskScope scope, ContinuationHandle continuation) {
                return ((FetchTask) create(scope, continuation)).invokeSuspend(UnitValue.INSTANCE);
            }
        }

        this.fetchJob = CoroutineLauncher.launch(this.scope, null, null, new FetchTask(null), 3, null);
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
