/*
 * Bridges JavaScript calls from a WindVane web view to local SQLite databases. execute maps the
 * query, insert, update, delete and exeSql actions to private methods. Each method parses the JSON
 * params into a model, checks it, and queues the work on one single-thread executor, so a page's
 * operations run one after another in submission order, off the caller's thread. Each task gets
 * its helper from getDbHelper, which caches one helper per database name in a shared map. Results
 * return through the callback as a "data" entry built by JsResult, and onDestroy shuts down the
 * executor and closes every cached helper.
 */
package com.tmall.ighw.wc.plugins;

import android.content.ContentValues;
import android.content.Context;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.webview.IWVWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tmall.ighw.logger.Logger;
import com.tmall.ighw.wc.annotations.Version;
import com.tmall.ighw.wc.plugins.sqlite.IDBHelper;
import com.tmall.ighw.wc.plugins.sqlite.WvCipherDbHelper;
import com.tmall.ighw.wc.plugins.sqlite.WvDbHelper;
import com.tmall.ighw.wc.plugins.sqlite.info.DBDeleteModel;
import com.tmall.ighw.wc.plugins.sqlite.info.DBInsertModel;
import com.tmall.ighw.wc.plugins.sqlite.info.DBOpenModel;
import com.tmall.ighw.wc.plugins.sqlite.info.DBSqlModel;
import com.tmall.ighw.wc.plugins.sqlite.info.DBUpdateModel;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Version(4)
public class WvDbPlugin extends WVApiPlugin {
    private static final String METHOD_QUERY = "query";
    private static final String METHOD_INSERT = "insert";
    private static final String METHOD_UPDATE = "update";
    private static final String METHOD_DELETE = "delete";
    private static final String METHOD_SQL = "exeSql";

    /**
     * Single worker thread, created lazily by initExecutorService; because all five operations
     * queue on it, database work from this plugin instance is serialized.
     */
    private ExecutorService executorService;
    /**
     * Keyed by database name and holding at most one helper per name; it is read and written only
     * inside the synchronized getDbHelper and closeDbHelper.
     */
    private Map<String, IDBHelper> wvDbHelperMap = new HashMap<>();

    /**
     * Converts one row map into ContentValues: strings stay strings, Integer, BigInteger and Long
     * become Long through their decimal text, and BigDecimal becomes double. Any other type, or a
     * null value, is skipped without error. For example, a String "x", an Integer 3 and a
     * BigDecimal 1.5 give "x", 3L and 1.5.
     */
    private static ContentValues from(Map<String, Object> value) {
        ContentValues contentValues = new ContentValues();
        for (String key : value.keySet()) {
            Object v = value.get(key);
            try {
                if (v instanceof String) {
                    contentValues.put(key, (String) v);
                } else if ((v instanceof Integer) || (v instanceof BigInteger) || (v instanceof Long)) {
                    // A BigInteger outside the long range makes parseLong throw; the catch prints
                    // it and drops only that key, and the loop goes on with the remaining keys.
                    contentValues.put(key, Long.parseLong(v + ""));
                } else if (v instanceof BigDecimal) {
                    contentValues.put(key, ((BigDecimal) v).doubleValue());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return contentValues;
    }

    @Override
    public void initialize(Context context, IWVWebView webView) {
        super.initialize(context, webView);
        initExecutorService();
    }

    /**
     * 初始化执行器，已存在时不重复创建
     */
    private void initExecutorService() {
        // execute calls this again before every action, so the executor exists even when
        // initialize has not run.
        if (this.executorService != null) {
            return;
        }
        this.executorService = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the executor taking new tasks before the cached helpers are closed.
        if (executorService != null) {
            executorService.shutdown();
        }
        closeDbHelper();
    }

    /**
     * Returns the cached helper for the database name, creating it on first use. It chooses the
     * cipher helper only when the model asks for encryption and WvCipherDbHelper reports itself
     * enabled. If the cached helper's version differs from the requested one (cached 1, request
     * 2), the old helper is closed and a new one replaces it under the same name. Only the version
     * is compared, so a later request with a different encrypt flag but the same version reuses
     * the existing helper. Synchronized because worker tasks and onDestroy reach the map from
     * different threads.
     */
    private synchronized IDBHelper getDbHelper(Context context, DBOpenModel dbInfo) {
        IDBHelper helper = wvDbHelperMap.get(dbInfo.getDbName());
        if (helper == null) {
            if(dbInfo.isEncrypt() && WvCipherDbHelper.isEnabled()) {
                helper = new WvCipherDbHelper(context,dbInfo);
            } else {
                helper = new WvDbHelper(context,dbInfo);
            }
            wvDbHelperMap.put(dbInfo.getDbName(), helper);
        } else if (helper.getVersion() != dbInfo.getVersion()) {
            helper.close();
            if(dbInfo.isEncrypt() && WvCipherDbHelper.isEnabled()) {
                helper = new WvCipherDbHelper(context,dbInfo);
            } else {
                helper = new WvDbHelper(context,dbInfo);
            }
            wvDbHelperMap.put(dbInfo.getDbName(), helper);
        }
        Logger.debug("WebView", "Hybrid", "database encrypt: " + (helper instanceof WvCipherDbHelper));
        return helper;
    }

    /**
     * Closes every cached helper and empties the map, so a later getDbHelper opens new ones.
     */
    private synchronized void closeDbHelper() {

        if (wvDbHelperMap.isEmpty()) {
            return;
        }
        for (IDBHelper helper : wvDbHelperMap.values()) {
            helper.close();
        }
        wvDbHelperMap.clear();
    }

    /**
     * Returns true for the five known actions and false for any other; the callback is answered
     * later from the worker thread, not in this call.
     */
    @Override
    public boolean execute(String action, final String params, final WVCallBackContext callBackContext) {
        switch (action) {
            case METHOD_QUERY:
                initExecutorService();
                query(params, callBackContext);
                return true;
            case METHOD_INSERT:
                initExecutorService();
                insert(params, callBackContext);
                return true;
            case METHOD_UPDATE:
                initExecutorService();
                update(params, callBackContext);
                return true;
            case METHOD_DELETE:
                initExecutorService();
                delete(params, callBackContext);
                return true;
            case METHOD_SQL:
                initExecutorService();
                exeSql(params, callBackContext);
                return true;
        }
        return false;
    }

    // 查询
    private void query(final String params, final WVCallBackContext callBackContext) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {

                WVResult wvResult = new WVResult();
                DBSqlModel sqlModel = JSON.parseObject(params, DBSqlModel.class);
                if (null != sqlModel && sqlModel.isValid()) {
                    try {
                        // The Context comes from the calling web view, and the helper is looked
                        // up, or rebuilt on a version change, on every call.
                        IDBHelper dbHelper = getDbHelper(callBackContext.getWebview().getContext(), sqlModel.getDbOpenModel());
                        // Null args are passed on as a null array, not as an empty one; the
                        // returned JSONArray of rows is wrapped with a success flag and message.
                        JSONArray json = dbHelper.query(sqlModel.getSql(), (sqlModel.getArgs() == null) ? null : sqlModel.getArgs().toArray(new String[]{}));
                        wvResult.addData("data", new JsResult(true, json, "查询成功").getJSON());
                        callBackContext.success(wvResult);
                    } catch (Throwable e) {
                        wvResult.addData("data", new JsResult(false, null, e.getMessage()).getJSON());
                        callBackContext.error(wvResult);
                    }
                } else {
                    wvResult.addData("data", new JsResult(false, null, "参数异常").getJSON());
                    callBackContext.error(wvResult);
                }
            }
        });

    }

    // 插入
    private void insert(final String params, final WVCallBackContext callBackContext) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {

                WVResult wvResult = new WVResult();
                DBInsertModel insertModel = JSON.parseObject(params, DBInsertModel.class);
                if (null != insertModel && insertModel.isValid()) {
                    try {
                        IDBHelper dbHelper = getDbHelper(callBackContext.getWebview().getContext(), insertModel.getDbOpenModel());
                        Long insertId = null;
                        // More than one row goes through insertWithTransaction, which gives no id,
                        // so the reply is {"id":null}; a single row uses insert and reports the
                        // returned id. An empty list reaches get(0), which throws, and the catch
                        // turns that into an error reply.
                        if (insertModel.getValuesList().size() > 1) {
                            List<ContentValues> values = new ArrayList<>();
                            for (Map<String, Object> map : insertModel.getValuesList()) {
                                values.add(from(map));
                            }
                            dbHelper.insertWithTransaction(insertModel.getTable(), values);
                        } else {
                            ContentValues values = from(insertModel.getValuesList().get(0));
                            insertId = dbHelper.insert(insertModel.getTable(), values);
                        }
                        JSONObject json = new JSONObject();
                        json.put("id", insertId);
                        JsResult result = new JsResult(true, json, "插入成功");
                        wvResult.addData("data", result.getJSON());
                        callBackContext.success(wvResult);
                    } catch (Throwable e) {
                        wvResult.addData("data", new JsResult(false, null, e.getMessage()).getJSON());
                        callBackContext.error(wvResult);
                    }
                } else {
                    wvResult.addData("data", new JsResult(false, null, "参数异常").getJSON());
                    callBackContext.error(wvResult);
                }
            }
        });

    }

    // 更新
    private void update(final String params, final WVCallBackContext callBackContext) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {

                WVResult wvResult = new WVResult();
                DBUpdateModel updateModel = JSON.parseObject(params, DBUpdateModel.class);
                if (null != updateModel && updateModel.isValid()) {
                    try {
                        IDBHelper dbHelper = getDbHelper(callBackContext.getWebview().getContext(), updateModel.getDbOpenModel());
                        // Values pass through the same type filter as inserts, so keys with
                        // unsupported types are left out of the update.
                        ContentValues v = from(updateModel.getValues());
                        Integer l = dbHelper.update(updateModel.getTable(), v, updateModel.getSelection(), (updateModel.getSelectionArgs() == null) ? null : updateModel.getSelectionArgs().toArray(new String[]{}));
                        JSONObject json = new JSONObject();
                        // The helper's returned integer is sent to the page under the key "count".
                        json.put("count", l);
                        JsResult result = new JsResult(true, json, "更新成功");
                        wvResult.addData("data", result.getJSON());
                        callBackContext.success(wvResult);
                    } catch (Throwable e) {
                        wvResult.addData("data", new JsResult(false, null, e.getMessage()).getJSON());
                        callBackContext.error(wvResult);
                    }
                } else {
                    wvResult.addData("data", new JsResult(false, null, "参数异常").getJSON());
                    callBackContext.error(wvResult);
                }
            }
        });
    }

    // 执行sql
    private void exeSql(final String params, final WVCallBackContext callBackContext) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {

                WVResult wvResult = new WVResult();
                DBSqlModel sqlModel = JSON.parseObject(params, DBSqlModel.class);
                if (null != sqlModel && sqlModel.isValid()) {
                    try {
                        IDBHelper dbHelper = getDbHelper(callBackContext.getWebview().getContext(), sqlModel.getDbOpenModel());
                        // The statement produces no rows, so on success the callback is answered
                        // without any data.
                        dbHelper.exeSql(sqlModel.getSql(), (sqlModel.getArgs() == null) ? null : sqlModel.getArgs().toArray(new String[]{}));
                        callBackContext.success();
                    } catch (Throwable e) {
                        wvResult.addData("data", new JsResult(false, null, e.getMessage()).getJSON());
                        callBackContext.error(wvResult);
                    }
                } else {
                    wvResult.addData("data", new JsResult(false, null, "参数异常").getJSON());
                    callBackContext.error(wvResult);
                }
            }
        });
    }


    /**
     * Deletes the rows that match the selection and its optional arguments on the worker thread,
     * then replies with the helper's returned integer as "count".
     */
    private void delete(final String params, final WVCallBackContext callBackContext) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                WVResult wvResult = new WVResult();
                DBDeleteModel deleteModel = JSON.parseObject(params, DBDeleteModel.class);
                if (null != deleteModel && deleteModel.isValid()) {
                    try {
                        IDBHelper dbHelper = getDbHelper(callBackContext.getWebview().getContext(), deleteModel.getDbOpenModel());
                        Integer l = dbHelper.delete(deleteModel.getTable(), deleteModel.getSelection(), (deleteModel.getSelectionArgs() == null) ? null : deleteModel.getSelectionArgs().toArray(new String[]{}));
                        JSONObject json = new JSONObject();
                        json.put("count", l);
                        JsResult result = new JsResult(true, json, "删除成功");
                        wvResult.addData("data", result.getJSON());
                        callBackContext.success(wvResult);
                    } catch (Throwable e) {
                        wvResult.addData("data", new JsResult(false, null, e.getMessage()).getJSON());
                        callBackContext.error(wvResult);
                    }
                } else {
                    wvResult.addData("data", new JsResult(false, null, "参数异常").getJSON());
                    callBackContext.error(wvResult);
                }
            }
        });
    }
}
