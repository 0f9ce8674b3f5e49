/*
 * Reads "title" and "icon" strings straight from the inherited mFields object, with no cached
 * typed field, and returns null when mFields is null.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

public class OrderTimeOutComponent extends Component {

    public OrderTimeOutComponent(JSONObject data) {
        super(data);
    }

    public String getTitle(){
        return mFields == null ? null : mFields.getString("title");
    }

    public String getIcon(){
        return mFields == null ? null : mFields.getString("icon");
    }
}
