/*
 * Static facade over the injected ProfileProtocol so that purchase code can report timings and
 * events without holding a profiler. Every method does nothing when no profiler is injected. The
 * Request-named watch methods map to the interface's Query methods. The failure reports are
 * dropped unless both strings are present.
 */
package com.taobao.android.purchase.protocol.inject.wrapper;

import android.content.Context;

import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.definition.ProfileProtocol;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.HashMap;

public class ProfileWrapper {

    /**
     * Injected from outside; while it stays null, every call below is a no-op.
     */
    @ExternalInject
    public static ProfileProtocol profiler;

    /**
     * The watch calls should be made as Start/End pairs around one phase, because the profiler
     * receives them as separate calls with no shared token.
     */
    public static void watchBuildOrderLoadStart(){
        if (profiler != null) {
            profiler.watchBuildOrderLoadStart();
        }
    }

    public static void watchBuildOrderLoadEnd(){
        if (profiler != null) {
            profiler.watchBuildOrderLoadEnd();
        }
    }

    public static void watchBuildOrderInitStart(){
        if (profiler != null) {
            profiler.watchBuildOrderInitStart();
        }
    }

    public static void watchBuildOrderInitEnd(){
        if (profiler != null) {
            profiler.watchBuildOrderInitEnd();
        }
    }

    /**
     * The wrapper's Request naming maps to the interface's Query method here and in the other
     * Request calls.
     */
    public static void watchBuildOrderRequestStart(){
        if (profiler != null) {
            profiler.watchBuildOrderQueryStart();
        }
    }

    public static void watchBuildOrderRequestEnd(){
        if (profiler != null) {
            profiler.watchBuildOrderQueryEnd();
        }
    }

    public static void watchBuildOrderRefreshStart(){
        if (profiler != null) {
            profiler.watchBuildOrderRefreshStart();
        }
    }

    public static void watchBuildOrderRefreshEnd(){
        if (profiler != null) {
            profiler.watchBuildOrderRefreshEnd();
        }
    }

    /**
     * The create-order watches mirror the build-order ones, except that they have a generate phase
     * in place of init and refresh.
     */
    public static void watchCreateOrderLoadStart(){
        if (profiler != null) {
            profiler.watchCreateOrderLoadStart();
        }
    }

    public static void watchCreateOrderLoadEnd(){
        if (profiler != null) {
            profiler.watchCreateOrderLoadEnd();
        }
    }

    public static void watchCreateOrderGenerateStart(){
        if (profiler != null) {
            profiler.watchCreateOrderGenerateStart();
        }
    }

    public static void watchCreateOrderGenerateEnd(){
        if (profiler != null) {
            profiler.watchCreateOrderGenerateEnd();
        }
    }

    public static void watchCreateOrderRequestStart(){
        if (profiler != null) {
            profiler.watchCreateOrderQueryStart();
        }
    }

    public static void watchCreateOrderRequestEnd(){
        if (profiler != null) {
            profiler.watchCreateOrderQueryEnd();
        }
    }

    /**
     * Success is reported with no detail, while failure carries a code and a message.
     */
    public static void commitBuildOrderSuccessEvent(){
        if (profiler != null) {
            profiler.commitBuildOrderSuccessEvent();
        }
    }

    public static void commitCreateOrderSuccessEvent(){
        if (profiler != null) {
            profiler.commitCreateOrderSuccessEvent();
        }
    }

    /**
     * Both strings must be non-null: for example, code "E1" with a null message sends nothing.
     */
    public static void commitBuildOrderFailureEvent(String errorCode,String errorMsg){
        if(profiler != null && errorCode != null && errorMsg != null){
            profiler.commitBuildOrderFailedEvent(errorCode, errorMsg);
        }
    }

    /**
     * The same null filtering applies as for build-order failures.
     */
    public static void commitCreateOrderFailureEvent(String errorCode,String errorMsg){
        if(profiler != null && errorCode != null && errorMsg != null){
            profiler.commitCreateOrderFailedEvent(errorCode, errorMsg);
        }
    }

    public static void commitChangeShipAddressEvent(){
        if(profiler != null){
            profiler.commitChangeShipAddressEvent();
        }
    }

    public static void commitClickBackButtonEvent(){
        if(profiler != null){
            profiler.commitClickBackButtonEvent();
        }
    }

    public static void commitDatePickerClickedEvent() {
        if(profiler != null){
            profiler.commitDatePickerClickedEvent();
        }
    }

    /**
     * The engine is handed over as is, so the profiler can read order state at the moment of
     * confirmation.
     */
    public static void commitClickConfirmButtonEvent(BuyEngine buyEngine){
        if(profiler != null){
            profiler.commitClickConfirmButtonEvent(buyEngine);
        }
    }

    /**
     * Pass the same tag to commitLeavePageEvent so the two calls can be matched.
     */
    public static void commitEnterPageEvent(Context context,int tag){
        if(profiler != null){
            profiler.commitEnterPageEvent(context,tag);
        }
    }

    public static void commitLeavePageEvent(Context context,int tag){
        if(profiler != null){
            profiler.commitLeavePageEvent(context,tag);
        }
    }

    public static void commitCtrlEvent(String page,HashMap<String,Object> params){
        if(profiler != null){
            profiler.commitCtrlEvent(page, params);
        }
    }

    /**
     * The map may be null; AbsSubscriber's default handler sends null.
     */
    public static void commitEvent(PurchaseEvent purchaseEvent, HashMap<String,Object> map){
        if(profiler != null){
            profiler.commitEvent(purchaseEvent, map);
        }
    }

    /**
     * Unlike the failure reports above, the arguments are not checked for null before forwarding.
     */
    public static void commitTradeFail(String arg0,String arg1,String arg2,String arg3) {
        if(profiler != null) {
            profiler.commitTradeFail(arg0, arg1, arg2, arg3);
        }
    }

    /**
     * Forwards a dump request to the profiler.
     */
    public static void dump() {
        if(profiler != null) {
            profiler.dump();
        }
    }
}
