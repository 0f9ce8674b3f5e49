/*
 * Connects the bundle framework's UI bridge interface to the app's global progress dialog and
 * toast helpers. Callers get one shared instance from a nested holder class, and every progress
 * call forwards directly to ProgressHelper's global methods.
 */
package com.alibaba.cun.assistant;

import android.content.Context;
import android.content.DialogInterface;

import com.taobao.cun.bundle.framework.ui.IBundleUiBridge;
import com.taobao.cun.ui.ProgressHelper;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

public class BundleUiBridge implements IBundleUiBridge {

    static {
        //提前加载ProgressHelper类
        try {
            // Loads and initializes ProgressHelper as soon as this class initializes. Any failure
            // is swallowed, so the bridge itself still loads.
            Class.forName(ProgressHelper.class.getName());
        }catch (Exception e){
        }
    }

    private BundleUiBridge() {
    }

    public static BundleUiBridge getInstance() {
        return BundleUiBridgeInstance.instance;
    }

    @Override
    public void showProgress(String msg, DialogInterface.OnCancelListener onCancelListener) {
        ProgressHelper.showGlobalCancelableProgress(msg, onCancelListener);
    }

    @Override
    public void showProgressWithoutCancel(String msg) {
        ProgressHelper.showGlobalUncancelableProgress(msg);
    }

    @Override
    public void hideProgress() {
        ProgressHelper.hideGlobalProgress();
    }

    @Override
    public void showToast(Context context, String msg) {
        // Null or blank messages produce no toast at all.
        if (StringUtil.isNotBlank(msg)) {
            UIHelper.showToast(context, R.drawable.toast_info, msg);
        }
    }
    //静态内部类单例模式
    static final class BundleUiBridgeInstance {
        /**
         * The holder class is initialized only on the first getInstance call, and JVM
         * class-initialization locking makes concurrent first callers receive this same single
         * instance.
         */
        private static final BundleUiBridge instance = new BundleUiBridge();

        private BundleUiBridgeInstance() {
        }
    }
}
