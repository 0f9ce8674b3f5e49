/*
 * A bean for one data metric, extending AbsModuleModel. It holds key, name, description, value and
 * unit text, plus flags for the data view, real-time data and homepage display, and a day, group,
 * URL schema, operation and tag. Each field has a plain getter and setter with no checks.
 */
package com.taobao.cun.bundle.dataview.model;

/**
 * 数据指标项
 */
public class DataKeyModel extends AbsModuleModel {

    private String dataKey;

    private String dataName;

    private String dataDesc;

    /**
     * dataUnit and unit are separate fields; setting one leaves the other as it was.
     */
    private String dataUnit;

    /**
     * The value is text, so formatting and any numeric use are left to the reader; it is null
     * until set.
     */
    private String dataValue;

    /**
     * Like the other boolean fields, this is false on a model that was built but never set.
     */
    private boolean dataView;

    /**
     * The day is kept as a string, not parsed as a date.
     */
    private String day;

    private String group;

    private boolean realTime;

    private boolean showInHomepage;

    private String unit;

    /**
     * Stored as received; nothing here checks that it is a valid URI.
     */
    private String urlSchema;

    private String operation;

    private String tag;

    public String getDataKey() {
        return dataKey;
    }

    public void setDataKey(String dataKey) {
        this.dataKey = dataKey;
    }

    public String getDataName() {
        return dataName;
    }

    public void setDataName(String dataName) {
        this.dataName = dataName;
    }

    public String getDataDesc() {
        return dataDesc;
    }

    public void setDataDesc(String dataDesc) {
        this.dataDesc = dataDesc;
    }

    public String getDataUnit() {
        return dataUnit;
    }

    public void setDataUnit(String dataUnit) {
        this.dataUnit = dataUnit;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public boolean isDataView() {
        return dataView;
    }

    public void setDataView(boolean dataView) {
        this.dataView = dataView;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public boolean isRealTime() {
        return realTime;
    }

    public void setRealTime(boolean realTime) {
        this.realTime = realTime;
    }

    public boolean isShowInHomepage() {
        return showInHomepage;
    }

    public void setShowInHomepage(boolean showInHomepage) {
        this.showInHomepage = showInHomepage;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUrlSchema() {
        return urlSchema;
    }

    public void setUrlSchema(String urlSchema) {
        this.urlSchema = urlSchema;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
