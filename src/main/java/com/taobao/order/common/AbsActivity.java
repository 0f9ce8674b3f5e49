/*
 * Serves as the base activity for order pages. onCreate registers view holder factories and gives
 * subclasses a replaceHolderFactory hook with the default frame and cell holder indexes. It then
 * initialises OrderSdk with this activity and stores the screen density in the static
 * CoreConstants. onResume reports page entry to OrderProfiler, and the remaining methods are hooks
 * with empty or null defaults, plus a loading mask driven through ActivityHelper.
 */
package com.taobao.order.common;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.taobao.android.order.kit.render.CellHolderIndexImp;
import com.taobao.order.OrderSdk;
import com.taobao.order.common.constants.CoreConstants;
import com.taobao.order.common.helper.ActivityHelper;
import com.taobao.order.common.helper.FrameHolderIndexImp;
import com.taobao.order.common.helper.PageHolderRegister;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.trade.order.core.R;

@SuppressLint("Registered")
public class AbsActivity extends Activity implements IActivityHelper {
    public boolean mNeedRefresh = true;

    public AbsActivity() {
        // onNew runs inside the constructor, before a subclass's field initialisers, so overrides
        // must not rely on the subclass's own fields.
        onNew();
    }

    protected void onNew() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDefaultInit();
    }

    private void setDefaultInit() {
        // The factories are registered before the replace hook, so a subclass override runs
        // against an already populated registry.
        PageHolderRegister.viewHolderFactoryRegister();
        // nativeIndex or frameIndex
        this.replaceHolderFactory(FrameHolderIndexImp.INSTANCE, CellHolderIndexImp.INSTANCE);
        OrderSdk.init(this);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // This is a static value shared by every page, and the last activity created overwrites
        // it.
        CoreConstants.screen_density = displayMetrics.density;
    }

    protected void replaceHolderFactory(FrameHolderIndexImp fHolderIndex, CellHolderIndexImp cHolderIndex) {
    }

    /**
     * 降级H5
     */
    protected boolean isDegradeToH5(String url) {
        // True only for a non-empty URL whose "hybrid" query value is exactly "true":
        // "…?hybrid=true" gives true, "…?hybrid=TRUE" or no parameter gives false.
        return !TextUtils.isEmpty(url) && "true".equals(Uri.parse(url).getQueryParameter("hybrid"));
    }

    protected String getDegradeH5() {
        return "";
    }

    public IEventRegister getEventRegister() {
        return null;
    }

    @Override
    public String getNameSpace() {
        return null;
    }

    public Bundle pageUserInfo() {
        return null;
    }

    protected String getUTClassName() {
        return getClass().getName();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default empty page name makes the profiler use the class name from getUTClassName.
        if(TextUtils.isEmpty(getUTPageName())) {
            OrderProfiler.enterPage(this, getUTClassName());
        } else {
            OrderProfiler.enterPage(this, getUTPageName());
        }
    }

    public String getUTPageName(){
        return "";
    }

    @Override
    public void refreshActivity() {
    }

    protected void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // The title is written onto the view with id btn_back; layouts without that view leave the
        // title unchanged.
        TextView view = (TextView) findViewById(R.id.btn_back);
        if (view != null) {
            view.setText(title);
        }
    }

    @Override
    public void setLoadingViewVisible(boolean visible) {
        if (visible) {
            ActivityHelper.showLoadingMaskLayout(this);
        } else {
            ActivityHelper.hideLoadingMaskLayout(this);
        }
    }

    @Override
    public void setLimitViewVisible(boolean visible) {
    }


}
