/*
 * Adapts an upload callback: a success result holding one JSON string is parsed into a MessageItem
 * carrying the image URL and thumbnail and passed on, while progress and errors are forwarded
 * unchanged to the wrapped callback. Any parse failure or unexpected result shape becomes onError
 * with code 254.
 */
package com.alibaba.mobileim.channel.helper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  上传图片接受服务器返回json数据的解析类
 *
 */
public class UploadImageJsonInterpret implements IWxCallback {
    private IWxCallback jsonInterpret;
    private static final String TAG = "UploadImageJsonInterpret";

    public UploadImageJsonInterpret(IWxCallback mCallback) {
        jsonInterpret = mCallback;
    }

    @Override
    public void onSuccess(Object... result) {
        // Only a single non-null argument is parsed; zero arguments, several arguments or a null
        // value skip parsing and fall through to the 254 error below.
        if (result != null && result.length == 1 && result[0] != null) {
            String jsonData = (String)result[0];
            try {
                WxLog.d(TAG, jsonData);
                JSONObject root = new JSONObject(jsonData);
                JSONObject data = root.getJSONObject("data");

                int type = data.getInt("type");
                String url = data.getString("url");
                // The thumbnail is optional: when it is absent the preview stays empty, and the
                // missing field is logged only when type is 1.
                String thumbnail = "";
                try {
                    thumbnail = data.getString("thumbnail");
                } catch (JSONException e1) {
                    if (type == 1)
                        WxLog.w(TAG, "onSuccess", e1);
                }

                MessageItem messageItem = new MessageItem();
                messageItem.setContent(url);
                messageItem.setPreviewUrl(thumbnail);
                jsonInterpret.onSuccess(messageItem);
                // Returning here stops a parsed response from also reporting the 254 error.
                return;
            } catch (JSONException e) {
                WxLog.e(TAG, e.getMessage(), e);
            }
        }
        jsonInterpret.onError(254, "");
    }

    @Override
    public void onProgress(int progress) {
        jsonInterpret.onProgress(progress);
    }

    @Override
    public void onError(int errCode, String description) {
        jsonInterpret.onError(errCode, description);
    }

}
