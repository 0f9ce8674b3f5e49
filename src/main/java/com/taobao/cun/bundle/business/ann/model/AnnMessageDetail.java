/*
 * Public-field data holder for one message detail, returned by AnnJsonParser and read by the
 * detail presenter and view.
 */
package com.taobao.cun.bundle.business.ann.model;

import com.taobao.cun.bundle.ann.AnnCategoryModel;
import com.taobao.cun.bundle.ann.MessageAttachment;

import java.util.List;

public class AnnMessageDetail {

    public long id;

    public String title;

    public String content;

    public List<MessageAttachment> attachments;

    public String readCnt;

    public String homepageShow;

    public MessageAttachment media;

    public String publishTime;

    public AnnCategoryModel type;

    public User user;

    /**
     * Compared with the user's area path in AnnMessageDetailPresenter; when no entry matches,
     * their names become the top tip.
     */
    public List<AnnTarget> orgList;


    /**
     * 组装后的所有图片
     */
    public List<MessageAttachment> allImages;

    /**
     * 内容分割后的各个部分
     */
    public List<MessageAttachment> hybridList;

    /**
     * 正文图片
     */
    public List<MessageAttachment> contentImages;

    public static class User {
        public String userId;

        public String userName;
    }
}
