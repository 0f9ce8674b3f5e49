/*
 * Global SDK feature switches, supplied as an advice. Most methods return a fixed default. The
 * read-status and withdraw switches instead read per-user values from ConfigManager under the
 * group im_common. A subclass overrides a method to change that setting.
 */
package com.alibaba.mobileim.aop.custom;

import android.text.TextUtils;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.config.ConfigManager;
import com.alibaba.mobileim.utility.UserContext;

public class YWSDKGlobalConfig extends BaseAdvice {
	public YWSDKGlobalConfig(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * 是否自动登录
	 *
	 * @return true表示需要自动登录；false表示不需要自动登录
	 */
	public boolean enableAutoLogin() {
		// Fixed default; the login parameters carry their own autoLogin flag, which defaults to
		// false.
		return true;
	}
	
	/**
	 * 请忽略，获取当前环境类型
	 *
	 * @return int类型当前环境值，参见环境WXType.WXEnvType
	 */
	public int getCurEnvType() {
		return WXType.WXEnvType.online.getValue();
	}
	
	/**
	 * 是否支持黑名单功能
	 *
	 * @return true表示需要支持；false表示不需要支持
	 */
	public boolean enableBlackList() {
		return true;
	}
	
	/**
	 * 是否支持已读未读消息
	 *
	 * @return true表示需要支持；false表示不需要支持
	 */
	public boolean enableMsgReadStatus(UserContext userContext) {
		// Keyed by the user's long id. Only the exact string "1" enables read status; any other
		// value, or an empty or null one, gives false.
		String value = ConfigManager.getConfig(userContext.getLongUserId(), "im_common", "enable_msg_readed");
		// Logs the looked-up value only when IMChannel.DEBUG is set.
		if(IMChannel.DEBUG)
			WxLog.d("YWSDKGlobalConfig", "enableMsgReadStatus uid=" + userContext.getLongUserId() + " value=" + value);
		if(!TextUtils.isEmpty(value)){
			return "1".equals(value);
		}
		return false;
	}
	
	/**
	 * 请勿使用，已废弃
	 * 是否支持已读未读消息
	 * @return
	 */
	@Deprecated
	public boolean enableMsgReadStatus() {
		return false;
	}

	/**
	 * 是否支持草稿箱功能
	 *
	 * @return true表示需要支持；false表示不需要支持
	 */
	public boolean enableConversationDraft() {
		return true;
	}

	/**
	 * 是否支持消息撤回功能
	 *
	 * @return true表示需要支持；false表示不需要支持
	 */
	public boolean enableWithdrawMessage(String userId) {
		// Keyed by the string user id instead of the long id used above; null or any value other
		// than "1" yields false.
		String value = ConfigManager.getConfig(userId, "im_common", "enable_withdraw");
		if("1".equalsIgnoreCase(value)){
			return true;
		}
		return false;
	}
	
	/**
	 * 是否把所有消息的发送时间，都在ui上显示出来，该功能对聊天页面、阿里号列表、讨论组列表都起作用
	 *
	 * @return true表示需要显示所有消息的发送时间；false表示只对24小时以前的消息显示发送时间
	 */
	public boolean enableShowMessageTime() {
		return true;
	}
	
	/**
	 * 是否使用输入状态（正在输入）
	 *
	 * @return true表示需要使用； false表示不需要使用
	 */
	public boolean enableInputStatus() {
		return true;
	}
	
	/**
	 * 是否支持联系人头像压缩
	 *
	 * @return true表示需要压缩；false表示不需要压缩
	 */
	public boolean enableCompressContactHead() {
		return true;
	}
	
	/**
	 * 是否使用客户端配置的背景色（以#开头的hex格式）
	 * @return
	 */
	public String getSystemBarColor() {
		// Empty by default; per its doc, an override returns a colour in #-prefixed hex.
		return "";
	}

	/**
	 * 返回IM使用的缓存目录，所有用到，都应该用这个目录
	 * @return
	 */
	public String getIMCacheDirectory() {
		// Null by default, meaning no directory is set here.
		return null;
	}
	
	/**
	 * 是否开启客户管理的APP上的消息角标显示功能
	 * @return
	 */
	public boolean enableShortcutBadger() {
		return true;
	}
	
	/**
	 * 获取头像资料重新更新的时间间隔，默认24小时
	 * 单位秒
	 */
	public long getReadyProfileReUpdateTimeGap() {
		// In seconds: 24 * 60 * 60 = 86400, one day.
		return 24 * 60 * 60;
	}

	/**
	 * <p>是否支持阿里旺旺表情/ 淘宝表情/自定义表情等
	 * <p>禁用后，阿里旺旺表情在发送时，显示为表情代码<赖皮狗>，而其他表情控件也无法展现
	 * @return
	 */
	public boolean enableCustomExpression() {
		return true;
	}

	/**
	 * 微旺同步阿里百川的群时，群头像是否需要合并
	 * @return
	 */
	public boolean enableMergeMsgHead() {
		return true;
	}
	/**
	 * 是否按在线灰度显示在线头像
	 * @return
	 */
	public boolean enableShowOnlineStatusByGrayHead(){
		return false;
	}
	
	/**
	 * 是否对at相关特性功能开启
	 * 开启@控件以及获取@消息体的逻辑
	 * @return
	 */
	public boolean enableTheTribeAtRelatedCharacteristic() {
		return true;
	}

	/**
	 * 自动识别语音转文字服务
	 */
	public boolean enableAutoRecognizeAudio2Text(){
		return false ;
	}

	/**
	 * Returns true whatever the userContext, while automatic recognition above defaults to false.
	 */
	public boolean enableRecognizeAudio2Text(UserContext userContext){
		return true ;
	}

}
