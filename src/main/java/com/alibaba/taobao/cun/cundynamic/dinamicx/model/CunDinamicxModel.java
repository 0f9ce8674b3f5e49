/*
 * Turns page JSON whose "sections" entries each hold a "template" object (name, version, url) into
 * DXTemplateItem lists. It hands each list to a DinamicXEngine to download, then resets the
 * engine. getDinamicXDataFromAssets reads that JSON from an asset through readAssetFileContent,
 * skips bad entries and returns the sections array for rendering. downLoadTemplate does the same
 * for an already parsed array, building its items through getDinamicTemplate.
 */
package com.alibaba.taobao.cun.cundynamic.dinamicx.model;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CunDinamicxModel {
    /**
     * Each section must hold a "template" object with a numeric version; a malformed section
     * throws out of this method before anything is downloaded.
     */
    public static void downLoadTemplate(Context mContext, DinamicXEngine dinamicXEngine, JSONArray sections) {
        List<DXTemplateItem> list = new ArrayList<>(sections.size());
        for (JSONObject section : (Iterable<JSONObject>) (Iterable) sections) {
            DXTemplateItem dxTemplateItem = getDinamicTemplate(section);
            if (dxTemplateItem != null) {
                list.add(dxTemplateItem);
            }
        }
        //同步下载模板
        dinamicXEngine.downLoadTemplates(list);
        //清理Engine内部缓存
        dinamicXEngine.reset();
    }

    /**
     * Unlike the asset path, nothing is defaulted here: a missing template object throws
     * NullPointerException, and a blank, missing or non-numeric version throws
     * NumberFormatException.
     */
    public static DXTemplateItem getDinamicTemplate(JSONObject section) {
        DXTemplateItem dxTemplateItem;
        dxTemplateItem = new DXTemplateItem();
        JSONObject template = section.getJSONObject("template");
        dxTemplateItem.name = template.getString("name");
        dxTemplateItem.version =Long.parseLong(template.getString("version"));
        dxTemplateItem.templateUrl = template.getString("url");
        return dxTemplateItem;
    }
    public static JSONArray getDinamicXDataFromAssets(Context mContext, DinamicXEngine dinamicXEngine, String fileName) {
        String content = readAssetFileContent(mContext, fileName);
        if (!TextUtils.isEmpty(content)) {
            JSONObject object = JSON.parseObject(content);
            // The cast expects "sections" to be a JSON array whose entries are JSON objects; any
            // other value there makes this method throw.
            JSONArray modules = (JSONArray) object.get("sections");
            if (object != null && modules != null &&  modules.size() > 0) {
                DXTemplateItem dxTemplateItem;
                List<DXTemplateItem> list = new ArrayList<>();
                for (Object m : modules) {
                    dxTemplateItem = new DXTemplateItem();
                    JSONObject template = (JSONObject) ((JSONObject) m).get("template");
                    try {
                        // A blank or absent version defaults to 1, so "" gives 1 and "12" gives
                        // 12. A non-numeric version throws inside the try, so only that entry is
                        // logged and skipped.
                        dxTemplateItem.version = StringUtil.isNotBlank(template.getString("version")) ?  Long.parseLong(template.getString("version")) : 1;
                        dxTemplateItem.name = template.getString("name");
                        dxTemplateItem.templateUrl = template.getString("url");
                        list.add(dxTemplateItem);
                    } catch (Exception e) {
                        Logger.e("getDinamicXDataFromAssets", e.getMessage());
                    }
                }
                // The download is timed in nanoseconds only for the log line below.
                long downloadtime = System.nanoTime();
                dinamicXEngine.downLoadTemplates(list);
                downloadtime = System.nanoTime() - downloadtime;
                Log.i("lx", "downloadTime=" + downloadtime);
                //清理Engine内部缓存
                dinamicXEngine.reset();
                // Returns the sections array that was read, including entries whose template was
                // skipped.
                return object.getJSONArray("sections");
            } else {
                Logger.w("CunDinamicxModel", "无数据或者数据格式出错了");
            }
        } else {
            Logger.w("CunDinamicxModel", "content ==null");
        }
        // Null means the asset was unreadable or empty, or it held no non-empty sections array.
        return null;
    }

    /**
     * 读取asset目录下文件。
     *
     * @return content
     */
    public static String readAssetFileContent(Context mContext, String fileName) {
        String result = null;
        //获取assets资源管理器
        AssetManager assetManager = mContext.getAssets();
        //通过管理器打开文件并读取
        try {
            // Reads the whole asset in one call, with the buffer sized by available(), and decodes
            // it as UTF-8; an IOException is printed and null is returned.
            InputStream is = assetManager.open(fileName);
            int length = is.available();
            byte[] buffer = new byte[length];
            is.read(buffer);
            return new String(buffer, "utf8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }
}
