/*
 * Configures a title block made of a white root container and two text parts, a title and a time
 * line, each with its own TextViewProperty and its own default size, color, padding and line
 * rules. The setters that take a view type id route a change to one of these three properties by
 * the ROOT_VIEW, TITLE_VIEW or TIME_VIEW constant. The plain string fields only hold data for
 * whoever renders the block. getRootViewProperty, getTitleViewProperty and getTimeViewProperty
 * expose the three properties so that each can be applied to its own view.
 */
package com.taobao.cun.bundle.business.ann.synchysis.model;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.taobao.cun.bundle.business.ann.synchysis.ISynchysisModel;
import com.taobao.cun.bundle.business.ann.synchysis.property.TextViewProperty;
import com.taobao.cun.bundle.business.ann.synchysis.property.ViewProperty;

/**
 * 实现标题类型布局的一些配置
 */
public class SynchysisTitleModel implements ISynchysisModel {

    /**
     * Ids for the view type parameter of the setters below; ROOT_VIEW is accepted only by
     * setPadding.
     */
    public static final int ROOT_VIEW = 0;
    public static final int TITLE_VIEW = 1;
    public static final int TIME_VIEW = 2;

    private final ViewProperty rootProperty = new ViewProperty();

    /**
     * Created in the constructor and never replaced, so callers may keep the returned references.
     */
    private final TextViewProperty titleProperty;
    private final TextViewProperty timeProperty;


    private String title;
    private String time;
    /**
     * These values and name are plain data with getters and setters; nothing in this class reads
     * them.
     */
    private String busiStartTime;
    private String busiEndTime;
    private String name;

    public SynchysisTitleModel() {
        this.rootProperty.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                         .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                         .setBackgroundColor(Color.WHITE);

        this.titleProperty = new TextViewProperty();
        this.titleProperty.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                          .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                          .setPadding(12, 16, 12, 4);
        // A line count of -1 makes TextViewProperty.applyView leave the view's line settings
        // untouched, so the title is not held to a line count here.
        this.titleProperty.setTextSize(16)
                          .setTextColor("#444444")
                          .setTextLines(-1)
                          .setEllipsize(TextUtils.TruncateAt.END);

        this.timeProperty = new TextViewProperty();
        this.timeProperty.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                         .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                         .setPadding(12, 4, 12, 8);
        // A line count of 1 makes applyView call setSingleLine(true), and END ellipsizing cuts a
        // long time string at its end.
        this.timeProperty.setTextSize(12)
                         .setTextColor("#BBBBBB")
                         .setTextLines(1)
                         .setEllipsize(TextUtils.TruncateAt.END);
    }

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBusiStartTime() {
        return busiStartTime;
    }

    public void setBusiStartTime(String busiStartTime) {
        this.busiStartTime = busiStartTime;
    }

    public String getBusiEndTime() {
        return busiEndTime;
    }

    public void setBusiEndTime(String busiEndTime) {
        this.busiEndTime = busiEndTime;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(@NonNull String time) {
        this.time = time;
    }


    /**
     * Throws IllegalArgumentException for any id other than TITLE_VIEW or TIME_VIEW, including
     * ROOT_VIEW, because the root property holds no text settings.
     */
    public void setTextSize(int viewTypeId, float textSize) {
        switch (viewTypeId) {
            case TITLE_VIEW:
                this.titleProperty.setTextSize(textSize);
                break;
            case TIME_VIEW:
                this.timeProperty.setTextSize(textSize);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Same routing as setTextSize; for example, setTextColor(ROOT_VIEW, c) throws.
     */
    public void setTextColor(int viewTypeId, @ColorInt int textColor) {
        switch (viewTypeId) {
            case TITLE_VIEW:
                this.titleProperty.setTextColor(textColor);
                break;
            case TIME_VIEW:
                this.timeProperty.setTextColor(textColor);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * When applied, 1 gives a single line and values above 1 give a fixed line count, while 0 or
     * negative values leave the view's lines as they are.
     */
    public void setTextLines(int viewTypeId, int textLines) {
        switch (viewTypeId) {
            case TITLE_VIEW:
                this.titleProperty.setTextLines(textLines);
                break;
            case TIME_VIEW:
                this.timeProperty.setTextLines(textLines);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * Padding is in dp, and a negative side keeps its current value, as in
     * ViewProperty.setPadding; for example, setPadding(TITLE_VIEW, -1, 20, -1, -1) changes only
     * the title's top padding to 20dp.
     */
    public void setPadding(int viewTypeId, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        switch (viewTypeId) {
            case ROOT_VIEW:
                this.rootProperty.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                break;
            case TITLE_VIEW:
                this.titleProperty.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                break;
            case TIME_VIEW:
                this.timeProperty.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    @NonNull
    @Override
    public ViewProperty getRootViewProperty() {
        return rootProperty;
    }

    @NonNull
    public TextViewProperty getTitleViewProperty() {
        return titleProperty;
    }

    @NonNull
    public TextViewProperty getTimeViewProperty() {
        return timeProperty;
    }

    /**
     * A fixed string, different for each model shown, naming this model's template type.
     */
    @NonNull
    @Override
    public String getSynchysisTemplateType() {
        return "Synchysis_Title";
    }

}
