/*
 * Turns an offline-message response from the server into pushes to the channel listener, then
 * acknowledges the batch. The public handleOfflineMsg unpacks an ImRspOfflinemsg. It reads the
 * JSON payload's lastTime and hands it to unpackOfflineMsg. That method sorts each entry by
 * msgType into per-author chat lists, plugin lists, contact operations and contact-sync items,
 * then pushes each group in turn. If anything was pushed and no entry carried a business bizId,
 * ackOfflineMsg sends an "ackGet" request with lastTime. The two static hooks are read during
 * unpacking for tribe and device entries.
 */
package com.alibaba.mobileim.channel.service;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.mobileim.channel.EgoAccount;
import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.SocketChannel;
import com.alibaba.mobileim.channel.constant.WXType;
import com.alibaba.mobileim.channel.itf.mimsc.FriendRecommendList;
import com.alibaba.mobileim.channel.itf.mimsc.ImReqOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.ImRspOfflinemsg;
import com.alibaba.mobileim.channel.itf.mimsc.MessageBody;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyContactOperate;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.itf.subscribemsg.NotifyMsg;
import com.alibaba.mobileim.channel.itf.subscribemsg.SubscribeMsg;
import com.alibaba.mobileim.channel.message.MessageItem;
import com.alibaba.mobileim.channel.message.template.TemplateMsgPacker;
import com.alibaba.mobileim.channel.util.AccountUtils;
import com.alibaba.mobileim.channel.util.Base64;
import com.alibaba.mobileim.channel.util.WxLog;
import com.alibaba.mobileim.xplugin.support.IXDeviceMsgBProcesser;
import com.alibaba.mobileim.xplugin.tribe.interfacex.IXTribeInetPush;
import com.alibaba.util.BizUtils;
import com.alibaba.util.MsgArriveRateStatisticsManager;
import com.alibaba.wxlib.exception.WXRuntimeException;
import com.alibaba.wxlib.util.Base64Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfflineMsgMgr {

    private static final String TAG = "OfflineMsgMgr";
    /**
     * Set from outside this class; while null, entries of msgType 32 are skipped without being
     * forwarded.
     */
    public static IXDeviceMsgBProcesser ixDeviceMsgBProcesser;
    /**
     * Set from outside this class; while null, tribe entries (msgType 6) are skipped and do not
     * change the pushed result.
     */
    public static IXTribeInetPush ixTribeInetPush;
    
	/**
	 * Asks the socket channel for offline messages, passing null as the second argument; the
	 * response comes back later through handleOfflineMsg.
	 */
	public static void reqOfflineMsg(EgoAccount account) {
	    WxLog.d(TAG, "reqOfflineMsg");
		SocketChannel.getInstance().getOfflineMessages(account, null);
	}
	
	/**
	 * Entry point for a raw server response. When the private parse returns false, the listener
	 * still gets two empty message maps, so it is told a push happened even though the data could
	 * not be used.
	 */
	public static void handleOfflineMsg(WXContextDefault context,IChannelListener channelListener, byte[] serverByte, int bizId, String tribeId, boolean isForeground){
	        if (!handleOfflineMsg(context, serverByte, context.mAppId, bizId, tribeId, isForeground)) {
	            if (channelListener != null) {
	            	boolean isTribeForeground = isForeground;
	                try {
                        NotifyPlugin plugin = new NotifyPlugin();
                        plugin.unpackData(serverByte);
                        int flag = plugin.getExtraFlag();
                        WxLog.d(TAG, "@MESSAGE@RECEIVE", "ImReqOfflinemsg flag:" +flag + ", dingdong:" + isForeground);
                        // An extra flag of 2 on plugin id 1 forces the tribe foreground flag to
                        // true; any unpack failure keeps the caller's isForeground value.
                        if(flag == 2
                                && plugin.getPluginid() == 1L) {
                            isTribeForeground = true;
                        }
                    } catch (Throwable throwable) {
                        WxLog.i(TAG, "@MESSAGE@RECEIVE", "NotifyPlugin unpackData err=" + throwable.getMessage() + ", 确认so有这个协议？？");
                    }
	                
	                
	                channelListener.onPushMessages(new HashMap<String, List<MessageItem>>(), bizId, tribeId, isTribeForeground);
	                channelListener.onPushPublicMessages(new HashMap<String, List<MessageItem>>(), tribeId, isTribeForeground);
	            } else {
	                WxLog.d(TAG, "@MESSAGE@RECEIVE", "ImReqOfflinemsg coming listener is null");
	            }
	        }
	        else {
	            WxLog.d(TAG, "@MESSAGE@RECEIVE", "ImReqOfflinemsg handleOfflineMsg ret false");
	        }
	}
	
	
	/**
	 * mimsc message_notify , ImRspOfflinemsg 解析
	 */
	private static boolean handleOfflineMsg(WXContextDefault context, byte[] out, int appId, int bizId, String tribeId, boolean isForeground) {

		// Returns false when the bytes or listener are null, the unpack result is non-zero,
		// retcode is non-zero, the operation is empty or not "get"/"get2", or rspData is empty;
		// only then does the caller push empty maps.
		WxLog.i(TAG, "@MESSAGE@RECEIVE", "enter handleOfflineMsg");

		IChannelListener mChannelListener = context.mChannelListener;
		if(out == null || mChannelListener == null)
		{
			WxLog.w(TAG, "@MESSAGE@RECEIVE", "handleOfflineMsg, but data == null or channel listener == null.");
			return false;
		}
		
		ImRspOfflinemsg imRspOfflinmsg = new ImRspOfflinemsg();
		if(imRspOfflinmsg.unpackData(out) != 0){
			WxLog.w(TAG, "@MESSAGE@RECEIVE", "ImRspOfflinemsg unpack fail", new RuntimeException());
			return false;
		}
		
		if(imRspOfflinmsg.getRetcode()==0 && !TextUtils.isEmpty(imRspOfflinmsg.getOperations())){
			if((("get".equals(imRspOfflinmsg.getOperations()))||(("get2".equals(imRspOfflinmsg.getOperations()))))&&!TextUtils.isEmpty(imRspOfflinmsg.getRspData())){
				String rsp_data = imRspOfflinmsg.getRspData();
				try {
					
					JSONObject rspData = new JSONObject(rsp_data);
					// fails with a JSONException when "leftCount" is missing
					rspData.getInt("leftCount");
					// lastTime is kept only to be echoed back in the acknowledgement; if it is
					// missing, the JSONException makes the whole response count as failed.
					long lastTime = rspData.getLong("lastTime");
					
					// Any non-JSON exception thrown while unpacking is also caught below and turns
					// into false.
					return unpackOfflineMsg(context, rspData, lastTime, appId, bizId, tribeId, isForeground);
				}
				catch (JSONException e) {
					WxLog.e(TAG, e.getMessage(), e);
					return false;
				}
				catch (Throwable e) {
				    WxLog.e(TAG, e.getMessage(), e);
				    return false;
				}
			}
			WxLog.w(TAG, "@MESSAGE@RECEIVE", "unpackOfflineMsg not called");
			return false;
		}else {
			WxLog.w(TAG, "@MESSAGE@RECEIVE", "imRspOfflinmsg retcode fail"+ imRspOfflinmsg.getRetcode()+"opreation"+imRspOfflinmsg.getOperations(), new RuntimeException());
		    return false;
		}
	}
	
	/**
	 * 解析离线消息
	 */
	private static boolean unpackOfflineMsg(WXContextDefault context, JSONObject rspData, long lastMessageTime, int appId, int bizId, String tribeId, boolean isForeground) {

	    // The JSON payload carries its own retcode, checked separately from the binary one. A
	    // payload without "rsp_data" returns true, which stops the caller from pushing empty maps.
	    if(IMChannel.DEBUG){
	    	WxLog.d(TAG, "@MESSAGE@RECEIVE", "unpackOfflineMsg" + rspData);
	    }

		IChannelListener mChannelListener = context.mChannelListener;
		
		if(mChannelListener == null)
		{
			WxLog.w(TAG, "@MESSAGE@RECEIVE" ,"unpackOfflineMSg, but channel listener is null.");
			return false;
		}
		
		// pushed becomes the return value and gates the ack. areAllWWP2PMsg decides which
		// foreground flag is used for the pushes. hasBizMsg suppresses the ack.
		boolean pushed = false;
		boolean areAllWWP2PMsg = true;
		boolean hasBizMsg = false;
		// One timestamp is stamped as the offline flag on every chat and sync item, and passed to
		// tribe pushes, so the whole batch shares it.
		long initTime = System.currentTimeMillis();
		try {
			final int retcode = rspData.getInt("retcode");
			if(retcode != 0)
			{
				WxLog.w(TAG, "@MESSAGE@RECEIVE", "offline json ret=" + retcode);
				return false;
			}
			
			if(!rspData.has("rsp_data")){
				if(IMChannel.DEBUG){
					WxLog.d(TAG, "@MESSAGE@RECEIVE", "!rspData.has(\"rsp_data\")");
				}
				return true;
			}
			
			JSONArray array = rspData.getJSONArray("rsp_data");
			if(array == null){
				return false;
			}

			if(IMChannel.DEBUG){
				WxLog.d(TAG, "@MESSAGE@RECEIVE", "offlineMsgCount = " + array.length());
			}

			// LinkedHashMap keeps authors in the order they are first met in the reversed loop, so
			// the listener sees them in that order.
			Map<String, List<MessageItem>> onlineMsgs = new LinkedHashMap<String, List<MessageItem>>();
			Map<String, List<MessageItem>> publicMsgs = new LinkedHashMap<String, List<MessageItem>>();
			Map<String, List<MessageItem>> contactSyncMsgs = new LinkedHashMap<String, List<MessageItem>>();
			List<NotifyPlugin> plugins = new ArrayList<NotifyPlugin>();
			List<NotifyPlugin> operationPlugins = new ArrayList<NotifyPlugin>();
			List<NotifyPlugin> systemPlugins = new ArrayList<NotifyPlugin>();
			Set<Long> msgIdSet = new HashSet<Long>();
			List<Object> friendRecommendList = new ArrayList<Object>();
			Map<String, NotifyContactOperate> contactOperations = new HashMap<String, NotifyContactOperate>();
			
			// Walks the array from last to first. For example, entries [a, b] from the same author
			// end up in the list as [b, a].
			for (int i = array.length() - 1; i >= 0; i--) {
				JSONObject offlineMsg = array.optJSONObject(i);
				if (offlineMsg == null) {
					continue;
				}
				// getString and the getLong/getInt calls below throw JSONException when a field is
				// missing. That aborts the whole batch before anything is pushed, and the method
				// returns false.
				final String data = offlineMsg.getString("data");

				String nickname = null;
				if(offlineMsg.has("nickname")){
					nickname = offlineMsg.getString("nickname");
				}
				if(nickname!=null){
					// The nickname arrives base64-encoded and is turned back into a String with
					// the platform default charset.
					final byte[] decode = Base64.decode(nickname, 0);
					nickname = new String(decode);
				}
				if (offlineMsg.has("bizId")) {
					// the message's bizId replaces the one used for pushing and acking
					bizId = offlineMsg.getInt("bizId");
					// Because the loop runs backwards, the bizId left for the push and ack comes
					// from the lowest-index entry that has one. Any bizId other than PAMSG_P2P
					// blocks the ack.
					if (bizId != WXType.MsgCollectionType.Biz_PAMSG_P2P.getValue())
						hasBizMsg = true;
				}
                final String loginId = offlineMsg.getString("loginId");
                String authorId = null;
                if (loginId != null) {
                    // The loginId is base64-decoded, and the long user id is then extracted from
                    // the result to give authorId, which later picks the grouping key.
                    byte[] bdecodetmp = Base64.decode(loginId, 0);
                    String tmp = new String(bdecodetmp);
                    authorId = Base64Util.fetchDecodeLongUserId(tmp);
                }
                // Robot-authored entries are dropped entirely unless the robot is set to be shown.
                if (BizUtils.isXWRobot(authorId) && !BizUtils.isShowXWRobot()) {
                    continue;
                }
				
				// gmtSend is in milliseconds; item times and plugin notify times use gmtSend/1000,
				// so 12345 ms becomes 12 s.
				final long gmtSend = offlineMsg.getLong("gmtSend");
				final int msgType = offlineMsg.getInt("msgType");
				final long msgId = offlineMsg.getLong("msgId");

				// Copies only non-empty keys with non-empty values. For chat messages, the one map
				// instance is shared by every item built from this entry.
				JSONObject ext = offlineMsg.optJSONObject("ext");
				Map<String, String> msgExInfo = new HashMap<String, String>();
				if (ext != null) {
					Iterator<String> keys = ext.keys();
					while(keys.hasNext()) {
						String key = keys.next();
						if (TextUtils.isEmpty(key))
							continue;
						String value = ext.optString(key);
						if (TextUtils.isEmpty(value))
							continue;
						msgExInfo.put(key, value);
					}
				}

				// Contact-sync entries never decode "data"; they carry only id and times, grouped
				// by converted author id, and are later reduced to the single latest item.
				if (msgType == 17){
					//receive contact sync msg
					String hupanId = AccountUtils.tbIdToHupanId(authorId);

					List<MessageItem> contactSyncMs = contactSyncMsgs.get(hupanId);
					List<MessageItem> msgItems = new ArrayList<MessageItem>();
					MessageItem msgItem = new MessageItem(msgId);
					//秒
					msgItem.setTime(gmtSend/1000);
					msgItem.setMsgSendTimeMillis(gmtSend);
					msgItem.setOfflineMsgFlag(initTime);
					msgItems.add(msgItem);
					if (contactSyncMs == null) {
						contactSyncMsgs.put(hupanId, msgItems);
					} else {
						contactSyncMs.addAll(msgItems);
					}
					continue;
				}
				
				// 反解base64后的到的消息内容
				byte[] bdecode;

				try {
					if(IMChannel.DEBUG){
						WxLog.d(TAG, "@MESSAGE@RECEIVE", "in rsp_data, data = " + data);
					}
				    // A malformed base64 payload skips just this entry instead of failing the
				    // batch.
				    bdecode = Base64.decode(data, 0);
					if(IMChannel.DEBUG){
						WxLog.d(TAG, "@MESSAGE@RECEIVE", "in rsp_data, afterBase64DecodeData = " + bdecode);
					}
				} catch (IllegalArgumentException e) {
				    WxLog.e(TAG, e.getMessage(), e);
				    continue;
				}

				WxLog.d(TAG, "@MESSAGE@RECEIVE", "msgId = " + msgId + ", msgType" + msgType);

				// Chat messages: the decoded body may expand into several MessageItems, all marked
				// offline and appended to the author's list.
				if(msgType == 0x10 || msgType==0x00){
					String uniTag = AccountUtils.tbIdToHupanId(authorId);
					final MessageBody messageBody = new MessageBody();
					messageBody.unpackData(bdecode);
					List<MessageItem> items = MsgConverter.getMessageFromMsgItemList(context,
							msgId, gmtSend / 1000, uniTag, nickname, messageBody.getMessageList(), true, null);

					for (MessageItem msgTmp: items) {
						msgTmp.setMsgSendTimeMillis(gmtSend);
						msgTmp.setIsOffline(true);
						msgTmp.setMsgExInfo(msgExInfo);
						msgTmp.setOfflineMsgFlag(initTime);
						// One item with a non-WW-P2P subtype is enough to switch the foreground
						// flag to the appId rule after the loop.
						if(areAllWWP2PMsg){
							if(!ChannelStrategy.isBiz_WW_P2P(msgTmp.getSubType())){
								areAllWWP2PMsg = false;
							}
						}
						
					}
					MsgArriveRateStatisticsManager.getInstance().monitorMsgArriveToApp(items, context, 0);
					
					List<MessageItem> msgs = onlineMsgs.get(uniTag);
					if (msgs == null) {
						onlineMsgs.put(uniTag, items);
					} else {
						msgs.addAll(items);
					}
					continue;
				}

				// The decoded payload becomes the content of a single item with subtype 65360,
				// filed under the author like a chat message. It does not clear areAllWWP2PMsg.
				if (msgType == 0x50) {
                    String authorUserId = new String(bdecode);
                    String uniTag = AccountUtils.tbIdToHupanId(authorId);
                    MessageItem msgItem = new MessageItem();
                    msgItem.setAuthorId(uniTag);
                    msgItem.setSubType(65360);
                    msgItem.setAuthorName(nickname);
                    long mtime = gmtSend/1000;
                    msgItem.setTime(mtime);
                    msgItem.setMsgSendTimeMillis(gmtSend);
                    msgItem.setMsgExInfo(msgExInfo);
                    msgItem.setMsgId(msgId);
                    msgItem.setContent(authorUserId);
                    List<MessageItem> msgItems = new ArrayList<MessageItem>();
                    msgItems.add(msgItem);
                    List<MessageItem> msgItemsSaved = onlineMsgs.get(uniTag);
                    if(msgItemsSaved != null){
                        msgItemsSaved.addAll(msgItems);
                    }else{
                        onlineMsgs.put(uniTag, msgItems);
                    }					
					continue;
				}

				// Subscription messages: sub-message id 0 goes to operation plugins unchanged; any
				// other id is mapped to a local id and goes to the regular plugin list.
				if(msgType == 21){
					NotifyPlugin plugin = SubscribeMsg.toNotifyPlugin(new String(bdecode));
					int subMsgID;
					try{
						subMsgID = Integer.parseInt(AccountUtils.getSubMsgID(authorId));
					}catch (NumberFormatException e){
						WxLog.e(TAG, "@MESSAGE@RECEIVE", "received a bad format submsg.");
						// stops reading further messages; what was collected so far is pushed
						break;
					}
					plugin.setNotifyTime((int) (gmtSend/1000));
					if (subMsgID == 0) {
						plugin.setPluginid(subMsgID);
						operationPlugins.add(plugin);
					}else {
						plugin.setPluginid(SubscribeMsg.getLocalSubmsgId(subMsgID));
						plugins.add(plugin);
					}
					continue;
				}
				// template msg, received as plugin
				if(msgType == 25){
					String tmpBaseon64Msg = new String(bdecode);
					boolean isTemplateMsg = true;
					try{
						// The msgSubType check is applied to the decoded data string. If it is not
						// JSON, the exception is only logged and the message is still treated as a
						// template.
						JSONObject jsTmp = new JSONObject(tmpBaseon64Msg);
						if(jsTmp.has("msgSubType")){
							int nMsgSubType = jsTmp.getInt("msgSubType");
							if(nMsgSubType != 65) {
								WxLog.e(TAG, "@MESSAGE@RECEIVE", "msgSubType!=65的消息已被丢掉");
								isTemplateMsg = false;
							}

						}
					}catch(JSONException e){
						WxLog.e(TAG, e.getMessage(), e);
					}
					// Whether or not the subtype check passed, the payload is still converted. A
					// null plugin or a failed check means nothing is pushed for this entry.
					NotifyPlugin plugin = TemplateMsgPacker.toNotifyPlugin(tmpBaseon64Msg, msgId);
					boolean needPushToApp = isTemplateMsg;
					if(plugin == null)
						needPushToApp = false;

					int pluginMsgType = 0;
					if(plugin != null)
						pluginMsgType = plugin.getPluginType();

					// Only plugin types 3 and 4 are kept; for example, a type of 0 (including a
					// null plugin) or 5 is dropped here.
					if(needPushToApp && (pluginMsgType < 3 || pluginMsgType > 4)){
						WxLog.e(TAG, "@MESSAGE@RECEIVE", "biztype=" + pluginMsgType + "的消息已被丢掉");
						needPushToApp = false;
					}
					if(needPushToApp){
						int subMsgID;
						try{
							subMsgID = Integer.parseInt(AccountUtils.getTemplateMsgID(authorId));
						}catch (NumberFormatException e){
							WxLog.e(TAG, "@MESSAGE@RECEIVE", "received a bad format submsg.");
							// stops reading further messages; what was collected so far is pushed
							break;
						}
						plugin.setPluginid(subMsgID);
						plugin.setNotifyTime((int) (gmtSend/1000));

						// Type 4 replaces the id just set with its local mapping and joins regular
						// plugins; type 3 keeps the raw id and joins operation plugins.
						if(pluginMsgType == 4){
							plugin.setPluginid(SubscribeMsg.getLocalSubmsgId(subMsgID));
							plugins.add(plugin);
						}else if(pluginMsgType == 3){
							plugin.setPluginid(subMsgID);
							operationPlugins.add(plugin);
						}
					}
					continue;
				}
				// Binary plugin notifications go straight to the regular plugin list; msgType 8
				// below differs only in going to operation plugins.
				if(msgType==4){
					NotifyPlugin plugin = new NotifyPlugin();
					plugin.unpackData(bdecode);
					plugins.add(plugin);
					areAllWWP2PMsg = false;
					continue;
				}
				if(msgType==8){
					NotifyPlugin plugin = new NotifyPlugin();
					plugin.unpackData(bdecode);
					operationPlugins.add(plugin);
					areAllWWP2PMsg = false;
					continue;
				}
				
				// Friend recommendations are gathered here but are not passed to any listener call
				// in this method.
				if(msgType ==5){
				    FriendRecommendList friendRmd= new FriendRecommendList();
				    friendRmd.unpackData(bdecode);
				    friendRecommendList.addAll(friendRmd.getItems());
				    areAllWWP2PMsg = false;
				    continue;
				}
				
				if(msgType==1){
				    if(IMChannel.DEBUG)
				        WxLog.d(TAG, "@MESSAGE@RECEIVE", "OFFMSG_CONTACT");
					NotifyContactOperate NotifyContactOperate = new NotifyContactOperate();
					NotifyContactOperate.unpackData(bdecode);
					if(IMChannel.DEBUG)
						WxLog.d(TAG, "@MESSAGE@RECEIVE", "in rsp_data, notifyContactOperate = " + NotifyContactOperate.toString());
					// Keyed by author, so a later-processed operation from the same author
					// replaces an earlier one; with the reversed loop, the lowest-index entry
					// wins.
					contactOperations.put(authorId, NotifyContactOperate);
					areAllWWP2PMsg = false;
					continue;
				}
				
				if(msgType==6){
					JSONObject opJsonObject = new JSONObject(new String(bdecode));
					String operation = opJsonObject.getString("operation");
					String opData = opJsonObject.getString("opData");
					// Tribe pushes use appId 2 as the foreground flag, independent of
					// isForeground.
					boolean isTribeForeground = appId == 2?true:false;
					if(ixTribeInetPush != null){
						// Assigns rather than ORs, so the last tribe entry processed sets pushed
						// to its own result, overwriting earlier values.
						pushed = ixTribeInetPush.notifyTribeMsg(context, operation, opData, appId, bizId, tribeId, isTribeForeground, initTime);
					}
					areAllWWP2PMsg = false;
					
					continue;
				}

				if(msgType ==24){
					NotifyPlugin plugin = NotifyMsg.toSystemNotifyPlugin(new String(bdecode));
					plugin.setNotifyTime((int) (gmtSend/1000));
					String decodeLongUserId = AccountUtils.getPluginMsgID(authorId);
					// System notifications are kept only when the plugin message id derived from
					// the author equals the fixed id checked here; others are dropped after being
					// built.
					if(decodeLongUserId.equals("wxdese")){
						systemPlugins.add(plugin);
					}
					continue;

				}
				
				//Device to device msg, forward to qianniu
				if(msgType == 32){
					// The device processor is given the onlineMsgs map together with the decoded
					// bytes and entry fields. Any msgType not handled above is ignored.
					if(null != ixDeviceMsgBProcesser){
						ixDeviceMsgBProcesser.handleOfflineQianniuDeviceMsg(onlineMsgs, nickname, authorId, gmtSend, msgId, bdecode);
					}
					continue;
				}
			}

            boolean pushSuccess =false;

			if(mChannelListener!=null){
			    // If every chat item was WW P2P, the caller's isForeground is used; otherwise the
			    // flag is true only for appId 2.
			    boolean isQNDing = isForeground;
			    if(!areAllWWP2PMsg){
			        boolean isQNApp = appId == 2;
			        isQNDing = isQNApp;
			    }
			    
			    // Each push runs even if an earlier one failed, and any single success makes
			    // pushed true.
			    pushSuccess = mChannelListener.onPushMessages(onlineMsgs, bizId, tribeId, isQNDing);
			    if(pushSuccess == true)
			    	pushed = true;
				pushSuccess = mChannelListener.onPushPublicMessages(publicMsgs, tribeId, isQNDing);
				if(pushSuccess == true)
					pushed = true;
				pushSuccess = mChannelListener.onPushPlugins(plugins, WXType.WXPluginMsgType.plugin_msg.getValue(), tribeId, isQNDing);
				if(pushSuccess == true)
					pushed = true;
				pushSuccess = mChannelListener.onPushPlugins(operationPlugins, WXType.WXPluginMsgType.operation_off_msg.getValue(), tribeId, isQNDing);
				if(pushSuccess == true)
					pushed = true;
				pushSuccess = mChannelListener.onPushPlugins(systemPlugins, WXType.WXPluginMsgType.system_msg.getValue(), tribeId, isQNDing);
				if(pushSuccess == true)
					pushed = true;

				// After this call the map holds only the newest sync item, under the returned id,
				// so only one contact-sync push happens.
				String syncContactId = removeContactSyncMsgs(contactSyncMsgs);
				if (syncContactId != null) {
					List<MessageItem> syncMsgs = contactSyncMsgs.get(syncContactId);
					if (syncMsgs != null) {
						if (!syncMsgs.isEmpty()) {
							pushSuccess = mChannelListener.onPushSyncContactMsg(syncContactId, syncMsgs.get(0), true);
							if (pushSuccess == true)
								pushed = true;
						}
					}
				}
				
				// Contact operations are pushed last, one call per distinct author.
				for (Map.Entry<String, NotifyContactOperate> entry : contactOperations.entrySet()) {
					final NotifyContactOperate operate = entry.getValue();
					pushSuccess = mChannelListener.onContactNotify(operate.getOptype(), operate.getPeerId(), operate.getPeerName(), operate.getMessage(), tribeId, isQNDing);
					if(pushSuccess == true)
						pushed = true;
				}

				
			}
			
            // The ack tells the server the batch up to lastMessageTime was handled, so it is
            // skipped when nothing was pushed or a business bizId was seen.
            if(pushed && !hasBizMsg)
            	ackOfflineMsg(context, lastMessageTime, appId, bizId, "ackGet");
			return pushed;
		} catch (JSONException e) {
		    WxLog.e(TAG, e.getMessage(), e);
		} 
		return false;
	}
	
	/**
	 * Sends the acknowledgement as an asynchronous request: lastMsgTime, bizIds and the fixed
	 * count and domain values are all written as strings.
	 */
	private static void ackOfflineMsg(WXContextDefault context, long lastMessageTime, int appId, int bizId, String operation){
	    
	    
	    WxLog.i(TAG, "ackOfflineMsg lastTime:" + lastMessageTime);
        JSONObject object = new JSONObject();
        // If building the JSON fails, the request still goes out with this empty string as its
        // data.
        String reqDataStr = "";
        try {
            object.put("lastMsgTime",
                    String.valueOf(lastMessageTime));
            object.put("count", "0");
            object.put("bizIds", String.valueOf(bizId));
            object.put("domain", "tb,cn,en");

            reqDataStr = object.toString();
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(), e);
        }
        ImReqOfflinemsg offline = new ImReqOfflinemsg();
        offline.setReqData(reqDataStr);
        offline.setOperation(operation);

        try {
			// Fire-and-forget: no callback is passed, and exceptions are swallowed, with only
			// WXRuntimeException logged.
			InetIO.getInstance().asyncCall(context.getAccount(), 16777245, offline.packData(),
					10, appId, bizId, 1, null);
        } catch (Exception e) {
            if (e instanceof WXRuntimeException) {
                WxLog.e(TAG, e.getMessage() + "\n" + Log.getStackTraceString(new Throwable()));
            }
        }
        
        WxLog.i(TAG, "reqOfflineMsg");

	    
	}

	/**
	 * Trims the map in place down to the item with the largest getTime() and returns its key, or
	 * null for a null or empty map. For example, {A:[5,9], B:[7]} leaves {A:[9]} and returns A.
	 */
	private static String removeContactSyncMsgs(Map<String, List<MessageItem>> msgsMap) {
		WxLog.d(TAG, "removeContactSyncMsgs() called with: " + "msgsMap = [" + msgsMap + "]");
		if (msgsMap == null || msgsMap.isEmpty()) {
			return null;
		}

		long latestTime = 0;
		MessageItem tmpMsg = null;
		String hupanId = null;

		Map<String, List<MessageItem>> messageItemMap = new HashMap<String, List<MessageItem>>();

		for (Map.Entry<String, List<MessageItem>> entry : msgsMap.entrySet()) {
			List<MessageItem> messageItemList = entry.getValue();
			List<MessageItem> theRealList = new ArrayList<MessageItem>();
			for (MessageItem item : messageItemList) {
				theRealList.add(item);
				// A strict comparison means the first item seen wins a tie, and an item whose time
				// is 0 or less is never chosen.
				if (latestTime < item.getTime()) {
					latestTime = item.getTime();
					tmpMsg = item;
					hupanId = entry.getKey();
				}
			}
			if (!theRealList.isEmpty()) {
				messageItemMap.put(entry.getKey(), theRealList);
			}
		}

		if (messageItemMap.isEmpty())
			return null;

		// Iterates over copies, so removing from the live lists in msgsMap does not disturb this
		// loop; matching uses MessageItem.equals.
		for (Map.Entry<String, List<MessageItem>> entry : messageItemMap.entrySet()) {
			List<MessageItem> oldList = entry.getValue();
			String key = entry.getKey();
			for (MessageItem item : oldList) {
				List<MessageItem> newList = msgsMap.get(key);
				if (!item.equals(tmpMsg)) {
					newList.remove(item);
					WxLog.d(TAG, "sample.dev" + " remove " + item.getContent() + " " + item.getAuthorId());
				}
				// A key whose list has emptied is removed; the list holding the chosen item always
				// keeps it, so its key survives.
				if (newList.isEmpty()) {
					msgsMap.remove(key);
					break;
				}
			}
		}
		WxLog.d(TAG, " lastMessage" + tmpMsg.getContent() + " " + tmpMsg.getAuthorId());
		WxLog.d(TAG, " removeContactSyncMsgs over");
		return hupanId;
	}

	
}
