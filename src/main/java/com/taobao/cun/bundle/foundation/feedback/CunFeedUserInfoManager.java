/*
 * Lazily created singleton holding one shared user-info record, filled through builders that write
 * straight into it, as the device-info manager does. build only logs the user id and nickname and
 * returns the shared record.
 */
package com.taobao.cun.bundle.foundation.feedback;

import android.util.Log;

import com.taobao.cun.bundle.foundation.feedback.base.CunFeedUserInfo;
import com.taobao.cun.util.Logger;

public class CunFeedUserInfoManager {
    private CunFeedUserInfo userInfo;
    private volatile static CunFeedUserInfoManager feedUserInfoManager;
    /**
     * Double-checked locking on the class, relying on the volatile field for safe publication.
     */
    public static CunFeedUserInfoManager getManager(){
        if(feedUserInfoManager==null){
            synchronized (CunFeedUserInfoManager.class){
                if(feedUserInfoManager==null){
                    feedUserInfoManager = new CunFeedUserInfoManager();
                }
            }
        }
        return feedUserInfoManager;
    }
    private CunFeedUserInfoManager(){

    }
    public CunFeedUserInfoBuilder getBuilder(){
        // Reused across builders, so fields not set again keep their earlier values.
        if(userInfo==null){
            userInfo = new CunFeedUserInfo();
        }
        return new CunFeedUserInfoBuilder(userInfo);
    }
    public class CunFeedUserInfoBuilder{
        private CunFeedUserInfo feedUserInfo;
        public CunFeedUserInfoBuilder(CunFeedUserInfo userInfo){
            this.feedUserInfo = userInfo;
        }
        public CunFeedUserInfoBuilder setNickName(String nickName){
            feedUserInfo.tbNickname = nickName;
            return CunFeedUserInfoBuilder.this;
        }
        public CunFeedUserInfoBuilder setUserId(String userId){
            // An unparsable or null id is logged and stored as -1; for example "abc" gives -1
            // while "123" gives 123.
            long realUserId=-1;
            try {
                realUserId = Long.parseLong(userId);
            } catch (Exception e) {
                Logger.log(e);
            }
            feedUserInfo.tbUserId = realUserId;
            return CunFeedUserInfoBuilder.this;
        }
        public CunFeedUserInfo build(){
            Log.d("CunFeedback",String.format("userId = %s,userName = %s",feedUserInfo.tbUserId,feedUserInfo.tbNickname));
            return feedUserInfo;
        }
    }
}
