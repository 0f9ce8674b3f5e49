/*
 * A grid whose measured height follows its rows rather than the height limit set by its parent.
 */
package com.alibaba.cun.assistant.module.home.plugin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class PluginGridView extends GridView {


    public PluginGridView(Context context) {
      super(context);
    }

    public PluginGridView(Context context, AttributeSet attrs, int defStyle) {
      super(context,attrs,defStyle);
    }

    public PluginGridView(Context context, AttributeSet attrs) {
      super(context,attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

      // Replaces the incoming height spec with AT_MOST 2000. The parent's limit is ignored, and
      // the grid reports the full height of its rows up to that cap.
      heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
