/*
 * Decides what to do with a scanned code: a link parsed locally is routed inside the app, plain
 * text is shown in a dialog with a copy button, and codes matching the server pattern go to the
 * parse service first. The server reply, delivered to ParseCodeApiCallback, again chooses between
 * routing, local parsing and the text dialog. handleResult stores the context that routing and
 * dialogs use, so it must run before the other public methods. At most one dialog is open at a
 * time, tracked in mDialog.
 */
package com.taobao.cun.service.qrcode.util;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.view.View;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.network.ApiExecutor;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.WeakReferenceApiCallback;
import com.taobao.cun.network.NetworkManager;
import com.taobao.cun.service.qrcode.QrcodeInnerConstants;
import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.proxy.ParseCodeProxy;
import com.taobao.cun.service.qrcode.proxy.mtops.ParseCodeResponse;
import com.taobao.cun.service.qrcode.proxy.mtops.ParseCodeResponseData;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;
import com.taobao.taobao.scancode.v2.result.MaType;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class QrcodeHelper {
    private Context context;

    private final String TAG = "QrcodeUtil";

    /**
     * Non-null while a result dialog is open; cleared only by dismissDialog, which both dialog
     * buttons call.
     */
    private Dialog mDialog;

    private static final int TYPE_GOTO_OUTER_BROWSER = 1;// 跳转外部浏览器
    private static final int TYPE_NO_NETWORK = 2;// 没有网络
    private static final int TYPE_RESPONSE_TEXT = 3;// 返回文本

    /**
     * Request id passed to ParseCodeProxy and checked again in onSuccess.
     */
    private static final int MSG_PARSE_CODE = 1;//解析二维码

    /**
     * 判断返回码类型，分别作出不同响应
     * @param scanResult 原始扫码结果
     * @param maType 码类型
     */
    public void handleResult(Context context, String scanResult, MaType maType) {
        //不处理空结果
        if(scanResult == null) {return;}
        if (context == null) {
            Logger.e(TAG, "context null");
            return;
        }
        Logger.v(TAG,"scan result = " +scanResult );
        this.context = context;

        // The pattern comes from the config center key server_list_pattern, with a built-in
        // default, and is compiled on every call.
        Pattern urlPattern = Pattern.compile(BundlePlatform.getService(ConfigCenterService.class).getConfig("server_list_pattern",QrcodeInnerConstants.DEFAULT_SERVER_PATTERN));
        // matches() needs the whole scan string to match. Local parsing follows only when this
        // misses and the discern type is not 0xff; a pattern hit or a discern type of 0xff always
        // goes to the server.
        boolean result = urlPattern.matcher(scanResult).matches();

        //未命中服务端解析规则时在本地解析
        if(!result && maType.getDiscernType() != 0xff){

            Logger.v(TAG,"parse by local");
            parseResult(scanResult);
            return;
        }

        //调用服务
        Logger.v(TAG,"parse by server");
        // The server gets the app id, the raw code and a codeType derived from the MaType.
        Map<String,Object> parms=new HashMap<>();
        parms.put("appId", QrcodeInnerConstants.APP_ID);
        parms.put("code", scanResult);
        parms.put("codeType",QrcodeInnerConstants.parseMaType(maType));

        // The callback holds this helper weakly; if the helper has been collected, onSuccess shows
        // an error toast instead of acting.
        ApiExecutor apiExecutor = ParseCodeProxy.parseCode(MSG_PARSE_CODE,new ParseCodeApiCallback(this),parms);

    }



    /**
     * 解析请求成功之后，跳转页面
     */
    public void routerWithParams(String url){

        // Keeps the existing query and appends from=qrcode, so a query of ?id=1 becomes
        // ?id=1&from=qrcode.
        Uri uri=Uri.parse(url);
        Uri newUri = uri.buildUpon()
                .appendQueryParameter("from","qrcode")
                .build();

        String newUrl=newUri.toString();
        Logger.w(TAG,"uri = " +"" +newUrl);
        BundlePlatform.router(context,newUrl);
    }


    /**
     * 解析扫码内容：带scheme则路由跳转，否则显示文本
     */
    public void parseResult(String codeContent) {

        String url = null;
        try {
            // URI.create throws IllegalArgumentException for text that is not a valid URI, e.g.
            // text with spaces, which leaves url null; getScheme is null for text without a scheme
            // such as "hello".
            url = URI.create(codeContent).getScheme();
        }catch (IllegalArgumentException e) {
            Logger.e("qrcode", "not a url,url = " + url);
        }

        // Any scheme leads to routing, e.g. "tel:123" has scheme "tel"; text without one, or text
        // that failed to parse, goes to the copy dialog.
        if (url!=null){
            String scheme = url;
            if(scheme==null||scheme.trim().length()==0){
                showResultDialog(codeContent, TYPE_RESPONSE_TEXT);
            }else {
                //跳转H5

                routerWithParams(codeContent);

            }
        }else {
            //直接显示文本
            showResultDialog(codeContent, TYPE_RESPONSE_TEXT);
            return;
        }
    }

    private void showResultDialog(final String codeString, final int type) {

        // Ignores new results while one dialog is still open.
        if(mDialog != null)
            return;

        String mRightButtonText = null;
        switch(type) {
            case TYPE_GOTO_OUTER_BROWSER:
                mRightButtonText = context.getString(R.string.qr_dialog_goto);
                break;
            case TYPE_NO_NETWORK:
                mRightButtonText = context.getString(R.string.qr_dialog_setting);
                break;
            case TYPE_RESPONSE_TEXT:
                mRightButtonText = context.getString(R.string.qr_dialog_copy);
                break;
            default:
                break;
        }

        mDialog = UIHelper.showAliInfoDialog(context, //
                context.getString(R.string.qr_dialog_title), codeString,//
                context.getString(R.string.qr_dialog_left), new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dismissDialog();
                    }
                }, mRightButtonText, new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        dismissDialog();

                        // Each right-button action runs after the dialog is dismissed: it opens
                        // the code as a URI in a view intent, opens wireless settings, or copies
                        // the text and shows a success toast.
                        switch(type) {
                            case TYPE_GOTO_OUTER_BROWSER: {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(codeString));
                                context.startActivity(intent);
                                break;
                            }
                            case TYPE_NO_NETWORK: {
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                context.startActivity(intent);
                                break;
                            }
                            case TYPE_RESPONSE_TEXT: {
                                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                                cm.setText(codeString);
                                UIHelper.showToastByType(context, UIHelper.TOAST_TYPE_SUCCESS,//
                                        context.getString(R.string.qr_copy_success));
                                break;
                            }
                            default:
                                break;
                        }
                    }
                });
    }

    public void dismissDialog() {
        // Nulling the field lets showResultDialog open the next dialog.
        if(mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Inner class that holds its QrcodeHelper weakly through WeakReferenceApiCallback, read back
     * with getParent.
     */
    class ParseCodeApiCallback extends WeakReferenceApiCallback<QrcodeHelper> {

        public ParseCodeApiCallback(QrcodeHelper parent){
            super(parent);
        }

        @Override
        public void prepare(int requestCode, ApiExecutor apiExecutor) { }

        @Override
        public void onFailure(int requestCode, ResponseMessage error) {

            //网络问题就弹出设置网络模块
            if(NetworkManager.netType == NetworkManager.NETTYPE_NONETWORK){
                // The check reads NetworkManager's shared network type, not the error; only the
                // no-network case gets the settings dialog.
                showResultDialog(context.getString(R.string.qr_no_network_content), TYPE_NO_NETWORK);
            }else{
                UIHelper.showToastAsCenter(context,error.genMessage());
            }
        }

        @Override
        public void onSuccess(int requestCode, @NonNull Object data, Object... responseBase) {
            QrcodeHelper parent = getParent();
            if(parent == null){
                UIHelper.showToastAsCenter(context,"对不起,页面处理错误");
                return;
            }

            // Only MSG_PARSE_CODE is handled; other request codes do nothing.
            switch(requestCode) {
                case MSG_PARSE_CODE:
                    // The reply's type picks the next step: "route" or "internal" routes codeUri
                    // with from=qrcode, "external" feeds content back into local parsing, and any
                    // other value, including null, shows content as copyable text.
                    ParseCodeResponseData parseCodeResponseData = ((ParseCodeResponse)data).getData();

                    Logger.v(TAG,String.format("codeUrl=%s,content=%s,type=%s",parseCodeResponseData.codeUri,parseCodeResponseData.content,parseCodeResponseData.type));

                    //跳转应用路由
                    if("route".equals(parseCodeResponseData.type)||"internal".equals(parseCodeResponseData.type)){
                        routerWithParams(parseCodeResponseData.codeUri);
                    }else if("external".equals(parseCodeResponseData.type)){
                        //url - 本地解析
                        parent.parseResult(parseCodeResponseData.content);
                    }else {
                        //文本显示
                        parent.showResultDialog(parseCodeResponseData.content,TYPE_RESPONSE_TEXT);
                    }
                    break;
            }
        }
    }


}
