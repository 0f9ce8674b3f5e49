/*
 * Carries the payload of a posted event: a BasicInfo, a StorageComponent, a url, service ids, a
 * Component and optional named extras. Each constructor fills one or two fields, and each setter
 * returns this so that callers can chain values, e.g. new EventParam(info, storage).setUrl(url).
 */
package com.taobao.android.order.kit.event;

import com.taobao.order.component.Component;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.template.BasicInfo;

import java.util.HashMap;

public class EventParam {

    public static final String MAP_ORDER_CELL = "orderCell";
    public static final String MAP_ISCHECKED = "isChecked";

    private BasicInfo basicInfo;
    /**
     * Stays null until addExtraParams is first called.
     */
    private HashMap<String, Object> extraParams;
    private StorageComponent storageComponent;
    private String url;
    private String serviceIds;
    private Component component;
    public EventParam(){}

    public EventParam(BasicInfo info){
        setBasicInfo(info);
    }
    public EventParam(String url){
        setUrl(url);
    }
    public EventParam(StorageComponent storageComponent){
        setStorageComponent(storageComponent);
    }
    public EventParam(Component component){
        setComponent(component);
    }

    /**
     * TalkSellerHolder.onClick uses this to pass the clicked entry's BasicInfo together with the
     * cell's StorageComponent.
     */
    public EventParam(BasicInfo info,StorageComponent component){
        setBasicInfo(info);
        setStorageComponent(component);
    }
    

    
    public BasicInfo getBasicInfo() {
        return basicInfo;
    }

    public EventParam setBasicInfo(BasicInfo basicInfo) {
        this.basicInfo = basicInfo;
        return this;
    }

    
    public StorageComponent getStorageComponent() {
        return storageComponent;
    }

    public EventParam setStorageComponent(StorageComponent storageComponent) {
        this.storageComponent = storageComponent;
        return this;
    }

    
    public String getUrl() {
        return url;
    }

    public EventParam setUrl(String url) {
        this.url = url;
        return this;
    }

    
    public String getServiceIds() {
        return serviceIds;
    }

    public EventParam setServiceIds(String serviceIds) {
        this.serviceIds = serviceIds;
        return this;
    }

    public Component getComponent() {
        return component;
    }

    public EventParam setComponent(Component component) {
        this.component = component;
        return this;
    }

    /**
     * Returns the field itself, not a copy, and returns null if no extra has been added.
     */
    public HashMap<String, Object> getExtraParams() {
        return extraParams;
    }

    /**
     * Creates the map on the first call, and a repeated name replaces the earlier value, as
     * HashMap.put does.
     */
    public EventParam addExtraParams(String name, Object obj) {
        if(this.extraParams == null){
            this.extraParams = new HashMap<>();
        }
        this.extraParams.put(name,obj);
        return this;
    }

   
}
