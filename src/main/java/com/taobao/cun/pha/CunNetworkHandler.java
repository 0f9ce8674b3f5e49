/*
 * Adapts the PHA container's network interface to the anetwork channel so that PHA requests run
 * synchronously through a DegradableNetwork. getStringSync calls requestSync with GET and turns
 * the body into a String only on a 200 reply, and requestSync builds the request, copies headers
 * and wraps the channel Response in CunNetworkResponse. Both return null when the SDK context is
 * missing or the send gives no response.
 */
package com.taobao.cun.pha;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import anetwork.channel.Header;
import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.network.INetworkHandler;
import com.taobao.pha.core.network.INetworkResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CunNetworkHandler implements INetworkHandler {

    private static final int STATUS_CODE_OK = 200;

    @Override
    public String getStringSync(@NonNull String url, Map<String, String> headers) {
        // Any status other than exactly 200 yields null, so a 204 or a 304 reply returns null just
        // like a failed request.
        INetworkResponse response = requestSync(url, "GET", headers);
        if (response != null && response.getStatusCode() == STATUS_CODE_OK) {
            return new String(response.getByteData());
        }
        return null;
    }

    @Override
    public INetworkResponse requestSync(@NonNull String url, String method, Map<String, String> headers) {
        // Without a PHA context no network can be built, so the method falls straight through to
        // return null.
        Context context = PHASDK.context();
        if (null != context) {
            Network network = new DegradableNetwork(context);
            Request request = new RequestImpl(url);
            // A null, empty or "GET" method leaves the request at its default method, and only
            // other values such as "POST" are set explicitly.
            if (!"GET".equals(method) && !TextUtils.isEmpty(method)) {
                request.setMethod(method);
            }
            List<Header> list = new ArrayList<>();
            // Headers are set only when a map is given, and the f-refer entry is written into that
            // same map, so the caller's map holds it afterwards.
            if (null != headers) {
                headers.put("f-refer", "cun_pha");
                for (final String key : headers.keySet()) {
                    list.add(new Header() {
                        @Override
                        public String getName() {
                            return key;
                        }

                        @Override
                        public String getValue() {
                            // The value is looked up from the map each time getValue is called,
                            // not copied when the Header is created.
                            return headers.get(key);
                        }
                    });
                }
                request.setHeaders(list);
            }
            // Blocks the calling thread until the channel returns, and the second argument passes
            // no context object to syncSend.
            Response response = network.syncSend(request, null);
            if (response != null) {
                return new CunNetworkResponse(response);
            }
        }
        return null;
    }

    /**
     * Thin wrapper that forwards status, body bytes and connection header fields straight from the
     * channel Response without copying them.
     */
    static class CunNetworkResponse implements INetworkResponse {

        final Response mResponse;

        CunNetworkResponse(@NonNull Response response) {
            mResponse = response;
        }

        @Override
        public int getStatusCode() {
            return mResponse.getStatusCode();
        }

        @Override
        public byte[] getByteData() {
            return mResponse.getBytedata();
        }

        @Override
        public Map<String, List<String>> getHeaders() {
            return mResponse.getConnHeadFields();
        }

    }

}
