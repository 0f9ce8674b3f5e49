/*
 * Runs one Mtop network call per request on an AsyncTask and reports the result to an
 * IBusinessListener. The background step sends the call synchronously and parses the UTF-8 JSON
 * body into the class from getResponseCalzz(). It then recomputes the success flag. On the UI
 * thread, onSuccess receives the data, or onError receives an MtopResponse.
 */
package com.taobao.tao.recommend.common;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.io.UnsupportedEncodingException;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public abstract class BaseBusiness {
    /**
     * Fallback passed to onError when there was no response or no body, so the error callback
     * never receives a null MtopResponse.
     */
    public static final MtopResponse ERROR = new MtopResponse("ANDROID_SYS_NETWORK_ERROR", "网络请求异常");
    protected Context context;
    public BaseBusiness(Context context){
        this.context=context;
    }
    @TargetApi(3)
    protected void request(BaseRequest request, IBusinessListener listener) {
        // A fresh task is made for each call, since an AsyncTask can be executed only once.
        ApiTask task = new ApiTask().setBusinessListener(listener);
        task.execute(new BaseRequest[]{request});
    }

    /**
     * Target type for JSON parsing; the payload is read through its getData(), so that method must
     * return it.
     */
    protected abstract Class<? extends BaseResponse> getResponseCalzz();

    @TargetApi(3)
    public class ApiTask extends AsyncTask<BaseRequest, Void, BaseResponse> {
        /**
         * Holds the listener itself; when it is null, both callbacks are skipped.
         */
        private IBusinessListener listenerWeakReference = null;

        protected ApiTask() {
        }

        public ApiTask setBusinessListener(IBusinessListener listener) {
            listenerWeakReference = listener;
            return this;
        }

        @Override
        protected void onPostExecute(BaseResponse response) {
            super.onPostExecute(response);

            if (response.isApiSuccess) {
                if (listenerWeakReference != null) {
                    listenerWeakReference.onSuccess(response.data);
                }

            } else {
                if (listenerWeakReference != null) {
                    listenerWeakReference.onError(response.mtopResponse);
                }
            }
        }

        @Override
        protected BaseResponse doInBackground(BaseRequest... params) {

            BaseRequest request = params[0];

            MtopRequest mtopRequest = request.toMtopRequest();
            MtopBuilder mtopBuilder = Mtop.instance(context.mContext).build(mtopRequest, context.ttid).reqMethod(request.post ? MethodEnum.POST : MethodEnum.GET);
            if (request.wua) {
                mtopBuilder = mtopBuilder.useWua();
            }
            MtopResponse response = mtopBuilder.syncRequest();

            BaseResponse result= new BaseResponse();
            result.mtopResponse=response;
            // A null response or a missing body goes to the ERROR branch without any parsing.
            if(response!=null&&response.getBytedata()!=null){
                result.isApiSuccess=response.isApiSuccess();
                String content = null;
                try {
                    content = new String(response.getBytedata(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                try {
                    // Replaces result with the parsed object; on a parse exception, result keeps
                    // the earlier instance, whose data is null, so it is marked failed below.
                    result = JSON.parseObject(content, getResponseCalzz());
                } catch (Exception e) {
                    Log.e("Recommend", "BaseBusiness parse JSON", e);
                }


                if(result==null){
                    result=new BaseResponse();
                    result.isApiSuccess=false;
                }else{
                    result.isApiSuccess=response.isApiSuccess();
                    // An API success whose parsed object has no payload still counts as failure,
                    // and onError then gets the real response rather than ERROR.
                    if(result.getData()==null){

                        result.isApiSuccess=false;

                    }else{
                        // Copies the payload into the field that onPostExecute reads, which
                        // matters when the response class overrides getData().
                        result.data=result.getData();

                    }
                }
                // Set again because the parsed object replaced the instance filled in above.
                result.mtopResponse=response;
            }else{
                result.isApiSuccess=false;
                result.mtopResponse=ERROR;

            }

            return result;
        }
    }
}
