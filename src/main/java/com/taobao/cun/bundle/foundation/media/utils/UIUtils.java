package com.taobao.cun.bundle.foundation.media.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * 处理一些公开接口的兼容性额度工具类
 */
public final class UIUtils {

    private UIUtils(){}

    /**
     * <T extends View> T v = ...<br/>
     * ..<br/>
     * v = UIUtils.findView(findViewById(R.id.hello), R.id.world);
     * @param pView pView.findViewById(rid)
     * @param rid need to find
     * @param <T> pView's child type
     * @return View
     */
    public static <T extends View> T findView(View pView, int rid) {
        // Unchecked cast. A wrong T surfaces as ClassCastException at the caller's assignment.
        // Null when no view has that ID.
        return (T) pView.findViewById(rid);
    }

    /**
     * 兼容不同版本的方法获取drawable
     * @param ctx 上下文对象
     * @param rid drawable资源ID
     * @return 对应的drawable
     */
    public static Drawable getDrawable(Context ctx, int rid) {
        // The Theme overload exists only from Lollipop; passing null applies no theme.
        return ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ?
                ctx.getResources().getDrawable(rid) :
                ctx.getResources().getDrawable(rid, null));
    }
}
