/*
 * Reads the enableHookWxFrameLayout switch from the config center once, at construction, with
 * "true" as the default, and checks it on every touch dispatch.
 */
package com.taobao.cun.bundle.foundation.cunweex;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.Logger;

/**
 * FrameLayout that, when enabled by config, catches IndexOutOfBoundsException
 * during touch dispatch and closes the hosting Activity.
 */

public class CunWeexFrameLayout extends FrameLayout{

    /**
     * Overwritten in the three-argument constructor, which the other two reach by chaining.
     */
    private boolean enableHookFrameLayout =true;
    public CunWeexFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public CunWeexFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CunWeexFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, -1);
        // parseBoolean makes any value other than "true", ignoring case, false; since this runs
        // once per view, a config change affects only views created afterwards.
        String config = BundlePlatform.getService(ConfigCenterService.class).getConfig("enableHookWxFrameLayout", "true");
        enableHookFrameLayout = Boolean.parseBoolean(config);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With the switch off, exceptions from child dispatch propagate as usual.
        if(!enableHookFrameLayout){
            return super.dispatchTouchEvent(ev);
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
            Logger.report("Weex","IndexOutOfBounds",null,null);
            UIHelper.showToast("数据出错，请重试");
            Context context = getContext();
            // Only an Activity host is closed; in any other context the view stays up after the
            // toast.
            if(context instanceof Activity)
                ((Activity) context).finish();
            // Returns true so the failed event counts as consumed.
            return true;
        }
    }


}
