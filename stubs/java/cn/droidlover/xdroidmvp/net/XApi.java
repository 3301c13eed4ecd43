// Stand-in for cn.droidlover.xdroidmvp.net.XApi of the app's customised XDroidMvp base (not
// served by any registry): builds the Retrofit clients and the Rx transformers for their calls.
package cn.droidlover.xdroidmvp.net;

import android.util.Log;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.droidlover.xdroidmvp.event.BusProvider;
import cn.droidlover.xdroidmvp.event.ErrorEvent;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class XApi {

    /**
     * The app's online flag: true while the message websocket is open (App keeps it).
     */
    public static boolean ifusenetwork;

    static NetProvider provider;

    private static XApi instance;

    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static synchronized XApi getInstance() {
        if (instance == null) {
            instance = new XApi();
        }
        return instance;
    }

    /**
     * Sets the client settings; clients built before are dropped so the next getRetrofit uses
     * them.
     */
    public static void registerProvider(NetProvider provider) {
        XApi.provider = provider;
        synchronized (getInstance().retrofits) {
            getInstance().retrofits.clear();
        }
    }

    /**
     * A Retrofit for the base URL with a Gson converter, and with the RxJava 2 call adapter when
     * useRx is true (the services then return Flowables). Built once per URL and flag.
     */
    public Retrofit getRetrofit(String baseUrl, boolean useRx) {
        synchronized (retrofits) {
            String key = baseUrl + useRx;
            Retrofit retrofit = retrofits.get(key);
            if (retrofit == null) {
                Retrofit.Builder builder = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .client(buildClient(provider))
                        .addConverterFactory(GsonConverterFactory.create());
                if (useRx) {
                    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                }
                retrofit = builder.build();
                retrofits.put(key, retrofit);
            }
            return retrofit;
        }
    }

    private static OkHttpClient buildClient(NetProvider provider) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(REFUSALS);
        if (provider == null) {
            return builder.build();
        }
        if (provider.configConnectTimeoutMills() > 0) {
            builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (provider.configReadTimeoutMills() > 0) {
            builder.readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        CookieJar cookieJar = provider.configCookie();
        if (cookieJar != null) {
            builder.cookieJar(cookieJar);
        }
        provider.configHttps(builder);
        final RequestHandler handler = provider.configHandler();
        if (handler != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = handler.onBeforeRequest(chain.request(), chain);
                    return handler.onAfterRequest(chain.proceed(request), chain);
                }
            });
        }
        Interceptor[] interceptors = provider.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        if (provider.configLogEnable()) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    long start = System.currentTimeMillis();
                    Response response = chain.proceed(request);
                    Log.d("XApi", request.method() + " " + request.url() + " -> " + response.code()
                            + " (" + (System.currentTimeMillis() - start) + " ms)");
                    return response;
                }
            });
        }
        return builder.build();
    }

    /**
     * Posts the server's refusals, JSON answers whose code is not 200, as an ErrorEvent for the
     * app-wide handler (App shows the code's message or goes back to the login); the caller still
     * gets the answer.
     */
    private static final Interceptor REFUSALS = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response response = chain.proceed(chain.request());
            MediaType type = response.body().contentType();
            if (type != null && "json".equals(type.subtype())) {
                try {
                    JSONObject answer = new JSONObject(response.peekBody(Long.MAX_VALUE).string());
                    int code = answer.getInt("code");
                    if (code != 200) {
                        BusProvider.getBus().post(new ErrorEvent(code, answer.optString("message")));
                    }
                } catch (JSONException e) {
                    // Not an answer of the server's form: the caller's converter reports it.
                }
            }
            return response;
        }
    };

    /**
     * Turns a call's failure into a NetError of the matching type.
     */
    public static <T> FlowableTransformer<T, T> getApiTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Flowable<T> apply(Flowable<T> upstream) {
                return upstream.onErrorResumeNext(new Function<Throwable, Flowable<T>>() {
                    @Override
                    public Flowable<T> apply(Throwable throwable) {
                        return Flowable.error(toNetError(throwable));
                    }
                });
            }
        };
    }

    /**
     * Runs the call on the io scheduler and delivers to the main thread.
     */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Flowable<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    static NetError toNetError(Throwable e) {
        if (e instanceof NetError) {
            return (NetError) e;
        }
        if (e instanceof HttpException) {
            int code = ((HttpException) e).code();
            return new NetError(e, code == 401 || code == 403 ? NetError.AuthError : NetError.OtherError);
        }
        if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof JSONException) {
            return new NetError(e, NetError.ParseError);
        }
        if (e instanceof IOException) {
            return new NetError(e, NetError.NoConnectError);
        }
        return new NetError(e, NetError.OtherError);
    }
}
