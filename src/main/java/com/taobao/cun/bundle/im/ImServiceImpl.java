package com.taobao.cun.bundle.im;

import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.View;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.conversation.YWMessageChannel;
import com.alibaba.mobileim.login.YWLoginState;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.callback.CompleteResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.util.StringUtil;

public class ImServiceImpl implements ImService {

    /**
     * 获取旺旺是否在线
     * 
     * @return 旺旺是否登录
     */
    @Override
    public boolean isWangwangLoggedIn() {
        return ImManager.getInstance().isLoggedIn();
    }

    /**
     * 获取未读消息数
     * 
     * @return 未读消息数
     */
    @Override
    public int countOfUnreadMesssages() {
        return ImManager.getInstance().getUnreadCount();
    }

    /**
     * 获取最后一条会话信息
     * 
     * @return 会话信息
     */
    @Override
    public String latestConversationInfoWithCompletion() {
        return ImManager.getInstance().getLatestConversationInfo() != null ? ImManager.getInstance().getLatestConversationInfo() : "";
    }

    /**
     * 获取最后一条信息的时间
     * 
     * @return 消息时间
     */
    @Override
    public long latestConversationTimeWithConpletion() {
        return ImManager.getInstance().getLatestMessageTime();
    }

    /**
     * 异步的发送文字消息给指定人
     * 
     * @param personId 文字消息接收人
     * @param text 文字消息内容
     * @param sendCallback 发送回调方法
     */
    @Override
    public void asyncSendMessageTextToPerson(final String personId, final String text, final ImSendMsgCallback sendCallback) {

        if (StringUtil.isBlank(text)) {
            if (sendCallback != null) {
                sendCallback.onFailure(400, "需要发送的消息为空");
            }
            return;
        }

        if (ImManager.getInstance().getIMCore().getLoginState() != YWLoginState.success && CunAppActivitiesManager.getTopActivityInstance() != null) {
            UIHelper.showDialog(CunAppActivitiesManager.getTopActivityInstance(), null, "掉线啦，请重新登录~", "取消", null, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImManager.LoginCallback loginCallback = new ImManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            asyncSendMessageTextToPerson(personId, text, sendCallback);
                        }

                        @Override
                        public void onLoginFail() {
                            if (sendCallback != null) {
                                sendCallback.onFailure(400, "旺旺已掉线，请手动重新登录后重试");
                            }
                        }
                    };
                    ImManager.getInstance().setLoginCallback(loginCallback);
                    ImManager.getInstance().init();
                }
            });
            return;
        }

        final YWMessage message = YWMessageChannel.createTextMessage(text);
        if (ImManager.getInstance().getIMCore() != null && ImManager.getInstance().getIMCore().getConversationService() != null
            && ImManager.getInstance().getIMCore().getConversationService().getConversationCreater() != null) {
            YWConversation conversation = ImManager.getInstance().getIMCore().getConversationService().getConversationCreater()
                .createConversationIfNotExist(personId);
            if (conversation == null) {
                if (sendCallback != null) {
                    sendCallback.onFailure(400, "未知错误");
                }
                return;
            }
            conversation.getMessageSender().sendMessage(message, 5000, new IWxCallback() {
                @Override
                public void onSuccess(Object... object) {
                    if (sendCallback != null) {
                        sendCallback.onSuccess("发送旺旺消息成功");
                    }
                }

                @Override
                public void onError(int error, String ext) {
                    if (sendCallback != null) {
                        sendCallback.onFailure(error, ext);
                    }
                }

                @Override
                public void onProgress(int i) {

                }
            });
        } else {
            if (sendCallback != null) {
                sendCallback.onFailure(400, "未知错误");
            }
        }
    }

    /**
     * 异步的发送网络图片给指定人
     *
     * @param person 图片消息接收人
     * @param imageUrl 图片网络地址
     * @param sendCallback 发送回调方法
     */
    @Override
    public void asyncSendNetImageMsgToPerson(final String person,String imageUrl,final ImSendMsgCallback sendCallback) {
        BundlePlatform.getService(PhotoMediaService.class).getPhoto(imageUrl,
            GetPhotoResultType.combineResultType(GetPhotoResultType.FILEPATH), new CompleteResultCallback<GetPhotoResult>() {
                @Override
                public void onComplete(@NonNull GetPhotoResult result) {
                    if (result.getFilePath() != null &&
                        StringUtil.isNotBlank(result.getFilePath().result)) {
                        asyncSendLocalImageToPerson(person, result.getFilePath().result, sendCallback);
                    } else {
                        if (sendCallback != null) {
                            sendCallback.onFailure(400, "图片下载异常，发送图片失败");
                        }
                    }
                }
            });
    }

    /**
     * 异步的发送本地图片给指定人
     *
     * @param person 图片消息接收人
     * @param imageUrl 图片本地路径
     * @param sendCallback 发送回调方法
     */
    @Override
    public void asyncSendLocalImageToPerson(final String person, final String imageUrl,final ImSendMsgCallback sendCallback) {

        if (StringUtil.isBlank(imageUrl)) {
            if (sendCallback != null) {
                sendCallback.onFailure(400, "需要发送的图片为空");
            }
            return;
        }

        if (ImManager.getInstance().getIMCore().getLoginState() != YWLoginState.success && CunAppActivitiesManager.getTopActivityInstance() != null) {
            UIHelper.showDialog(CunAppActivitiesManager.getTopActivityInstance(), null, "掉线啦，请重新登录~", "取消", null, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImManager.LoginCallback loginCallback = new ImManager.LoginCallback() {
                        @Override
                        public void onLoginSuccess() {
                            asyncSendLocalImageToPerson(person, imageUrl, sendCallback);
                        }

                        @Override
                        public void onLoginFail() {
                            if (sendCallback != null) {
                                sendCallback.onFailure(400, "旺旺已掉线，请手动重新登录后重试");
                            }
                        }
                    };
                    ImManager.getInstance().setLoginCallback(loginCallback);
                    ImManager.getInstance().init();
                }
            });
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUrl,options);
        final YWMessage message = YWMessageChannel.createImageMessag(imageUrl, imageUrl, options.outWidth != 0 ? options.outWidth : 500,
            options.outHeight != 0 ? options.outHeight : 500, 1000, ".jpg");
        if (ImManager.getInstance().getIMCore() != null && ImManager.getInstance().getIMCore().getConversationService() != null
            && ImManager.getInstance().getIMCore().getConversationService().getConversationCreater() != null) {
            YWConversation conversation = ImManager.getInstance().getIMCore().getConversationService().getConversationCreater()
                .createConversationIfNotExist(person);
            if (conversation == null) {
                if (sendCallback != null) {
                    sendCallback.onFailure(400, "未知错误");
                }
                return;
            }
            conversation.getMessageSender().sendMessage(message, 5000, new IWxCallback() {
                @Override
                public void onSuccess(Object... object) {
                    if (sendCallback != null) {
                        sendCallback.onSuccess("发送图片成功");
                    }
                }

                @Override
                public void onError(int error, String ext) {
                    if (sendCallback != null) {
                        sendCallback.onFailure(error, ext);
                    }
                }

                @Override
                public void onProgress(int i) {

                }
            });
        } else {
            if (sendCallback != null) {
                sendCallback.onFailure(400, "未知错误");
            }
        }
    }

}
