package com.taobao.cun.bundle.publics.message.listeners;

public interface NewMessageListener {
	
	/**
	 * 远程消息返回成功
	 * 
	 * @param totalNum 未读消息总数
	 */
	public void onRemoteSuccess(int totalNum);
	
	/**
	 * 更新标题栏
	 * 
	 * @param data
	 */
	public void updateTitle(String data);
	
	/**
	 * 更新日期栏
	 * 
	 * @param date
	 */
	public void updateTime(String date);
	
	/**
	 * 接收到新消息
	 */
	public void onNewMessageReceived();
	
	/**
	 * 关闭loading等待
	 */
	public void closeUIWating();

}
