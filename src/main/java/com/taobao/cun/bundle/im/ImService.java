package com.taobao.cun.bundle.im;

public interface ImService {

    /**
     * 获取未读消息数
     * 
     * @return 未读消息数
     */
    int countOfUnreadMesssages();

    /**
     * 获取旺旺是否在线
     * 
     * @return 旺旺是否登录
     */
    boolean isWangwangLoggedIn();

    /**
     * 获取最后一条会话信息
     * 
     * @return 会话信息
     */
    String latestConversationInfoWithCompletion();

    /**
     * 获取最后一条信息的时间
     * 
     * @return 消息时间
     */
    long latestConversationTimeWithConpletion();

    /**
     * 异步的发送文字消息给指定人
     * 
     * @param person 文字消息接收人
     * @param message 文字消息内容
     * @param sendCallback 发送回调方法
     */
    void asyncSendMessageTextToPerson(String person, String message, ImSendMsgCallback sendCallback);

    /**
     * 异步的发送网络图片给指定人
     *
     * @param person 图片消息接收人
     * @param imageUrl 图片网络地址
     * @param sendCallback 发送回调方法
     */
    void asyncSendNetImageMsgToPerson(final String person,String imageUrl,ImSendMsgCallback sendCallback);

    /**
     * 异步的发送本地图片给指定人
     * 
     * @param person 图片消息接收人
     * @param imageUrl 图片本地路径
     * @param sendCallback 发送回调方法
     */
    void asyncSendLocalImageToPerson( String person,String imageUrl,ImSendMsgCallback sendCallback);
}
