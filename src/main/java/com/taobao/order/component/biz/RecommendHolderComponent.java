/*
 * Passes its data to Component and adds no accessors. It keeps the description of
 * ComponentTag.RECOMMEND_HOLDER in a static constant.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;
import com.taobao.order.component.ComponentTag;

public class RecommendHolderComponent extends Component {
    private static final String TAG_RECOMMEND_HOLDER = ComponentTag.RECOMMEND_HOLDER.getDesc();

    public RecommendHolderComponent(JSONObject data) {
        super(data);
    }

}
