/*
 * Shows a drop-down popup listing market tab headers below an anchor view, and dims the host
 * activity while it is open. show binds the list to a view and window that are built lazily,
 * lowers the window alpha and registers this object as the dismiss listener. onDismiss then
 * restores full opacity on the same context.
 */
package com.alibaba.cun.assistant.module.market.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.cun.assistant.module.market.model.bean.MarketProductHeader;
import com.alibaba.cun.assistant.module.market.view.MarketMoreView;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;

import java.util.List;

public class MarketTabPopupWindow implements PopupWindow.OnDismissListener {

    /**
     * Window alpha values: 1.0 is fully opaque and 0.8 is the dim level used while the popup is
     * showing.
     */
    public static final float OFF_ALPHA = 1.0f;
    public static final float ON_ALPHA = 0.8f;

    private static MarketTabPopupWindow instance;

    private MarketMoreView marketMoreView;

    private PopupWindow popupWindow;

    private Context dimmedContext;

    private MarketTabPopupWindow() {
        super();
    }

    public static MarketTabPopupWindow getInstance() {
        if (instance == null) {
            instance = new MarketTabPopupWindow();
        }
        return instance;
    }

    /**
     * The view and popup are built with the context of the first call and reused afterwards, so
     * later calls only rebind the data and show the popup again.
     */
    public void show(Context context, List<ComponentDataWrapper<MarketProductHeader>> list, View anchor) {
        if (marketMoreView == null) {
            marketMoreView = new MarketMoreView(context);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(marketMoreView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        marketMoreView.bindData(list);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Setting a background drawable lets touches outside the focusable popup dismiss it, which
        // then triggers onDismiss.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The context is kept so that onDismiss can undo the dimming on the same window.
        dimmedContext = context;
        setAlpha(context, ON_ALPHA);
        popupWindow.setOnDismissListener(this);
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * 设置屏幕透明度[0.0-1.0]，0为完全透明，1为完全不透明
     * 注:最好复写[Activity#dispatchTouchEvent(MotionEvent)]方法在[ev.getAction() == MotionEvent.ACTION_DOWN]时恢复透明度
     *
     * @param alpha 0.0-1.0
     */
    public static void setAlpha(Context context, float alpha) {
        // A non-Activity context has no window to dim, so the call does nothing.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Restores opacity on the context that was dimmed by the last show. This runs on every dismissal, whether
        // it comes from dismiss() or from an outside touch.
        if (dimmedContext != null) {
            setAlpha(dimmedContext, OFF_ALPHA);
            dimmedContext = null;
        }
    }

}
