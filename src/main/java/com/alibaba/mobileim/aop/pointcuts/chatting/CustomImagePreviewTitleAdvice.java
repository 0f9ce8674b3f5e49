/*
 * Declares hooks for the chat image preview screen: handling a title button click, giving menu
 * entries for a message, reacting to a picked entry with the image bitmap and menu text, and
 * choosing the image save path.
 */
package com.alibaba.mobileim.aop.pointcuts.chatting;

import android.graphics.Bitmap;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWMessage;

import java.util.List;

public interface CustomImagePreviewTitleAdvice extends Advice {
	public boolean onImagePreviewTitleButtonClick(final Fragment context,final YWMessage message);

	public List<String> getMenuList(final IYWContact contact,final YWMessage message);
	/**
	 * 点击事件回调
	 * */
	public void onItemClick(IYWContact contact, final YWMessage message, final Bitmap bitmap,final String nemuText);

	public String getImageSavePath(final Fragment fragment,final YWMessage message);
}
