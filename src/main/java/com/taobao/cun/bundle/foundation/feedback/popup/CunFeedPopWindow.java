/*
 * Full-screen transparent popup that hosts a Weex page loaded from a URL. The constructor sets up
 * the window, inflates the layout holding the CunWeexView, registers a render listener and only
 * then starts loading. The window therefore appears when Weex reports its view as created, unless
 * cancelPopWindow ran first. Dismissing, cancelling and closing all destroy the Weex container,
 * and close posts its work to the main looper so it can be called from any thread.
 */
package com.taobao.cun.bundle.foundation.feedback.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.taobao.cun.bundle.foundation.feedback.view.CunWeexView;
import com.taobao.cun.util.Logger;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

import cun.taobao.com.feedback.R;

public class CunFeedPopWindow extends PopupWindow {
    private static final String TAG = "CunFeedback";
    public Activity context;
    private String bundleUrl;
    private String jsInitData;
    private CunWeexView weexContainer;
    /**
     * Set only by cancelPopWindow, and read when Weex creates its view to stop the window from
     * showing.
     */
    private boolean isCanceled = false;
    /**
     * Set by startShow() and reset in close().
     */
    private boolean startShow = false;

    public CunFeedPopWindow(Activity activity, String url) {
        this(activity, url, null);
    }

    public CunFeedPopWindow(Activity activity, String url, String initData) {
        super(activity);
        // With a null activity the constructor stops after super, so context and weexContainer
        // stay null and nothing is loaded.
        if (activity == null) {
            return;
        }
        context = activity;
        this.bundleUrl = url;
        this.jsInitData = initData;
        initWindow();
        initView();
        setDismissListener();
        // 注册渲染监听
        weexContainer.registerRenderListener(new InnerRenderListener(this));
        // Loading comes after listener registration, so render callbacks from this load reach
        // InnerRenderListener.
        weexContainer.loadByUrl(bundleUrl, jsInitData);
    }

    public void setDismissListener() {
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Logger.d(TAG, "onDismiss");
                // Each dismissal destroys the Weex container. close() calls onDestroy itself and
                // then dismiss, so this runs a second time after it.
                weexContainer.onDestroy();
            }
        });
    }

    public Activity getActivity() {
        return context;
    }

    /**
     * 初始化PopupWindow
     */
    public void initWindow() {
        // Focusable and outside-touchable, with a non-null transparent background, so outside
        // touches and back can dismiss the popup.
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setAnimationStyle(android.R.style.Animation_Dialog);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.MATCH_PARENT);
    }

    /**
     * 初始化布局文件
     */
    public void initView() {
        View mPopView = LayoutInflater.from(context).inflate(R.layout.cun_feedback_popwindow, null, false);
        setContentView(mPopView);
        weexContainer = (CunWeexView) mPopView.findViewById(R.id.weex_container);
    }

    public void show() {
        // Guards against showing twice when several render callbacks arrive.
        if (!isShowing()) {
            try {
                // Anchored to the activity's decor view at (0,0). With MATCH_PARENT sizes it
                // covers the whole window, and any Throwable while showing is logged, not thrown.
                showAtLocation(context.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
                update();
                setFocusable(true);
            } catch (Throwable e) {
                Logger.log(e);
            }
        }
    }

    public void cancelPopWindow() {
        isCanceled = true;
        // Destroys the container but does not dismiss the window; isCanceled keeps a later
        // onViewCreated from showing it.
        weexContainer.onDestroy();
    }

    public void startShow() {
        startShow = true;
    }

    public WXSDKInstance getWxSDKInstance() {
        return weexContainer.getWxsdkInstance();
    }


    class InnerRenderListener implements IWXRenderListener {
        private final CunFeedPopWindow window;

        public InnerRenderListener(CunFeedPopWindow window) {
            this.window = window;
        }

        @Override
        public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
            // A null view schedules close(); the show check below still runs in either case.
            if (view == null) {
                close();
            } else {
                Logger.d(TAG, "start visible");
            }
                // Shows the window unless cancelPopWindow was called before the view was created.
                if (!isCanceled) {
                    window.show();
                } else {
                    Logger.d(TAG, "be canceled");
                }

        }

        @Override
        public void onRenderSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

        }

        @Override
        public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int width, int height) {

        }

        @Override
        public void onException(WXSDKInstance wxsdkInstance, String s, String s1) {
            // Any Weex render exception tears the popup down through close().
            close();
        }
    }

    public void close() {
        // The teardown runs on the main thread, because dismiss acts on the window's views.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    startShow = false;
                    weexContainer.onDestroy();
                    dismiss();
                } catch (Exception e) {
                    // Failures during teardown are logged so the posted task never throws on the
                    // main thread.
                    Logger.log(e);
                }

            }
        });
    }
}
