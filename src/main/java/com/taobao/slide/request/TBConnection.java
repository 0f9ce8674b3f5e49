/*
 * Sends an HTTP request through the anetwork library's DegradableNetwork and reads the reply as
 * UTF-8 text. openConnection builds the Request and copies in any params already set, so setParams
 * must run first. setMethod, addHeader and setBody then change that Request. connect sends it and
 * keeps the returned Connection. Until connect has run, the getters return 0 or null, and a
 * RemoteException from the Connection is either wrapped in IOException or ignored.
 */
package com.taobao.slide.request;

import android.content.Context;
import android.os.RemoteException;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.aidl.Connection;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.entity.StringParam;

import com.taobao.slide.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通过统一的网络库发送http请求
 */
public class TBConnection implements IConnection {

    private Context ctx;

    //请求
    private Request request;

    //连接
    private Connection connection;

    private DegradableNetwork degradableNetwork;

    //请求参数
    private Map<String,String> params;

    /**
     * The context is stored here and only used later, when openConnection creates the
     * DegradableNetwork.
     */
    TBConnection(Context ctx){
        this.ctx = ctx;
    }

    @Override
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    @Override
    public void openConnection(String url) {
        this.degradableNetwork = new DegradableNetwork(this.ctx);
        this.request = new RequestImpl(url);
        this.request.setCharset("UTF-8");
        this.request.setConnectTimeout(5000);
        this.request.setReadTimeout(5000);

        // Null or empty params leave the request without parameters. Each entry becomes one
        // StringParam.
        if(this.params != null && !this.params.isEmpty()){
            List<Param> paramList = new ArrayList<Param>();
            for(Map.Entry<String,String> e : this.params.entrySet()){
                paramList.add(new StringParam(e.getKey(),e.getValue()));
            }
            this.request.setParams(paramList);
        }
    }

    @Override
    public void setMethod(String method) {
        // Unlike the HttpURLConnection variant, the method is passed on without an empty check.
        // This needs openConnection to have built the request.
        this.request.setMethod(method);
    }

    @Override
    public void addHeader(String k,String v){
        this.request.addHeader(k,v);
    }

    @Override
    public void setBody(byte[] body){
        request.setBodyEntry(new ByteArrayEntry(body));
    }

    @Override
    public int getResponseCode() throws IOException {
        // Before connect there is no connection, so 0 stands in for a status code.
        if(connection == null){
            return 0;
        }
        try {
            return connection.getStatusCode();
        } catch (RemoteException ex) {
           // The RemoteException is wrapped so callers only handle IOException.
           throw new IOException(ex);
        }
    }

    @Override
    public String getResponse() throws IOException {

        if(connection == null){
            // Before connect this returns null rather than an empty string.
            return null;
        }

        ByteArrayOutputStream baos = null;
        ParcelableInputStream parcelableInputStream = null;

        try {
            baos = new ByteArrayOutputStream();
            parcelableInputStream = connection.getInputStream();
            if(parcelableInputStream != null) {
                byte[] bytes = new byte[2048];
                int len;
                while ((len = parcelableInputStream.read(bytes)) != -1) {
                    baos.write(bytes, 0, len);
                }
            }

            return new String(baos.toByteArray(),"UTF-8");
        } catch (RemoteException ex) {
           throw new IOException(ex);
        }finally {
            if(parcelableInputStream != null) {
                try {
                    // Errors while closing the stream are ignored so they cannot hide the result
                    // or an earlier exception.
                    parcelableInputStream.close();
                } catch (RemoteException e) {
                }
            }
            CommonUtil.close(baos);
        }
    }

    @Override
    public Map<String, List<String>> getHeadFields(){
        if(connection == null){
            return null;
        }
        try {
            return connection.getConnHeadFields();
        } catch (RemoteException e) {
            // A RemoteException gives null, the same result as having no connection.
            return null;
        }
    }

    @Override
    public void connect(){
        // The request must already exist, so openConnection has to run first. The connection is
        // stored for the getters and disconnect.
        connection = degradableNetwork.getConnection(request,null);
    }

    @Override
    public void disconnect(){
        // Does nothing before connect, and swallows cancel errors so disconnect never throws.
        try {
            if(connection != null) {
                connection.cancel();
            }
        } catch (RemoteException e) {
        }
    }
}
