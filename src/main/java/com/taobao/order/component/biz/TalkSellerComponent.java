/*
 * Exposes the string list held under "values" in the component's "fields" JSON. It parses that
 * object into a TalkSellerField once and caches it, and returns null when nothing can be parsed.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

import java.util.List;

public class TalkSellerComponent extends Component {

    public TalkSellerComponent(JSONObject jsonObject) {
        super(jsonObject);
    }

    private TalkSellerField mTalkSellerField;

    /**
     * A null parse result is not cached, so each call retries the parse.
     */
    public TalkSellerField getTalkSellerField() {
        if (mTalkSellerField == null) {
            mTalkSellerField = mData.getObject("fields", TalkSellerField.class);
        }
        return mTalkSellerField;
    }

    public List<String> getTalkSellerValues() {
        return getTalkSellerField() == null ? null : mTalkSellerField.values;
    }

    public static class TalkSellerField {

        public List<String> values;
    }

}
