/*
 * Process-wide singleton that carries out order-list actions: the SMS notice, remarks, paying
 * through Alipay, and a villager's payment and package pickup. Requests and dialogs only hand back
 * a key, so the component and its view holder are parked in small LRU maps. Pickup and payment
 * entries are keyed by the component's hashCode, remark entries by main order id. The success
 * methods use the key to find the row, mutate its data in place and ask the holder to redraw.
 * Unsaved remark drafts live in a separate unbounded map until a remark succeeds.
 */
package com.taobao.cun.bundle.order.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.LruCache;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.alibaba.cun.assistant.work.account.AccountCAService;
import com.alibaba.cun.assistant.work.account.CunAddress;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.android.order.kit.event.EventParam;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.bundle.order.ServiceOrderPaymentResponse;
import com.taobao.cun.bundle.order.component.CunPartnerExtra;
import com.taobao.cun.bundle.order.component.CunVillagerComponent;
import com.taobao.cun.bundle.order.custom.CTPartnerVillagerHolder;
import com.taobao.cun.bundle.order.custom.CtOperateHolder;
import com.taobao.cun.bundle.order.ui.ServiceOrderCommentDialog;
import com.taobao.cun.bundle.order.ui.ServiceOrderPaymentDialog;
import com.taobao.cun.bundle.order.util.OrderTraceUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.event.HandlerParam;
import com.taobao.order.template.BasicInfo;

import java.util.HashMap;

public class ServiceOrderController {

    /**
     * Holder idiom: the JVM creates the instance when this nested class is first touched, lazily
     * and once.
     */
    static class ServiceOrderControllerInstance {
        private static final ServiceOrderController instance = new ServiceOrderController();

        private ServiceOrderControllerInstance() {
        }
    }

    /**
     * Holds at most 4 rows; if an entry is evicted before its callback arrives, the success method
     * finds nothing and silently skips the redraw.
     */
    private LruCache<Integer, Pair<CunVillagerComponent, CTPartnerVillagerHolder>> viewMapping = new LruCache<>(4);
    /**
     * Holds at most 3 remark targets, keyed by main order id, for commentSuccess to find.
     */
    private LruCache<String, Pair<StorageComponent, CtOperateHolder>> operMappings = new LruCache<>(3);
    /**
     * Draft remarks keyed by main order id; unlike the LRU maps it is not cleared by release.
     */
    public HashMap<String, String> commentCache = new HashMap<>();

    public static ServiceOrderController getInstance() {
        return ServiceOrderControllerInstance.instance;
    }

    /**
     * Drops the pending row mappings; any later callbacks for them then update nothing.
     */
    public void release() {
        viewMapping.evictAll();
        operMappings.evictAll();
    }

    /**
     * Dispatches a list-widget event by basicInfo.code. It needs an activity, a BasicInfo, a
     * storage component with fields and a non-blank mainOrderId. Unrecognized codes do nothing
     * beyond these checks.
     */
    public void handleEvent(EventParam param, HandlerParam handlerParam) {
        Context context = handlerParam.getAct();
        if (context == null) {
            return;
        }
        BasicInfo basicInfo = param.getBasicInfo();
        if (basicInfo == null) {
            UIHelper.showToast(context, R.drawable.toast_error, "缺少必要参数，请重启应用");
            return;
        }
        StorageComponent component = param.getStorageComponent();
        if (component != null && component.getFields() != null) {
            String mainOrderId = component.getFields().getString("mainOrderId");
            if (StringUtil.isBlank(mainOrderId)) {
                UIHelper.showToast(context, R.drawable.toast_error, "缺少必要参数，请稍后重试");
                return;
            }
            HashMap<String, String> trackParams = new HashMap<>();
            trackParams.put("mainOrderId", mainOrderId);
            if ("sOrderSMS".equals(basicInfo.code)) {
                OrderTraceUtil.widgetUsed("sOrderSMS", trackParams);
                // Passes no villagerMirrorId, so the request carries only the station and order
                // ids.
                notifyPackageAvailable(handlerParam.getAct(), mainOrderId, null);
            } else if("sOrderRemark".equals(basicInfo.code)) {
                OrderTraceUtil.widgetUsed("sOrderRemark", trackParams);
                // The holder comes from the "_holder" extra parameter; it is stored as is,
                // including null, for commentSuccess to use later.
                showCommentInput(context, component, (CtOperateHolder)param.getExtraParams().get("_holder"), mainOrderId);
            } else if ("sOrderHelpPay".equals(basicInfo.code)) {
                OrderTraceUtil.widgetUsed("sOrderHelpPay", trackParams);
                final CunPartnerExtra extra = component.getExtra();
                if (extra == null) {
                    UIHelper.showToast(context, R.drawable.toast_error, "缺少必要参数，请稍后重试");
                } else if (isAlipayInstalled()) {
                    // With a tradePayId it opens that trade's bill detail in Alipay; with a blank
                    // one it opens the general bill list.
                    RouterAnimHelper.route(context, StringUtil.isNotBlank(extra.tradePayId) ? String.format("alipays://platformapi/startApp?appId=20000090&actionType=toBillDetails&tradeNO=%s", extra.tradePayId) : "alipays://platformapi/startApp?appId=20000003&actionType=toBillList", null);
                } else {
                    // Alipay not installed: offers a download page; the cancel button has no
                    // listener and just closes the dialog.
                    UIHelper.showAliInfoDialog(context, "未找到手机支付宝", "现在是否下载安装", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A URI parse failure or a missing browser activity is swallowed, so
                            // tapping confirm then does nothing.
                            try {
                                Intent intent = Intent.parseUri("https://ds.alipay.com/?from=mobileweb", 0);
                                intent.setAction(Intent.ACTION_VIEW);
                                context.startActivity(intent);
                            } catch (Exception ignore) {
                            }
                        }
                    }, "取消", null);
                }
            }
        } else {
            UIHelper.showToast(context, R.drawable.toast_error, "缺少必要参数，请重启应用");
        }
    }

    /**
     * Stores the pair before showing the dialog so commentSuccess can find the row. The initial
     * text is the cached draft when it is non-blank, otherwise the component's memo, or "" when
     * there is no extra.
     */
    public void showCommentInput(Context context, StorageComponent component, CtOperateHolder holder, String mainOrderId) {
        operMappings.put(mainOrderId, new Pair<>(component, holder));
        ServiceOrderCommentDialog dialog = new ServiceOrderCommentDialog();
        String defaultComment = component.getExtra() != null ? component.getExtra().memo : "";
        dialog.show(context, mainOrderId, StringUtil.defaultIfBlank(getCacheComment(mainOrderId), defaultComment));
    }

    public void notifyPackageAvailable(final Context context, String mainTaobaoOrderId, @Nullable String villagerMirrorId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("stationId", getStationId());
        params.put("mainTaobaoOrderId", StringUtil.defaultIfBlank(mainTaobaoOrderId));
        // Sent only when non-blank; the handleEvent path always passes null here.
        if (StringUtil.isNotBlank(villagerMirrorId)) {
            params.put("villagerMirrorId", villagerMirrorId);
        }
        // Sent with a null response class; NotifyPackageCallback does not read the body.
        BundlePlatform.getService(ApiService.class).sendRequest("mtop.taobao.cuntao.serviceorder.noticeVillagerBySMS", "1.0", new NotifyPackageCallback(context, params), params, null);
    }

    /**
     * Returns silently unless the component, its PackageInfo and its PayInfo all exist. The dialog
     * gets the hashcode key under which payServiceOrder later looks up this row.
     */
    public void showPaymentInput(CunVillagerComponent component, final CTPartnerVillagerHolder holder) {
        if (component == null || component.getPackageInfo() == null || component.getPackageInfo().payInfo == null) {
            return;
        }
        HashMap<String, String> trackParams = new HashMap<>();
        trackParams.put("stationId", getStationId());
        trackParams.put("villagerSOrderId", StringUtil.defaultIfBlank(component.getPackageInfo().villagerSOrderId));
        OrderTraceUtil.widgetUsed("waitVillagerPay", trackParams);

        CunVillagerComponent.PayInfo payInfo = component.getPackageInfo().payInfo;
        final int hashcode = component.hashCode();
        viewMapping.put(hashcode, new Pair<>(component, holder));
        ServiceOrderPaymentDialog dialog = new ServiceOrderPaymentDialog();
        dialog.show(holder.getContext(), hashcode, payInfo);
    }

    public void pickupPackage(final CunVillagerComponent component, final CTPartnerVillagerHolder viewHolder) {
        if (component == null || component.getPackageInfo() == null) {
            return;
        }
        HashMap<String, String> trackParams = new HashMap<>();
        trackParams.put("stationId", getStationId());
        trackParams.put("villagerSOrderId", StringUtil.defaultIfBlank(component.getPackageInfo().villagerSOrderId));
        OrderTraceUtil.widgetUsed("waitVillagerPick", trackParams);
        // Fully opaque ARGB color applied to the villager's name and to both button labels.
        int color = 0xFF02C795;
        SpannableString title = new SpannableString("确认领件");
        SpannableString content = new SpannableString("确认 " + component.getPackageInfo().villagerName + " 要领取此件吗？");
        // The span starts after "确认 " (3 characters) and ends at name length + 4. For a
        // 2-character name that is 3 to 6, which covers the name and the space after it.
        content.setSpan(new ForegroundColorSpan(color), "确认 ".length(), component.getPackageInfo().villagerName.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString negativeName = new SpannableString("取消");
        // Indices 0 to 2 cover both characters of the two-character label.
        negativeName.setSpan(new ForegroundColorSpan(color), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString positiveName = new SpannableString("确认");
        positiveName.setSpan(new ForegroundColorSpan(color), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        UIHelper.showAliInfoWithSpannableDialog(viewHolder.getContext(), title, content, negativeName, null, positiveName, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is registered only after confirmation, so cancelling does not take an
                // LRU slot.
                final int hashcode = component.hashCode();
                viewMapping.put(hashcode, new Pair<>(component, viewHolder));
                HashMap<String, Object> params = new HashMap<>();
                params.put("stationId", getStationId());
                params.put("villagerSOrderId", StringUtil.defaultIfBlank(component.getPackageInfo().villagerSOrderId));
                BundlePlatform.getService(ApiService.class).sendRequest("mtop.taobao.cuntao.serviceorder.villagerPickUp", "1.0", new PickupCallback(viewHolder.getContext(), hashcode, params), params, null);
            }
        });
    }

    /**
     * Sends the entered amount text unchanged. Empty text gets an error toast; an unknown or
     * evicted key, or missing PackageInfo, returns with no feedback.
     */
    public void payServiceOrder(int hashcode, String payText) {
        if (TextUtils.isEmpty(payText)) {
            Toast.makeText(BundlePlatform.getContext(), "输入不合法", Toast.LENGTH_SHORT).show();
            return;
        }
        Pair<CunVillagerComponent, CTPartnerVillagerHolder> pair = viewMapping.get(hashcode);
        if (pair == null || pair.first.getPackageInfo() == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("stationId", getStationId());
        params.put("villagerSOrderId", StringUtil.defaultIfBlank(pair.first.getPackageInfo().villagerSOrderId));
        params.put("payAmount", payText);
        BundlePlatform.getService(ApiService.class).sendRequest("mtop.taobao.cuntao.serviceorder.villagerPay", "1.0", new PaymentCallback(pair.second.getContext(), hashcode, params), params, ServiceOrderPaymentResponse.class);
    }

    /**
     * Sets the pickup state locally to status 3 with its label and redraws the row. Nothing
     * happens if the row was evicted or has no PickUpInfo.
     */
    public void pickupSuccess(int hashcode) {
        Pair<CunVillagerComponent, CTPartnerVillagerHolder> pair = viewMapping.get(hashcode);
        if (pair != null) {
            CunVillagerComponent.PackageInfo packageInfo = pair.first.getPackageInfo();
            if (packageInfo != null && packageInfo.pickUpInfo != null) {
                packageInfo.pickUpInfo.status = 3;
                packageInfo.pickUpInfo.text = "已领件";
                pair.second.updateManual(pair.first);
            }
        }
    }

    public void paySuccess(int hashcode, CunVillagerComponent.PayInfo payInfo) {
        Pair<CunVillagerComponent, CTPartnerVillagerHolder> pair = viewMapping.get(hashcode);
        if (pair != null) {
            CunVillagerComponent.PackageInfo packageInfo = pair.first.getPackageInfo();
            if (packageInfo != null && packageInfo.payInfo != null) {
                // Copies into the existing PayInfo instead of replacing it, so the component keeps
                // the object it already holds.
                packageInfo.payInfo.copy(payInfo);
                pair.second.updateManual(pair.first);
            }
        }
    }

    /**
     * Writes the saved remark into the extra's memo and refreshes the button. The draft is cleared
     * even when the row mapping has been evicted.
     */
    public void commentSuccess(String orderId, String comment) {
        Pair<StorageComponent, CtOperateHolder> pair = operMappings.get(orderId);
        if (pair != null) {
            if (pair.first.getExtra() != null) {
                pair.first.getExtra().memo = comment;
            }
            pair.second.updateCommentBtn();
        }
        // Passing "" removes the draft, because cacheComment treats a blank comment as deletion.
        cacheComment(orderId, "");
    }

    /**
     * Returns "" when the account has no station, so request and tracking params always get a
     * non-null value.
     */
    public String getStationId() {
        CunAddress.Station station = BundlePlatform.getService(AccountCAService.class).getStation();
        return station == null ? "" : StringUtil.defaultIfBlank(station.id);
    }

    /**
     * A blank id is ignored; a blank comment removes any existing draft instead of storing it.
     */
    public void cacheComment(String mainOrderId, String comment) {
        if (StringUtil.isBlank(mainOrderId)) {
            return;
        }
        if (StringUtil.isBlank(comment)) {
            commentCache.remove(mainOrderId);
        } else {
            commentCache.put(mainOrderId, comment);
        }
    }

    /**
     * Returns "" for a blank id; showCommentInput then falls back to the memo whenever this result
     * is blank.
     */
    private String getCacheComment(String mainOrderId) {
        if (StringUtil.isBlank(mainOrderId)) {
            return "";
        }
        return StringUtil.defaultIfBlank(commentCache.get(mainOrderId));
    }

    public void requestVillagerAddress(Context context, CunVillagerComponent.PackageInfo packageInfo) {
        // A new handler is created for each request; no state is kept here.
        new VillagerAddressHandler().send(context, packageInfo);
    }

    /**
     * Tests whether any installed activity handles the alipays scheme under MATCH_DEFAULT_ONLY;
     * both a null ResolveInfo and a null activityInfo count as not installed.
     */
    private boolean isAlipayInstalled() {
        Intent intent = new Intent();
        intent.setData(Uri.parse("alipays://platformapi/startapp"));
        ResolveInfo resolveInfo = CunAppContext.getApplication().getPackageManager()
                .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo != null && resolveInfo.activityInfo != null;
    }

}
