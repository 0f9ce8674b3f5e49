/*
 * A bean for one announcement, filled through its setters. Most fields are plain strings, times,
 * counts and flags among them. Nested types hold the type, icon kind, cover image, body parts,
 * attachments, author and target organisations. IconType is a nested class with one public code
 * field.
 */
package com.taobao.cun.bundle.ann.model.ann;

import java.io.Serializable;
import java.util.List;

/**
 * An announcement as the gateway gives it (list, homepage and detail APIs): title, type, times,
 * cover image, body parts, attachments, read state, author and the organisations it is aimed at.
 */
public class AnnModel implements Serializable {

    /**
     * The icon kind of an announcement (e.g. SOP, PRODUCT_ONLINE), parsed from its JSON object.
     */
    public static class IconType implements Serializable {
        /**
         * Public field with no accessors; code reads and writes it directly.
         */
        public String code;
    }

    private String id;
    private AnnTypeModel type;
    private String title;
    private String name;
    /**
     * Start and end of the business period, kept as the text received; no date parsing or ordering
     * check happens here.
     */
    private String busiStartTime;
    private String busiEndTime;
    private IconType iconType;
    private CoverImageModel coverImage;
    /**
     * The body as one string, held alongside the list of typed parts in multiTypeContent; setting
     * one does not change the other.
     */
    private String content;
    private List<MultiTypeContentModel> multiTypeContent;
    private List<Attachment> attachments;
    private String publishTime;
    /**
     * Kept as a string, so code that sorts or compares by it must parse it itself; a non-numeric
     * value is not rejected here.
     */
    private String topIndex;
    /**
     * The read count as text, not a number.
     */
    private String readCnt;
    /**
     * Both homepage flags are strings; no conversion to boolean happens here.
     */
    private String homepageShow;
    private String cunmiHomepageShow;
    private String isNew;
    /**
     * Read state as text, with a getter and setter and no check on the values it may take.
     */
    private String readState;
    private String infoSource;
    private UserModel user;
    /**
     * Organisations the announcement is aimed at, each with id, name and the path of ids above it.
     */
    private List<AnnOrgModel> orgList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(AnnTypeModel type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public IconType getIconType() {
        return iconType;
    }

    public void setIconType(IconType iconType) {
        this.iconType = iconType;
    }

    public CoverImageModel getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(CoverImageModel coverImage) {
        this.coverImage = coverImage;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<MultiTypeContentModel> getMultiTypeContent() {
        return multiTypeContent;
    }

    public void setMultiTypeContent(List<MultiTypeContentModel> multiTypeContent) {
        this.multiTypeContent = multiTypeContent;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getTopIndex() {
        return topIndex;
    }

    public void setTopIndex(String topIndex) {
        this.topIndex = topIndex;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public void setHomepageShow(String homepageShow) {
        this.homepageShow = homepageShow;
    }

    public void setCunmiHomepageShow(String cunmiHomepageShow) {
        this.cunmiHomepageShow = cunmiHomepageShow;
    }

    /**
     * The setter is named setNew rather than setIsNew, so a mapper that follows JavaBeans naming
     * sees this property as "new", not "isNew".
     */
    public void setNew(String isNew) {
        this.isNew = isNew;
    }

    public String getReadState() {
        return readState;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public void setInfoSource(String infoSource) {
        this.infoSource = infoSource;
    }

    public void setUser(UserModel user) {
        this.user = user;
    }

    public void setOrgList(List<AnnOrgModel> orgList) {
        this.orgList = orgList;
    }
}
