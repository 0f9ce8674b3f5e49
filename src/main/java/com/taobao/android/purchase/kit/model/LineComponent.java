/*
 * Base class for separator components. The constructor marks the type SYNTHETIC and has the
 * subclass fill lineModels, which getLineModels then returns.
 */
package com.taobao.android.purchase.kit.model;

import android.content.Context;

import com.taobao.android.purchase.kit.utils.PurchaseConstants;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentType;

import java.util.ArrayList;

/**
 * 用于描述灰色分割线
 * <p/>
 */
public abstract class LineComponent extends Component {
    protected ArrayList<LineModel> lineModels;

    public LineComponent(Context context) {
        super();
        type = ComponentType.SYNTHETIC;
        // initLineModels runs inside this super constructor, before any subclass field
        // initializers run, so subclasses must only assign lineModels there and must not rely on
        // their own fields.
        initLineModels(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    public abstract void initLineModels(Context context);

    /**
     * 获取分割线描述
     *
     * @return
     */
    public ArrayList<LineModel> getLineModels() {
        return lineModels;
    }

    @Override
    public String getTopic() {
        return PurchaseConstants.TOPIC_SYNTHETIC;
    }
}
