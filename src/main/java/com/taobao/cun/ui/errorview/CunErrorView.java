/*
 * Shows a full error layout with a reload button and, for one app scheme only, a feedback button.
 * Every constructor inflates the layout into this view and wires both buttons. Reload clicks are
 * passed on to a listener that can be set at any time. Feedback clicks open a url read from the
 * config center.
 */
package com.taobao.cun.ui.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.ui.R;

public class CunErrorView extends RelativeLayout {

    private View reloadBtn;
    private View feedbackBtn;

    public CunErrorView(Context context) {
        super(context);
        initView(context);
    }

    public CunErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CunErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CunErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.cun_content_error_view, this, true);
        reloadBtn = view.findViewById(R.id.cun_error_view_reload);
        feedbackBtn = view.findViewById(R.id.cun_error_feedback_btn);
        // Only for this app scheme is the feedback button made visible and clickable; in other
        // schemes it keeps the visibility set in the layout.
        if("cunpartner".equals(CunAppContext.getAppScheme())){
            feedbackBtn.setVisibility(VISIBLE);
            feedbackBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
                    // The url is looked up on each click, so config changes apply without
                    // recreating the view; the second argument is the fallback when no value is
                    // configured.
                    String feedbackTargetUrl = configCenterService.getConfig("feedback_target_url", "https://feedback.example/apps/market/cunfeedback/common_page.html?wh_weex=true");
                    BundlePlatform.router(v.getContext(), feedbackTargetUrl);
                }
            });
        }
        reloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set or replaced after
                // construction; with no listener, a click does nothing.
                if(onReloadClickListener != null){
                    onReloadClickListener.onReloadAction();
                }
            }
        });

    }

    private OnReloadClickListener onReloadClickListener;

    /**
     * Passing null detaches the current listener, so later reload clicks are ignored.
     */
    public void setOnReloadClickListener(OnReloadClickListener reloadClickListener){
        this.onReloadClickListener = reloadClickListener;
    }

    public interface OnReloadClickListener {

        public void onReloadAction();
    }



}
