/*
 * Reads a memo's title and content from the "fields" entry of the component data. The entry is
 * converted into a MemoField on first use and that object is reused afterwards. Both getters
 * return null when no MemoField could be built.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

public class MemoComponent extends Component {

    private MemoField mMemoField;

    public MemoComponent(JSONObject data) {
        super(data);
    }

    public MemoField getMemoField() {
        if (mMemoField == null) {
            mMemoField = mData.getObject("fields", MemoField.class);
        }
        return mMemoField;
    }

    public String getTitle() {
        return getMemoField() == null ? null : mMemoField.title;
    }

    public String getContent() {
        return getMemoField() == null ? null : mMemoField.content;
    }

    public static class MemoField {
        public String title;
        public String content;
    }
}
