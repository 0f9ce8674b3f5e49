/*
 * Applies a hot patch named by a scanned QR code. The JSON parameters give a URL at
 * dynamicdeploy.url, and a new thread fetches it with a GET request. The patch found at
 * data.hotpatch in the reply is handed to HotPatchManager with the source "scan".
 */
package com.taobao.cun.bundle.foundation.hotpatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import anetwork.channel.Network;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.Logger;
import com.taobao.updatecenter.hotpatch.HotPatchManager;
import com.taobao.updatecenter.query.PatchInfo;

public class HotpatchServiceImpl implements HotpatchService {


    @Override
    public void applyHotpatch(final Context context, String qrCodeParams) {
    	try {
    		 // A malformed string or a missing dynamicdeploy object throws here and is only logged
    		 // by the outer catch, so no thread is started.
    		 JSONObject params = JSONObject.parseObject(qrCodeParams);
	         final String remoteUrl = params.getJSONObject("dynamicdeploy").getString("url");
	         new Thread() {
	             public void run() {
	                 try {
	                     Network degradableNetwork = new DegradableNetwork(context);
						Request requestImpl = new RequestImpl(remoteUrl);
	                     requestImpl.setMethod("get");
	                     Response response = degradableNetwork.syncSend(requestImpl, null);
	                     int statusCode = response.getStatusCode();
	                     // Any non-negative status, including an error code such as 404, is
	                     // treated as a reply whose body gets parsed; parse failures land in the
	                     // inner catch.
	                     if (statusCode >= 0) {
	                         String hotPatchJsonStr = new String(response.getBytedata());
	                         //应用
	                         JSONObject data = JSONObject.parseObject(hotPatchJsonStr).getJSONObject("data").getJSONObject("hotpatch");
	                         PatchInfo patchInfo = PatchInfo.create(data);
	                         HotPatchManager.getInstance().dealPatchInfo(patchInfo,"scan");
	                     } else {
	                        // The toast is posted to the main looper because this code runs on the
	                        // worker thread.
	                        new Handler(Looper.getMainLooper()).post(new Runnable() {
	                            @Override
	                            public void run() {
	                                Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
	                            }
	                        });
	                         Logger.e("qrcode","hotpatch get error ，statusCode = " + statusCode);
	                     }
	                 } catch (Exception e) {
                         Logger.e("qrcode","hotpatch get error",e);
	                 }
	             }
	         }.start();
	    }catch (Exception e) {
             Logger.e("qrcode","hotpatch get error",e);
	    }
    }


}
