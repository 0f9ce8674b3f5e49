/*
 * Decides whether to show the home notice dialog that HomeNoticeModel loads from configuration,
 * and shows it. Two limits apply. One is a minimum gap between shows, kept in the static
 * lastLoadTime. The other is a cap on shows per notice, kept as an int counter under noticeKey in
 * HomeSpCacheUtil's preferences. When both allow it, the app routes to any routeTab, builds a
 * two-button dialog and traces the show and the clicks under the home page.
 */
package com.alibaba.cun.assistant.module.home.tools;

import android.app.Activity;
import android.view.View;

import com.alibaba.cun.assistant.module.home.model.HomeNoticeModel;
import com.alibaba.cun.assistant.module.home.model.bean.CunPartnerNoticeMsg;
import com.alibaba.cun.assistant.work.widget.CunPartnerDialog;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.StringUtil;

public class NoticeUtil {
    /**
     * Starts at zero, so the gap check passes on the first call after the process starts; being
     * static, it lasts only as long as the process.
     */
    private static long lastLoadTime = 0 ;

    public static void loadNotice(final Activity context){
        HomeNoticeModel.getNoticeDataFromConfig(new HomeNoticeModel.NoticeCallback() {
            @Override
            public void onSuccess(final CunPartnerNoticeMsg noticeMsg) {
                if(noticeMsg == null){
                    return;
                }
                // Default gap of 30 minutes, replaced by showIntervalMinute when the config
                // supplies one.
                int intervalMinute = 30;
                // A non-numeric showIntervalMinute or noticeCount throws NumberFormatException,
                // which the empty catch absorbs, so no dialog appears.
                try {
                    if(StringUtil.isNotBlank(noticeMsg.showIntervalMinute)){
                        intervalMinute = Integer.parseInt(noticeMsg.showIntervalMinute);
                    }
                    // Minutes are turned into milliseconds: the default 30 gives 30*60*1000 =
                    // 1800000, so a second call within half an hour returns early.
                    if(System.currentTimeMillis()-lastLoadTime < intervalMinute*60*1000){
                        return;
                    }
                    // Defaults to 0 when nothing is stored; with noticeCount "3", shows are
                    // allowed while the stored count is 0, 1 or 2.
                    int hasShowNum = HomeSpCacheUtil.getInstance().getSharedPreferences().getInt(noticeMsg.noticeKey, 0);
                    if(hasShowNum<Integer.parseInt(noticeMsg.noticeCount)){
                        ++hasShowNum;
                        final int finalHasShowNum = hasShowNum;
                        // The gap timer restarts as soon as the dialog is about to show, whether
                        // or not a button is pressed later.
                        lastLoadTime = System.currentTimeMillis();
                        if(StringUtil.isNotBlank(noticeMsg.routeTab)){
                            BundlePlatform.route(context,noticeMsg.routeTab,null);
                            HomeTraceUtil.widgetUsed(HomeTraceUtil.TracePage.HOME,HomeTraceUtil.TraceWidget.CunPartnerOrangeRoute,null);
                        }
                        new CunPartnerDialog.Builder()
                                .setTitle(noticeMsg.title).setContent(noticeMsg.content).setLeftButtonTextColor("#cccccc")
                                .setImageUrl(noticeMsg.imageUrl)
                                .setLeftButtonText(noticeMsg.leftBtn, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HomeTraceUtil.widgetUsed(HomeTraceUtil.TracePage.HOME,HomeTraceUtil.TraceWidget.CunPartnerLeftBtnClick,null);
                                        if(StringUtil.isNotBlank(noticeMsg.leftBtnRouteUrl)){
                                            BundlePlatform.route(context,noticeMsg.leftBtnRouteUrl,null);
                                        }
                                        // The incremented count is saved only by the two button
                                        // handlers, so a show counts toward noticeCount only after
                                        // a button is pressed.
                                        HomeSpCacheUtil.getInstance().getSharedPreferences().edit().putInt(noticeMsg.noticeKey, finalHasShowNum).apply();
                                    }
                                })
                                .setRightButtonText(noticeMsg.rightBtn, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        HomeTraceUtil.widgetUsed(HomeTraceUtil.TracePage.HOME,HomeTraceUtil.TraceWidget.CunPartnerRightBtnClick,null);
                                        if(StringUtil.isNotBlank(noticeMsg.rightBtnRouteUrl)){
                                            BundlePlatform.route(context,noticeMsg.rightBtnRouteUrl,null);
                                        }
                                        HomeSpCacheUtil.getInstance().getSharedPreferences().edit().putInt(noticeMsg.noticeKey, finalHasShowNum).apply();
                                    }
                                }).build().show(context);
                        HomeTraceUtil.widgetUsed(HomeTraceUtil.TracePage.HOME,HomeTraceUtil.TraceWidget.CunPartnerNoticeShow,null);
                    }
                }catch (Exception e){

                }
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }
}
