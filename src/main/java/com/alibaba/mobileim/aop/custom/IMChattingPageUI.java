/*
 * Default implementation of a set of chatting-page advice interfaces. Nearly every hook returns a
 * neutral value (null, 0, false, or its input unchanged) or does nothing, so a subclass overrides
 * only the hooks it needs. The only state is the operation advice stored by setIMChattingOperation
 * and read back by getIMChattingOperation. needShowName is the one hook whose result depends on
 * its arguments.
 */
package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.mobileim.aop.BaseAdvice;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.model.YWInputViewPlugin;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomBindChattingOperationAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBackgroundAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingBubbleStyleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingCustomViewAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingDefaultHeadAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingMessageItemAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingReplyBarAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTextColorAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomChattingTitleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomFavorGoodsAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomFragmentLifeCycleAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomGoodsFocusAdvice;
import com.alibaba.mobileim.aop.pointcuts.chatting.CustomImagePreviewTitleAdvice;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.fundamental.widget.RecordButton;
import com.alibaba.mobileim.kit.chat.presenter.ChattingDetailPresenter;

import java.util.List;

/**
 *  聊天页面UI切面接口的实现
 */
public class IMChattingPageUI extends BaseAdvice  implements CustomBindChattingOperationAdvice<IMChattingPageOperateion>, 
								CustomChattingBubbleStyleAdvice,
								CustomChattingCustomViewAdvice,
								CustomChattingDefaultHeadAdvice,
								CustomChattingMessageItemAdvice,
								CustomChattingReplyBarAdvice,
								CustomChattingTextColorAdvice,
								CustomChattingTitleAdvice,
								CustomChattingBackgroundAdvice,
								CustomFragmentLifeCycleAdvice,
								CustomImagePreviewTitleAdvice,
								CustomFavorGoodsAdvice,
								CustomGoodsFocusAdvice{
	
	/**
	 * Null until setIMChattingOperation is called; getIMChattingOperation returns whatever was
	 * last stored.
	 */
	private IMChattingPageOperateion mIMChattingPageOperateion;
	public IMChattingPageUI(Pointcut pointcut) {
		super(pointcut);
	}

	/**
	 * Empty by default; no per-fragment state is prepared here.
	 */
	@Override
	public void init(Fragment fragment, YWConversation conversation) {
		
	}

	/**
	 * Paired with isUseChattingCustomViewAdvice returning false, so by default no custom view
	 * replaces the fragment content.
	 */
	@Override
	public View getChattingFragmentCustomViewAdvice(Fragment fragment,
			Intent intent) {
		return null;
	}

	@Override
	public boolean isUseChattingCustomViewAdvice(Fragment fragment, Intent intent) {
		return false;
	}

	/**
	 * Turns the caller's flag on only for shop and tribe conversations. If isShowName is false, it
	 * returns true for SHOP or Tribe and false for any other type; if isShowName is true, it
	 * returns false for every type. The conversation is read only on the false branch, so it must
	 * be non-null there. Example: a Tribe conversation with isShowName false gives true.
	 */
	@Override
	public boolean needShowName(YWConversation conversation, boolean isShowName) {
		if(!isShowName){
			YWConversationType type = conversation.getConversationType();
			if(type == YWConversationType.SHOP || type == YWConversationType.Tribe)
				return true;
			else
				return false;
		}else{
			return false;
		}
	}

	/**
	 * Zero is never a valid Android resource id, so 0 here and in the other resource-id hooks
	 * supplies no resource.
	 */
	@Override
	public int getDefaultTribeHeadImageResId() {
		return 0;
	}


	@Override
	public List<String> getMenuList(IYWContact contact, YWMessage msg) {
		return null;
	}

	@Override
	public void onItemClick(IYWContact contact, YWMessage msg, Bitmap bitmap, String filePath) {
		return;
	}

	/**
	 * Both image hooks return the same Bitmap they receive, with no copy and no change.
	 */
	@Override
	public Bitmap processBitmapOfLeftImageMsg(Bitmap bitmap) {
		return bitmap;
	}


	/**
	 * All four colour ids default to 0, meaning no custom colour resource.
	 */
	@Override
	public int getCustomRightTextColorId() {
		return 0;
	}

	@Override
	public int getCustomLeftTextColorId() {
		return 0;
	}

	@Override
	public int getCustomRightLinkTextColorId() {
		return 0;
	}

	@Override
	public int getCustomLeftLinkTextColorId() {
		return 0;
	}

	@Override
	public int getCustomTextColor(YWConversation conversation,
			boolean isShowSourceImage, int colorId) {
		return 0;
	}

	@Override
	public View getCustomTitleView(Fragment fragment, Context ctx,
			LayoutInflater inflater, YWConversation conversation) {
		return null;
	}

	@Override
	public boolean needHideTitleView(Fragment fragment, YWConversation conversation) {
		return false;
	}

	@Override
	public Bitmap processBitmapOfRightImageMsg(Bitmap bitmap) {
		return bitmap;
	}

	/**
	 * Every bubble-background hook below returns 0, so no custom background resource is supplied
	 * for any message kind.
	 */
	@Override
	public int getLeftTextMsgBackgroundResId() {
		return 0;
	}

	@Override
	public int getRightTextMsgBackgroundResId() {
		return 0;
	}

	@Override
	public int getLeftImageMsgBackgroundResId() {
		return 0;
	}

	@Override
	public int getRightImageMsgBackgroundResId() {
		return 0;
	}

	@Override
	public int getRightGeoMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	@Override
	public int getLeftGeoMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	@Override
	public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	@Override
	public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
		return 0;
	}

	@Override
	public int getTBGoodsItemMsgBackgroundResId(YWConversation conversation,
			YWMessage message, boolean isLeft) {
		return 0;
	}

	@Override
	public int getMsgBackgroundResId(YWConversation conversation, YWMessage message, boolean isReceivedMsg) {
		return 0;
	}

	@Override
	public int getDefaultHeadImageResId() {
		return 0;
	}

	@Override
	public int getDefaultRoomHeadImageResId() {
		return 0;
	}

	@Override
	public boolean needHideSelfHelpMenu(Fragment fragment, YWConversation conversation) {
		return false;
	}

	/**
	 * The cast throws ClassCastException if the advice is not an IMChattingPageOperateion; a null
	 * argument passes the cast and clears the field.
	 */
	@Override
	public void setIMChattingOperation(BaseAdvice imChattingOperation) {
		mIMChattingPageOperateion = ((IMChattingPageOperateion)imChattingOperation);
	}

	@Override
	public IMChattingPageOperateion getIMChattingOperation() {
		return mIMChattingPageOperateion;
	}

	/**
	 * The fragment lifecycle callbacks here all have empty bodies by default.
	 */
	@Override
	public void onStart(Fragment fragment, Intent intent,ChattingDetailPresenter presenter) {
		
	}

	@Override
	public void onStop(Fragment fragment, YWConversation conversation) {
		
	}

	@Override
	public void onDestroy(Fragment fragment, YWConversation conversation) {

	}

	@Override
	public void onResume(Fragment fragment, YWConversation conversation) {
		
	}

	/**
	 * Both item-wrapper hooks leave the passed RelativeLayout untouched.
	 */
	@Override
	public void modifyLeftItemParentViewAfterSetValue(YWMessage msg, RelativeLayout newParentWrapViewGroup, Fragment fragment, YWConversation conversation) {
	}

	@Override
	public void modifyRightItemParentViewAfterSetValue(YWMessage msg, RelativeLayout newParentWrapViewGroup, Fragment fragment, YWConversation conversation) {
	}

	@Override
	public void onSetAudioContentImage(ImageView imageview, int soundtime,
			int maxwidth) {
		
	}

	@Override
	public boolean onlySupportAudio() {
		return false;
	}
	
	@Override
	public void onCustomDrawRecordButton(Canvas canvas, RecordButton recordButton) {
		
	}

	@Override
	public int getCustomChattingInputEditTextHeight() {
		return 0;
	}

	@Override
	public void onActivityResult(Fragment fragment, YWConversation conversation, int requestCode, int resultCode, Intent data) {
	}

	/**
	 * No custom image save path is given by default.
	 */
	@Override
	public String getImageSavePath(Fragment fragment, YWMessage message) {
		return null;
	}

	@Override
	public int getFaceViewBgResId() {
		return 0;
	}

	@Override
	public int getVoiceViewBgResId() {
		return 0;
	}

	@Override
	public int getKeyboardViewBgResId() {
		return 0;
	}

	@Override
	public int getExpandViewCheckedBgResId() {
		return 0;
	}

	@Override
	public int getExpandViewUnCheckedBgResId() {
		return 0;
	}

	@Override
	public boolean needHideExpandView(Fragment fragment, YWConversation conversation) {
		return false;
	}

	@Override
	public int getCustomChattingReplyBarHeight() {
		return 0;
	}

	/**
	 * The only hook here whose fixed default is true.
	 */
	@Override
	public boolean needAlignReplyBar() {
		return true;
	}

	/**
	 * The deprecated no-argument form and the conversation-aware overload both return false.
	 */
	@Override
	@Deprecated
	public boolean needHideChattingReplyBar() {
		return false;
	}

	@Override
	public boolean needHideChattingReplyBar(YWConversation conversation) {
		return false;
	}

	@Override
	public View getCustomReplyBarView(Fragment fragment, YWConversation conversation) {
		return null;
	}

	/**
	 * Returns the same list instance it was given, so the plugin set is left as the caller built
	 * it.
	 */
	@Override
	public List<YWInputViewPlugin> adjustCustomInputViewPlugins(Fragment fragment, YWConversation conversation, List<YWInputViewPlugin> adjustList) {
		return adjustList;
	}

	/**
	 * Returns the constant 3, unlike the zero defaults of the other int hooks.
	 */
	@Override
	public int getGoneViewWhenSendBtnVisible() {
		return 3;
	}

	@Override
	public boolean needCustomBubbleImageView() {
		return false;
	}

	@Override
	public int getSendButtonBgId() {
		return 0;
	}
	
	/**
	 * Returns false, so this advice does not consume the back press.
	 */
	@Override
	public boolean onBackPressed(Fragment fragment) {
		return false;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState, Fragment fragment, YWConversation conversation) {
		
	}
	@Override
	@Deprecated
	public boolean needHideVoiceView() {
		return false;
	}
	@Override
	@Deprecated
	public boolean needHideFaceView() {
		return false;
	}
	@Override
	public void onDestory() {
		
	}

	@Override
	public int getChattingBackgroundColorId() {
		return 0;
	}

	@Override
	public int getChattingBackgroundResId() {
		return 0;
	}


	@Override
	public boolean onImagePreviewTitleButtonClick(Fragment fragment, YWMessage message) {
		return false;
	}

	/**
	 * Image rounding is off, and both radius hooks below return 0.
	 */
	@Override
	public boolean needRoundChattingImage() {
		return false;
	}

	@Override
	public int getRoundRectRadius() {
		return 0;
	}

	@Override
	public float getRoundRadiusDps() {
		return 0;
	}

	@Override
	public boolean isNeedRoundRectHead() {
		return false;
	}

	@Override
	public boolean isEnableFavorGoods() {
		return false;
	}

    /**
     * Both chatting-service init callbacks have empty bodies.
     */
    @Override
   	public void onInitStarted(IMChattingBizService service) {

   	}

   	@Override
   	public void onInitFinished(IMChattingBizService service) {
   	}

	/**
	 * Custom goods focus is disabled; the view hooks below return null and startGetGoodsInfo does
	 * nothing.
	 */
	@Override
	public boolean enableCustomFocusAdvice() {
		return false;
	}

	@Override
	public View getCustomGoodsFocusView(List<YWMessage> msgs, int position, BaseAdapter adapter) {
		return null;
	}

	@Override
	public View getCustomGoodsFoucusView(String goodsId, BaseAdapter adapter) {
		return null;
	}
	
    @Override
	public void startGetGoodsInfo(String goodsId, BaseAdapter adapter){

	}

}
