/*
 * Hosts the order search screen. It inflates the layout and styles the title bar, then hands all
 * search behaviour to a ServiceOrderSearchController and forwards resume and destroy to it.
 */
package com.taobao.cun.bundle.order.search;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.order.R;
import com.taobao.cun.ui.TextTitleView;
import com.taobao.cun.ui.UIHelper;

/**
 * 订单模块搜索页面
 *
 */
@TrackAnnotation(pageName = "Page_Cun_Partner_Service_Order_Search", spm = "9045629")
public class ServiceOrderSearchActivity extends FragmentActivity {
    private ServiceOrderSearchController suggestionController;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serviceorder_search_activity);
        // Created after setContentView because the controller looks up its views on this activity
        // in its constructor.
        suggestionController = new ServiceOrderSearchController(this);
        TextTitleView textTitleView = (TextTitleView) findViewById(R.id.serviceorder_search_title);
        textTitleView.getTitleView().setTextColor(Color.WHITE);
        textTitleView.setBackgroundColor(Color.parseColor("#1774FF"));
        Drawable drawable = getResources().getDrawable(R.drawable.order_search_back);
        // Shrinks the back icon by 10 dp in width and 16 dp in height from its minimum size, then
        // places it left of the button text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() - UIHelper.dip2px(this,10), drawable.getMinimumHeight() - UIHelper.dip2px(this,16));
        textTitleView.getLeftBtn().setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void finish() {
        super.finish();
        RouterAnimHelper.closeAnim(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        suggestionController.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the controller's activity reference, so later callbacks that check it, such as
        // navigation and keyboard opening, return early.
        if(suggestionController != null) {
            suggestionController.onDestory();
        }
    }
}
