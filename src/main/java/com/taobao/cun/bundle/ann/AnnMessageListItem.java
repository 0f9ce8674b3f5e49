/*
 * Holds one listed message as public, mutable fields, with a nested record for the poster.
 * getUserName turns a missing poster or a blank name into an empty string.
 */
package com.taobao.cun.bundle.ann;

import com.taobao.cun.util.StringUtil;

public class AnnMessageListItem {

    public AnnCategoryModel type;
    public String content;
    public MessageAttachment coverImage;
    public String publishDateTime;
    public long id;
    public long topIndex;
    public String title;
    public String areaDesc;
    public String publishTime;
    public AnnMessageListItem.User user;

    /**
     * Both flags start false, and nothing in this class changes them.
     */
    public boolean readState = false;
    public boolean isNew = false;

    public static class User{
        public String userId;
        public String userName;
    }

    /**
     * Returns the poster's name only when user is set and StringUtil finds the name not blank;
     * otherwise it returns an empty string, so callers never receive null.
     */
    public String getUserName(){
        if(user != null && !StringUtil.isBlank(user.userName)){
            return user.userName;
        }
        return "";
    }
}
