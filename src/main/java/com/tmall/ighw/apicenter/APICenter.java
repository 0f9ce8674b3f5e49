/*
 * One process-wide instance: init builds it once from a Config, and getInstance throws until then.
 * Each method called on a proxy made by create goes to invokeApi. invokeApi parses the Method once
 * into a cached RequestFactory, then looks up an adapter and a converter on every call, and wraps
 * a new MtopCall. Lookups take the first factory that answers non-null, so factories a caller adds
 * can claim any return or body type ahead of the built-in ones.
 */
package com.tmall.ighw.apicenter;

import android.content.Context;
import com.alibaba.android.common.ServiceProxyFactory;
import com.tmall.ighw.apicenter.adapter.rxjava.RxJavaCallAdapterFactory;
import com.tmall.ighw.apicenter.converter.BuiltInConverters;
import com.tmall.ighw.apicenter.converter.FastJsonConverterFactory;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Makes gateway calls from interfaces whose methods carry @API and @Field: create returns an
 * implementation whose methods build an MtopCall and hand it to the first call adapter that takes
 * the method's return type, with the first converter that takes its body type.
 */
public class APICenter {
    public static final String TAG = "APICenter";

    private static volatile APICenter instance;

    /**
     * Adapters and converters, tried in order after the ones a caller adds. By default an
     * APICall<T> is returned as it is and RxJava types are made by RxJavaCallAdapterFactory;
     * JSONObject and Void bodies by BuiltInConverters, any other by FastJsonConverterFactory.
     */
    public static class Config {
        /**
         * Both lists keep insertion order, which the constructor copies as the lookup order.
         */
        final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
        final List<Converter.Factory> converterFactories = new ArrayList<>();

        public Config addCallAdapterFactory(CallAdapter.Factory factory) {
            callAdapterFactories.add(factory);
            return this;
        }

        public Config addConverterFactory(Converter.Factory factory) {
            converterFactories.add(factory);
            return this;
        }
    }

    private final Context context;
    private final List<CallAdapter.Factory> callAdapterFactories = new ArrayList<>();
    private final List<Converter.Factory> converterFactories = new ArrayList<>();
    /**
     * Shared by all proxies this instance makes. The concurrent map lets proxies on different
     * threads read and fill it together.
     */
    private final Map<Method, RequestFactory> requestFactories = new ConcurrentHashMap<>();

    private APICenter(Context context, Config config) {
        this.context = context;
        callAdapterFactories.addAll(config.callAdapterFactories);
        // Takes only a parameterized APICall. A raw APICall returns null and falls through to the
        // next factories. For APICall<? extends User> the body type is User, the wildcard's upper
        // bound.
        callAdapterFactories.add(new CallAdapter.Factory() {
            @Override
            public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, APICenter apiCenter) {
                if (getRawType(returnType) != APICall.class || !(returnType instanceof ParameterizedType)) {
                    return null;
                }
                final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
                return new CallAdapter<Object, APICall<Object>>() {
                    @Override
                    public Type responseType() {
                        return responseType;
                    }

                    @Override
                    public APICall<Object> adapt(APICall<Object> call) {
                        // The call comes back unchanged, so the caller chooses execute or enqueue.
                        return call;
                    }
                };
            }
        });
        // The built-ins always follow the caller's factories, in this fixed order.
        callAdapterFactories.add(RxJavaCallAdapterFactory.create());
        converterFactories.addAll(config.converterFactories);
        converterFactories.add(new BuiltInConverters());
        converterFactories.add(FastJsonConverterFactory.create());
    }

    public static synchronized void init(Config config) {
        // Later init calls are ignored along with their Config. The lock keeps two threads from
        // each building an instance, and the volatile field lets getInstance read without the
        // lock.
        if (instance == null) {
            instance = new APICenter(ServiceProxyFactory.getProxy().getApplicationContext(), config);
        }
    }

    public static APICenter getInstance() {
        if (instance == null) {
            throw new IllegalStateException("APICenter.init has not been called");
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Object methods such as toString and hashCode are answered by the handler
                        // object, not by the proxy.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        // Proxy passes null for a method with no parameters. The empty array means
                        // later code always gets an array.
                        return invokeApi(method, args == null ? new Object[0] : args);
                    }
                });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private Object invokeApi(Method method, Object[] args) {
        RequestFactory factory = requestFactories.get(method);
        // Two threads that miss at once may both parse, and the later put is the one kept.
        if (factory == null) {
            factory = RequestFactory.parse(this, method);
            requestFactories.put(method, factory);
        }
        CallAdapter adapter = callAdapter(method);
        // The converter is chosen by the adapter's body type. A method returning Observable<User>
        // therefore needs a converter for User, not for Observable.
        Converter<MtopResponse, ?> converter = converter(adapter.responseType(), method.getAnnotations());
        // A new MtopCall is made per invocation, so each returned call is fresh even though the
        // RequestFactory is shared.
        return adapter.adapt(new MtopCall(factory, args, converter));
    }

    private CallAdapter<?, ?> callAdapter(Method method) {
        for (CallAdapter.Factory factory : callAdapterFactories) {
            CallAdapter<?, ?> adapter = factory.get(method.getGenericReturnType(), method.getAnnotations(), this);
            if (adapter != null) {
                return adapter;
            }
        }
        // This is thrown when the method is first called, not when create runs.
        throw new IllegalArgumentException("no call adapter for " + method.getGenericReturnType());
    }

    private Converter<MtopResponse, ?> converter(Type type, Annotation[] annotations) {
        for (Converter.Factory factory : converterFactories) {
            Converter<MtopResponse, ?> converter = factory.responseBodyConverter(type, annotations, this);
            if (converter != null) {
                return converter;
            }
        }
        throw new IllegalArgumentException("no converter for " + type);
    }
}
