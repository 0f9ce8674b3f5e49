/*
 * Drives the preview screen. It builds a DinamicXEngine for module "cun" with two event handlers,
 * attaches the adapter to the activity's list and starts a refresh. Each refresh downloads a JSON
 * array from the URL given as the preview parameter on a background thread. On the main thread it
 * then requests the templates and passes the array to the adapter. When the engine reports
 * template updates or finished downloads, stale type mappings are dropped and the whole preview is
 * reloaded, so items that first showed blank are shown again once their templates exist.
 */
package com.alibaba.taobao.cun.cundynamic.dinamicx.container;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.taobao.cun.cundynamic.dinamicx.handler.DXCtOpenPageEventHandler;
import com.alibaba.taobao.cun.cundynamic.dinamicx.handler.DXCtToastEventHandler;
import com.alibaba.taobao.cun.cundynamic.dinamicx.model.CunDinamicxModel;
import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamicx.DXEngineConfig;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.monitor.DXAppMonitor;
import com.taobao.android.dinamicx.notification.DXNotificationResult;
import com.taobao.android.dinamicx.notification.DXTemplateUpdateRequest;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CunDinamicXPresenter implements IDXNotificationListener, XRecyclerView.LoadingListener {
    private CunDinamicXPreviewActivity activity;
    private DTemplateManager.CacheStrategy cacheStrategy;
    private String               module;
    private DinamicXEngine       dinamicXEngine;
    private CunDinamicXAdapter cunDinamicXAdapter;

    public CunDinamicXPresenter (CunDinamicXPreviewActivity activity) {
        this.activity = activity;
    }

    public void onCreate () {
        this.module = "cun";
        DXEngineConfig dxEngineConfig = new DXEngineConfig.Builder(module).withDowngradeType(1).build();
        this.dinamicXEngine = new DinamicXEngine(dxEngineConfig);
        // The handlers are registered under numeric event identifiers on this engine only, not
        // globally.
        this.dinamicXEngine.registerEventHandler(-822405931820526096L, new DXCtOpenPageEventHandler());
        this.dinamicXEngine.registerEventHandler(4731311119671791721L, new DXCtToastEventHandler());
        this.cunDinamicXAdapter = new CunDinamicXAdapter(activity, this.dinamicXEngine);
        // Registers this presenter for template notifications, which feed onNotificationListener.
        this.dinamicXEngine.registerNotificationListener(this);
        this.cacheStrategy = DTemplateManager.CacheStrategy.STRATEGY_DEFAULT;
        // The cache strategy is applied to the template manager of the same module as the engine.
        DTemplateManager.templateManagerWithModule(module).setCacheStrategy(cacheStrategy);
        DXAppMonitor.setMonitorLevel(1);
        // The adapter is attached before the first refresh so that loaded data has somewhere to
        // go.
        this.activity.getRecyclerView().setAdapter(cunDinamicXAdapter);
        this.activity.getRecyclerView().refresh();
    }


    private void loadPreviewData() {
        // A missing or blank preview parameter shows a toast and loads nothing.
        if (StringUtil.isBlank(activity.getPreviewParam())) {
            Toast.makeText(activity, "预览参数为空，无法预览", Toast.LENGTH_SHORT).show();
            return ;
        }
        downLoadMockData(activity.getPreviewParam());
    }

    @SuppressLint("StaticFieldLeak")
    private void downLoadMockData(String previewParam) {
        // Runs on the thread pool executor instead of AsyncTask's default serial one, so the
        // download does not wait behind other tasks.
        new AsyncTask<String, Void, JSONArray>() {

            @Override
            protected JSONArray doInBackground(String... params) {
                try {
                    OkHttpClient client = new OkHttpClient();
                    Request request = new Request.Builder().url(params[0]).build();
                    Response response = client.newCall(request).execute();
                    // A non-successful response or any exception yields null, which onPostExecute
                    // treats the same as an empty array.
                    if(response.isSuccessful()){
                        return JSON.parseArray(response.body().string());
                    }
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(JSONArray jsonObject) {
                // Empty or failed results still finish the refresh and notify the adapter, leaving
                // its previous data on screen.
                if (jsonObject == null || jsonObject.size() <= 0) {
                    Toast.makeText(activity, "预览数据为空", Toast.LENGTH_SHORT).show();
                    activity.getRecyclerView().refreshComplete();
                    cunDinamicXAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(activity, "获取mock数据成功", Toast.LENGTH_SHORT).show();
                    // Templates are requested before setData builds view types; items whose
                    // template the engine can't return yet get the blank type until a notification
                    // triggers a reload.
                    CunDinamicxModel.downLoadTemplate(activity, dinamicXEngine, jsonObject);
                    cunDinamicXAdapter.setData(jsonObject);
                    activity.getRecyclerView().refreshComplete();
                    cunDinamicXAdapter.notifyDataSetChanged();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, previewParam);
    }

    @Override
    public void onRefresh() {
        loadPreviewData();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Fills the list from a bundled asset file instead of the network, then finishes the refresh
     * the same way as a download.
     */
    public void loadDinamicNativeData() {
        cunDinamicXAdapter.setData(CunDinamicxModel.getDinamicXDataFromAssets(activity, dinamicXEngine, "cun_mock_data2.json"));
        activity.getRecyclerView().refreshComplete();
        cunDinamicXAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNotificationListener(DXNotificationResult dxNotificationResult) {
        Logger.d("dinamicX", "onNotificationListener");
        // Only a notification that carries update requests or finished templates causes a reload.
        if(dxNotificationResult.templateUpdateRequestList.size() > 0 || dxNotificationResult.finishedTemplateItems.size() > 0){
            for(DXTemplateUpdateRequest updateRequest :dxNotificationResult.templateUpdateRequestList){
                Logger.d("CunDinamicXPresenter", "onNotificationListener: " + updateRequest.item.name);
                // For update requests with reason 1000, the adapter forgets the template's type so
                // the reload fetches the template again.
                if(updateRequest.reason == 1000){
                    this.cunDinamicXAdapter.removeTemplate2Type(updateRequest.item.getIdentifier());
                }
            }
            // Reloads once per notification, not once per request.
            loadPreviewData();
        }
    }
}
