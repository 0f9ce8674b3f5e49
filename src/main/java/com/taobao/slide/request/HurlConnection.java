/*
 * Sends an HTTP request through HttpURLConnection and reads the reply as UTF-8 text. setParams
 * must run before openConnection, because the query string is built from the params at that point.
 * openConnection must run before setMethod, addHeader and setBody, since they all use the
 * connection it creates. Choosing POST also enables output, which setBody needs.
 */
package com.taobao.slide.request;

import android.text.TextUtils;

import com.taobao.slide.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 使用HttpUrlConnection发送网络请求
 */
public class HurlConnection implements IConnection {

    //http连接
    private HttpURLConnection httpConnection;

    //请求参数
    private Map<String,String> params;

    @Override
    public void openConnection(String url) throws IOException {
        String encodedParams = CommonUtil.encodeQueryParams(params,"UTF-8");

        StringBuilder realUrlBuilder = new StringBuilder(url);
        // When the encoded parameters are empty, the URL is used as given, with no trailing '?'.
        if(!TextUtils.isEmpty(encodedParams)){
            realUrlBuilder.append('?');
            realUrlBuilder.append(encodedParams);
        }
        URL realUrl = new URL(realUrlBuilder.toString());
        httpConnection = (HttpURLConnection)realUrl.openConnection();
        // Connecting and each read give up after five seconds, and the failure reaches the caller
        // as an IOException.
        httpConnection.setConnectTimeout(5000);
        httpConnection.setReadTimeout(5000);
        //不使用Http缓存
        httpConnection.setUseCaches(false);
        httpConnection.setDoInput(true);
    }

    @Override
    public void setMethod(String method) throws ProtocolException {
        // A null or empty method is ignored, so the connection keeps its default method, GET.
        if(!TextUtils.isEmpty(method)){
            this.httpConnection.setRequestMethod(method);
            if("POST".equalsIgnoreCase(method)){
                this.httpConnection.setDoOutput(true);
            }
        }
    }

    @Override
    public void setParams(Map<String, String> params){
        this.params = params;
    }

    @Override
    public void addHeader(String k,String v){
        this.httpConnection.addRequestProperty(k,v);
    }

    @Override
    public void setBody(byte[] body) throws IOException {
        // getOutputStream needs doOutput, so setMethod("POST") must come before this call.
        DataOutputStream dos = new DataOutputStream(this.httpConnection.getOutputStream());
        dos.write(body);
        dos.flush();
        CommonUtil.close(dos);
    }

    @Override
    public Map<String, List<String>> getHeadFields(){
        return this.httpConnection.getHeaderFields();
    }

    @Override
    public int getResponseCode() throws IOException {
        return this.httpConnection.getResponseCode();
    }

    @Override
    public String getResponse() throws IOException {

        InputStream is = null;
        ByteArrayOutputStream bao = null;
        try {
            is = this.httpConnection.getInputStream();
            bao = new ByteArrayOutputStream();
            if(is != null) {
                byte[] buffer = new byte[2048];
                int readCount;
                while ((readCount = is.read(buffer)) != -1) {
                    bao.write(buffer, 0, readCount);
                }
            }
            // The whole body is buffered in memory before decoding, so an empty stream gives an
            // empty string.
            return new String(bao.toByteArray(), "UTF-8");
        }catch (IOException ex){
            throw ex;
        }finally {
            // The streams are closed in finally, so they are released whether reading succeeds or
            // throws.
            CommonUtil.close(is);
            CommonUtil.close(bao);
        }
    }

    @Override
    public void connect() throws IOException {
        this.httpConnection.connect();
    }

    @Override
    public void disconnect() {
        // The check lets disconnect be called even if openConnection never ran or failed part way.
        if(httpConnection != null) {
            this.httpConnection.disconnect();
        }
    }
}
