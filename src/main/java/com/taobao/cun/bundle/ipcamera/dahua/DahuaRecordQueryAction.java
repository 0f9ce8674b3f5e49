/*
 * Queries a camera's locally stored recordings for a time window on behalf of the router and
 * returns up to the last ten as RecordInfo objects. queryRecordList validates the message and
 * hands this object to a background thread. run then makes two blocking API calls, first for the
 * record count and then for a range of records, and through over delivers either a list or an
 * error string to the callback. The cancel flag set by onCancel is checked only before the first
 * request. Each instance holds the state of one query, so it serves one call at a time.
 */
package com.taobao.cun.bundle.ipcamera.dahua;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.lechange.opensdk.api.LCOpenSDK_Api;
import com.lechange.opensdk.api.bean.QueryLocalRecordNum;
import com.lechange.opensdk.api.bean.QueryLocalRecords;
import com.lechange.opensdk.api.client.BaseRequest;
import com.lechange.opensdk.api.client.BaseResponse;
import com.taobao.cun.bundle.framework.invoke.InvokeCallback;
import com.taobao.cun.bundle.framework.invoke.InvokeTicket;
import com.taobao.cun.bundle.framework.router.RouterMessage;
import com.taobao.cun.bundle.ipcamera.PlayInfo;
import com.taobao.cun.bundle.ipcamera.RecordInfo;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.util.Logger;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 通过Router查询设备的本地录像列表
 */
@Keep
public class DahuaRecordQueryAction implements InvokeCallback.CancelListener, Runnable {

    /**
     * These fields are filled by queryRecordList and read by run on the background thread.
     */
    private PlayInfo playInfo;
    private String startTime;
    private String endTime;
    /**
     * Held weakly so the pending query does not keep a discarded callback alive; over drops the
     * result if the callback has been collected.
     */
    private WeakReference<InvokeCallback> callbackRef;
    private boolean cancel;

    @Keep
    public void queryRecordList(RouterMessage message, InvokeCallback callback) {
        try {
            // A parse failure leaves playInfo null, which the check below reports as a parameter
            // error.
            playInfo = JSON.parseObject(message.data.get("playInfo"), PlayInfo.class);
        } catch (Exception e) {
            //ignore error
        }
        startTime = message.data.get("startTime");
        endTime = message.data.get("endTime");
        if (playInfo == null || startTime == null || endTime == null) {
            callback.notifyFinish("参数错误");
            return;
        }
        callbackRef = new WeakReference<>(callback);
        // The cancel listener is registered before the task is queued, so run can see a cancel
        // that arrives before it starts.
        callback.listenCancel(this);
        callback.turnOnAsynModeWithProgress("获取历史记录...");
        ThreadPool.runonBackgroundThread(this);
    }

    /**
     * mErrorCode is 0 on success, 1 for a non-200 HTTP status and 2 for an API return code other
     * than "0".
     */
    private static class RetObject{
        public  int mErrorCode = 0;
        public  String mMsg;
        public Object resp;

    }

    /**
     * Wraps a blocking SDK request; an exception is logged and leaves resp null with mErrorCode 0,
     * so callers must test resp as well as the code.
     */
    private static RetObject request(BaseRequest request, int timeout){
        BaseResponse resp = null;
        RetObject retObject = new RetObject();
        try{
            resp = LCOpenSDK_Api.request(request,timeout);
            if(resp.getCode()==200){
                if(!resp.getApiRetCode().equals("0")) {
                    retObject.mErrorCode  = 2;
                }
                // The message is set even on success, because only the return code decides
                // mErrorCode.
                retObject.mMsg = "business errorcode: " + resp.getApiRetCode()+ ", error msg: " + resp.getApiRetMsg();
            }else{
                retObject.mErrorCode = 1;
                retObject.mMsg = "HTTP errorcode: " + resp.getCode()+ ", error msg: "
                        + resp.getDesc();
            }
        }
        catch (Exception e)
        {
            Logger.log(e);
        }
        retObject.resp = resp;
        return retObject;
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string in the default time zone into epoch milliseconds, and
     * returns -1 if the string cannot be parsed.
     */
    private static long str2TimeStamp(String timeStr){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(timeStr);
        } catch (ParseException e) {
            Logger.log(e);
        }
        return date==null?-1:date.getTime();
    }

    @Override
    public void onCancel(InvokeTicket invokeTicket) {
        cancel = true;
    }

    @Override
    public void run() {
        if(cancel) {
            return;
        }
        QueryLocalRecordNum queryLocalRecordNum = new QueryLocalRecordNum();
        // Both requests use the same token, device, channel and time window; only the second adds
        // queryRange.
        queryLocalRecordNum.data.token = playInfo.getToken();
        queryLocalRecordNum.data.beginTime = startTime;
        queryLocalRecordNum.data.channelId = String.valueOf(playInfo.getChannelId());
        queryLocalRecordNum.data.endTime = endTime;
        queryLocalRecordNum.data.deviceId = playInfo.getDeviceCode();
        RetObject retObject = request(queryLocalRecordNum,10000);
        QueryLocalRecordNum.Response queryLocalRecordNumRsp = (QueryLocalRecordNum.Response)retObject.resp;
        // A failed count request ends the query and reports the error code.
        if(retObject.mErrorCode!=0 || queryLocalRecordNumRsp == null || queryLocalRecordNumRsp.data == null){
            over("网络失败:"+retObject.mErrorCode);
            return;
        }
        // 只查询最近的10条录像
        int queryRangeStart = queryLocalRecordNumRsp.data.recordNum > 10 ? queryLocalRecordNumRsp.data.recordNum - 9  : 1;
        int queryRangeEnd = queryLocalRecordNumRsp.data.recordNum ;
        // With recordNum 25 the range string is 16-25, which is ten records; with 4 it is 1-4;
        // with 0 it is 1-0.
        String queryRange = String.valueOf(queryRangeStart) + "-" + String.valueOf(queryRangeEnd);

        QueryLocalRecords queryLocalRecords = new QueryLocalRecords();
        queryLocalRecords.data.token = playInfo.getToken();
        queryLocalRecords.data.beginTime = startTime;
        queryLocalRecords.data.channelId =  String.valueOf(playInfo.getChannelId());
        queryLocalRecords.data.queryRange = queryRange;
        queryLocalRecords.data.endTime = endTime;
        queryLocalRecords.data.deviceId = playInfo.getDeviceCode();
        RetObject recordRet = request(queryLocalRecords,10000);
        QueryLocalRecords.Response queryLocalRecordsRsp = (QueryLocalRecords.Response) recordRet.resp;
        // A null body and a null record list both count as failure.
        if(recordRet.mErrorCode!=0 || queryLocalRecordsRsp == null || queryLocalRecordsRsp.data == null || queryLocalRecordsRsp.data.records == null){
            over("网络请求失败:"+recordRet.mErrorCode);
            return;
        }

        List<RecordInfo> recordInfoList = new ArrayList<>();
        for(QueryLocalRecords.ResponseData.RecordsElement record : queryLocalRecordsRsp.data.records){
            RecordInfo recordInfo = new RecordInfo();
            recordInfo.setDeviceId(playInfo.getDeviceCode());
            recordInfo.setStartTime(str2TimeStamp(record.beginTime));
            recordInfo.setEndTime(str2TimeStamp(record.endTime));
            recordInfo.setDeviceKey(playInfo.getEncryptKey());
            recordInfo.setRecordID(record.recordId);
            recordInfo.setFileLength(record.fileLength);
            // A type string that matches none of these cases leaves the event type unset.
            switch (record.type){
                case "Manual":
                    recordInfo.setEventType(RecordInfo.RecordEventType.Manual);
                    break;
                case "All":
                    recordInfo.setEventType(RecordInfo.RecordEventType.All);
                    break;
                case "Event":
                    recordInfo.setEventType(RecordInfo.RecordEventType.Event);
                    break;
            }
            recordInfoList.add(recordInfo);
        }
        // Reverses the order the server returned before delivering the list.
        Collections.reverse(recordInfoList);
        over(recordInfoList);
    }

    /**
     * Delivers either the list or an error string to the callback, if the callback is still
     * reachable.
     */
    private void over(Object result){
        InvokeCallback callback = callbackRef.get();
        if(callback!=null){
            callback.notifyFinish(result);
        }
    }

}
