/*
 * Lists services as two groups, main and mainExt, each holding ServiceItem name and id pairs. Both
 * groups come from a ServiceInfoField that getServiceInfoField builds from the data's "fields"
 * entry on first call and caches. Both getters return null while that object is absent, and they
 * return the same list objects the field holds.
 */
package com.taobao.order.component.biz;

import com.alibaba.fastjson.JSONObject;
import com.taobao.order.component.Component;

import java.util.List;

public class ServiceInfoComponent extends Component {

    private ServiceInfoField mServiceInfoField;

    public ServiceInfoComponent() {
    }

    public ServiceInfoComponent(JSONObject data) {
        super(data);
    }

    public ServiceInfoField getServiceInfoField() {
        if (mServiceInfoField == null) {
            mServiceInfoField = mData.getObject("fields", ServiceInfoField.class);
        }
        return mServiceInfoField;
    }

    public List<ServiceItem> getMainService() {
        return (getServiceInfoField() == null ? null
                : mServiceInfoField.main);
    }

    public List<ServiceItem> getMainExtService() {
        return (getServiceInfoField() == null || mServiceInfoField == null ? null
                : mServiceInfoField.mainExt);
    }

    /**
     * Both name and id are kept as strings, exactly as sent in the JSON.
     */
    public static class ServiceItem {
        public String name;
        public String id;
    }

    public static class ServiceInfoField {
        public List<ServiceItem> main;
        public List<ServiceItem> mainExt;
    }
}
