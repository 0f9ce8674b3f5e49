/*
 * Stand-in for the network SDK's HTTP client: each request runs through the interceptors of
 * InterceptorManager and then over the platform's HttpURLConnection.
 */
package anetwork.channel.degrade;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import anet.channel.bytes.ByteArray;
import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.interceptor.Callback;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.InterceptorManager;
import anetwork.channel.statist.StatisticData;

public class DegradableNetwork implements Network {
    private final Context context;

    public DegradableNetwork(Context context) {
        this.context = context;
    }

    @Override
    public Response syncSend(Request request, Object requestContext) {
        final Result result = new Result();
        anet.channel.request.Request.Builder builder = new anet.channel.request.Request.Builder()
                .setUrl(request.getUrl()).setMethod(request.getMethod())
                .setBody(request.getBodyEntry() == null ? null : request.getBodyEntry().getBytes())
                .setConnectTimeout(request.getConnectTimeout()).setReadTimeout(request.getReadTimeout());
        for (Param param : request.getParams()) {
            builder.addParam(param.getKey(), param.getValue());
        }
        for (Header header : request.getHeaders()) {
            builder.addHeader(header.getName(), header.getValue());
        }
        new RealChain(0, builder.build(), result, request).proceed(builder.build(), result);
        return result;
    }

    /**
     * The whole exchange, body included, finishes before this returns, and the body is then read
     * from memory; the SDK's connection instead streams a request that is still running.
     */
    public Connection getConnection(Request request, Object requestContext) {
        return new Connection(syncSend(request, requestContext));
    }

    /**
     * A future that has already completed, so cancelling what proceed returns stops nothing; the
     * SDK's future stands for the request while it is still running.
     */
    private static Future<?> done() {
        FutureTask<Object> task = new FutureTask<>(new Runnable() {
            @Override
            public void run() {
            }
        }, null);
        task.run();
        return task;
    }

    private static final class RealChain implements Interceptor.Chain {
        private final int index;
        private final anet.channel.request.Request request;
        private final Callback callback;
        private final Request original;

        RealChain(int index, anet.channel.request.Request request, Callback callback, Request original) {
            this.index = index;
            this.request = request;
            this.callback = callback;
            this.original = original;
        }

        @Override
        public anet.channel.request.Request request() {
            return request;
        }

        @Override
        public Callback callback() {
            return callback;
        }

        @Override
        public Future proceed(anet.channel.request.Request next, Callback nextCallback) {
            List<Interceptor> interceptors = InterceptorManager.getInterceptors();
            if (index < interceptors.size()) {
                return interceptors.get(index).intercept(new RealChain(index + 1, next, nextCallback, original));
            }
            send(next, nextCallback, original);
            return done();
        }
    }

    /**
     * Each request goes out once, on the calling thread, over HttpURLConnection; the request's
     * retry time and charset are never read here, whereas the SDK has its own transports besides
     * plain HTTP.
     */
    private static void send(anet.channel.request.Request request, Callback callback, Request original) {
        StatisticData stat = new StatisticData();
        stat.url = request.getUrlString();
        stat.host = request.getHost();
        long start = System.currentTimeMillis();
        int code;
        String desc;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getUrlString()).openConnection();
            connection.setConnectTimeout(request.getConnectTimeout());
            connection.setReadTimeout(request.getReadTimeout());
            connection.setInstanceFollowRedirects(original.getFollowRedirects());
            connection.setRequestMethod(request.getMethod());
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (request.getBodyBytes() != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(request.getBodyBytes());
                }
            }
            code = connection.getResponseCode();
            desc = connection.getResponseMessage();
            callback.onResponseCode(code, new HashMap<>(connection.getHeaderFields()));
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in != null) {
                byte[] buffer = new byte[8192];
                int index = 0;
                int read;
                try (InputStream stream = in) {
                    while ((read = stream.read(buffer)) > 0) {
                        byte[] chunk = new byte[read];
                        System.arraycopy(buffer, 0, chunk, 0, read);
                        stat.totalSize += read;
                        callback.onDataReceiveSize(index++, connection.getContentLength(), new ByteArray(chunk, read));
                    }
                }
            }
        } catch (IOException | RuntimeException e) {
            code = -1;
            desc = String.valueOf(e);
        }
        stat.resultCode = code;
        stat.oneWayTime_ANet = System.currentTimeMillis() - start;
        callback.onFinish(new DefaultFinishEvent(code, desc, request, stat));
    }

    /** The last callback of the chain: collects the answer. */
    static final class Result implements Callback, Response {
        private int statusCode;
        private String desc;
        private Map<String, List<String>> headers = new HashMap<>();
        private final ByteArrayOutputStream data = new ByteArrayOutputStream();

        @Override
        public void onResponseCode(int code, Map<String, List<String>> headers) {
            this.statusCode = code;
            if (headers != null) this.headers = headers;
        }

        @Override
        public void onDataReceiveSize(int index, int total, ByteArray bytes) {
            data.write(bytes.getBuffer(), 0, bytes.getDataLength());
        }

        @Override
        public void onFinish(DefaultFinishEvent event) {
            statusCode = event.getHttpCode();
            desc = event.getDesc();
        }

        @Override
        public int getStatusCode() {
            return statusCode;
        }

        @Override
        public String getDesc() {
            return desc;
        }

        @Override
        public byte[] getBytedata() {
            return data.toByteArray();
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            return headers;
        }

        @Override
        public Throwable getError() {
            return statusCode < 0 ? new IOException(desc) : null;
        }

    }
}
