/*
 * Fetches a resource with a synchronous network SDK request. The request is built from the
 * Request's URL, method and headers, plus the retry, timeout and redirect settings fixed at
 * construction. Only status 200 counts as success. The whole body is held in memory and wrapped as
 * a ResourceItem with no file path, typed by the response's Content-Type header.
 */
package com.tmall.ighw.cache.datasource;

import android.content.Context;
import android.text.TextUtils;

import anet.channel.util.StringUtils;

import anetwork.channel.Network;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.tmall.ighw.cache.Request;
import com.tmall.ighw.cache.ResourceItem;
import com.tmall.ighw.common.storage.IReadableStorage;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

public class RemoteDataSource implements IReadableStorage<Request, ResourceItem>{
    private Context mContext;
    private Network mNetwork;
    private int mRetryTimes;
    private int mConnTime;
    private int mReadTime;
    private boolean mFollowRedirects;

    public RemoteDataSource(Context context, int retryTimes, int connTime, int readTime, boolean followRedirects) {
        mContext = context.getApplicationContext();
        mNetwork = new DegradableNetwork(mContext);
        mRetryTimes = retryTimes;
        mConnTime = connTime;
        mReadTime = readTime;
        mFollowRedirects = followRedirects;
    }



    /**
     * Matches the header name case-insensitively and returns the first value of the last matching
     * entry. It returns null when the map or the key is empty or no entry matches.
     */
    private static String getSingleHeaderFieldByKey(Map<String, List<String>> headerMap, String key){
        if(headerMap==null || headerMap.isEmpty() || StringUtils.isBlank(key)){
            return null;
        }
        String singleHeaderField= null;
        List<String> list = null;
        for (Map.Entry<String, List<String>> entry : headerMap.entrySet()) {
            if(key.equalsIgnoreCase(entry.getKey())){
                list = entry.getValue();
            }
        }
        if(list != null && !list.isEmpty()){
            singleHeaderField = list.get(0);
        }

        return singleHeaderField;
    }


    @Override
    public ResourceItem get(Request request)  throws IOException {
        // Blocks the calling thread for the whole exchange.
        Response response = mNetwork.syncSend(buildReq(request.getUrl(), request.getMethod(), request.getRequestHeader()), null);

        int statusCode = response.getStatusCode();
        // Any other code, including an unfollowed redirect or a 304, is thrown as an IOException
        // carrying the status and the description.
        if (statusCode != HttpURLConnection.HTTP_OK) {
            String errorMsg = response.getDesc();
            throw new IOException("download failed. statusCode = " + statusCode + ", desc = " + errorMsg);
        }

        byte[] data = response.getBytedata();
        return new ResourceItem(new ByteArrayInputStream(data), null, getStorageId(), null,
                getSingleHeaderFieldByKey(response.getConnHeadFields(), "Content-Type"));
    }

    private anetwork.channel.Request buildReq(String url, String method, Map<String, String> headers) {
        anetwork.channel.Request req = new RequestImpl(url);
        // A null or empty method defaults to GET.
        req.setMethod(TextUtils.isEmpty(method) ? "GET" : method);
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                req.addHeader(key, headers.get(key));
            }
        }
        req.setRetryTime(mRetryTimes);
        req.setConnectTimeout(mConnTime);
        req.setReadTimeout(mReadTime);
        req.setFollowRedirects(mFollowRedirects);

        return req;
    }

    @Override
    public int getStorageId() {
        return ResourceItem.TYPE_NETWORK;
    }

}
