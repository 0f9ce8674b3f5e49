/*
 * Hosts one native view for a dynamic component and keeps it in step with incoming data.
 * renderView compares the template url with the tag on the first child. On a match it rebinds
 * through the holder stored on that child. Otherwise it returns the children to
 * DynamicNativeViewPool and adds a fresh view obtained from the pool.
 */
package com.taobao.cun.ui.dynamic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taobao.cun.ui.R;
import com.taobao.cun.ui.dynamic.DynamicNativeViewPool;
import com.taobao.cun.ui.dynamic.data.NewDynamicComponentData;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

public class DynamicNativeView extends RelativeLayout{

    public DynamicNativeView(Context context) {
        super(context);
    }

    public DynamicNativeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicNativeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DynamicNativeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void renderView(NewDynamicComponentData componentData){
        Logger.d("DynamicNativeView", "renderView");
        // With null data, a null template or a blank url there is nothing to show, so every child
        // is removed without requesting a layout pass.
        if(componentData == null || componentData.template == null || StringUtil.isBlank(componentData.template.url)){
            removeAllViewsInLayout();
        }else {

            // The first child's plain tag holds the url it was built from, so an equal url means
            // the same template and the view is reused rather than rebuilt.
            if(getChildCount() != 0
                    && getChildAt(0) != null
                    && componentData.template.url.equals(getChildAt(0).getTag())){
                View view = getChildAt(0);
                Logger.d("DynamicNativeView", "该View和url一致，不需要重新remove");
                // 带装饰的模板不在此处重新绑定数据
                if(componentData.hasDecorate){
                    return;
                }
                //view已经获得回调去调用 onBindData 方法去绑定数据
                if(view.getTag(R.id.dynamic_component_native_view) == null){
                    return;
                }
                if(view.getTag(R.id.dynamic_component_native_view) instanceof IDynamicNativeViewHolder){
                    ((IDynamicNativeViewHolder) view.getTag(R.id.dynamic_component_native_view)).onBindData(view, getContext(), componentData);
                    Logger.d("DynamicNativeView", "刷新 dynamicNative 数据onBindData");
                }
            }else {
                // Old children go back to the pool before a new view is requested; if the pool
                // returns null, the layout is left empty.
                DynamicNativeViewPool.getInstance().releaseAllChildren(this);
                View dynamicView = DynamicNativeViewPool.getInstance().obtainView(getContext(), componentData);
                if(dynamicView != null){
                    // This url tag is what lets the next renderView call recognise and reuse this
                    // view.
                    dynamicView.setTag(componentData.template.url);
                    addView(dynamicView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
        }
    }
}
