package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

/**
 * The place of the latest logistics step in an order: its message and time, from the component's
 * fields or set once the logistics query answers.
 */
public class LogisticsHolderComponent extends Component {

    private String mMessage;
    private String mTime;

    public LogisticsHolderComponent(JSONObject data) {
        super(data);
        if (mFields != null) {
            mMessage = mFields.getString("message");
            mTime = mFields.getString("time");
        }
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        mMessage = message;
    }

    public String getTime() {
        return mTime;
    }

    public void setTime(String time) {
        mTime = time;
    }
}
