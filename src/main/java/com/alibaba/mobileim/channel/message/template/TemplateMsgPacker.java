/*
 * Turns template-message JSON into either a filled message object or a notification plugin, and
 * packs a message back out as the content it already holds. unpackData reads a "header" block
 * through unpackBiz and a "template" block, copies their fields onto the held ITemplatePackerMsg,
 * then applies the per-app degrade strategy. That strategy can drop the held message, after which
 * packData returns "". toNotifyPlugin parses the same blocks nested under "msgData" and fills a
 * NotifyPlugin instead, returning null when the strategy drops it. Both paths use the same degrade
 * rule: a strategy value of 2 drops the item, and any other value is stored as the degree type
 * string.
 */
package com.alibaba.mobileim.channel.message.template;

import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;
import com.alibaba.mobileim.channel.helper.ImageMsgPacker;
import com.alibaba.mobileim.channel.itf.JsonPacker;
import com.alibaba.mobileim.channel.itf.mimsc.NotifyPlugin;
import com.alibaba.mobileim.channel.service.IImageMsgPacker;
import com.alibaba.mobileim.channel.util.WxLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 模板消息打包智能提醒的extra字段
 */
public class TemplateMsgPacker implements JsonPacker {

    public static final String    ACTION = "action";
    public static final String  LAYOUT = "layout";
    public static final String BG_LEFT = "bgl";
    public static final String BG_RIGHT = "bgr";
    public static final String BG_CENTER = "bgc";
    public static final String     WD = "wd";

    public static final String    TITLE = "title";
    
    /**
     * Header keys are read by unpackBiz and template keys by both parsers. DEGREETYPE names the
     * per-app strategy object, and DEGRADEDEFALUTTYPE names its fallback entry.
     */
    public static final String 	   BIZ = "header";
	public static final String 	   TMP = "template";	
	public static final String        DATA = "data"; //模板化的详情内容
	public static final String   USERDATA = "userData";
	public static final String TMPID = "id";
	public static final String      ICON = "icon";
	public static final String   SUMMARY = "summary";
	public static final String  GROUPTYPE = "groupType";
	public static final String   GROUPID = "groupid";
	public static final String    DEGRADE = "degrade";
	public static final String   DEGREETYPE = "strategy";
	public static final String DEGREETEXT = "alternative";
	public static final String DEGRADEDEFALUTTYPE = "default";
	public static final String   EXPIRETIME = "expiretime";

	public static final String   BIZTYPE = "pipeType";
	public static final String   MSGDATA = "msgData";
    
    private ITemplatePackerMsg mMessage;
    private IImageMsgPacker mImageService;

    public TemplateMsgPacker(ITemplatePackerMsg message) {
        this.mMessage = message;
        if (mImageService == null) {
            this.mImageService = new ImageMsgPacker(IMChannel.getApplication());
        }
    }

    /**
     * Lets the caller supply the image packer, where the one-argument constructor builds one from
     * the channel's application.
     */
    public TemplateMsgPacker(ITemplatePackerMsg message,IImageMsgPacker imageService) {
        this.mMessage = message;
        this.mImageService=imageService;
    }

    /**
     * Returns null when a required template part is missing or the degrade strategy hides the
     * notification. Returns an empty NotifyPlugin when data is null or no header was parsed.
     */
    public static NotifyPlugin toNotifyPlugin(String data, long msgId) {
        int type = 0;//pipeType
        int templateId = 0;
        String detailData = null;
        String userData = null;
        Business bizInfo = null;
        NotifyPlugin plugin = null;

        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);

                // A missing pipeType leaves type at 0, so a template is required below.
                if (json.has(BIZTYPE)) {
                    type = json.getInt(BIZTYPE);
                }

                JSONObject jsMsgData = null;
                if (json.has(MSGDATA)) {
                    jsMsgData = json.getJSONObject(MSGDATA);
                }

                if (jsMsgData != null) {
                    if (jsMsgData.has(BIZ)) {
                        JSONObject bizJsonObj = jsMsgData.getJSONObject(BIZ);
                        if (bizJsonObj == null) {
                            return plugin;
                        }
                        bizInfo = unpackBiz(bizJsonObj);
                    }

                    // pipeType为6时不带模板
                    if (type != 6) {
                        // For any pipeType other than 6, a template with an id is mandatory, and
                        // missing either returns null even when a header was already parsed.
                        if (!jsMsgData.has(TMP)) {
                            return plugin;
                        }
                        JSONObject jsonObject = jsMsgData.getJSONObject(TMP);
                        if (!jsonObject.has(TMPID)) {
                            return plugin;
                        }
                        templateId = jsonObject.getInt(TMPID);

                        if (jsonObject.has(DATA)) {
                            Object dataObj = jsonObject.get(DATA);
                            // Only an object-valued data is kept, serialized back to text; a
                            // string or array value leaves detailData null.
                            if (dataObj instanceof JSONObject) {
                                JSONObject dataJsonObj = (JSONObject) dataObj;
                                detailData = dataJsonObj.toString();
                            }
                        }
                        if (jsonObject.has(USERDATA)) {
                            userData = jsonObject.getString(USERDATA);
                        } else {
                            userData = null;
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error stops reading but does not abort, and the fields parsed so far are
                // still used. A valid header followed by a template without a numeric id therefore
                // yields a plugin with template id 0.
                WxLog.e("WxException", e.getMessage(),e);
            }
        }
        
        plugin = new NotifyPlugin();
        if (bizInfo != null) {
            plugin.setNotifyType(templateId);
            plugin.setTitle(bizInfo.mTitle);

            plugin.setImageurl(bizInfo.mIcon);
            plugin.setMsgbody(bizInfo.mSummary);
            plugin.setItemid(bizInfo.mGroupid);

            plugin.setGroupType(bizInfo.mGroupType);
            plugin.setDegreeText(bizInfo.mDegreeText);
            plugin.setExpireTime(bizInfo.mExpTime);

            plugin.setDetailurl(detailData);
            plugin.setClickParam(bizInfo.mActionJson);
            plugin.setData(userData);
            plugin.setClickType(16);
            plugin.setPluginType(type);
            plugin.setMsgId(String.valueOf(msgId));

            // degradeType is the strategy object's JSON text, keyed by app id. Example:
            // {"default":1,"42":2} with app id 42 gives 2, so the plugin is dropped. With app id 7
            // the key is absent, so the default 1 becomes degree type "1".
            String degradeType = bizInfo.mDegreeType;
            int defaultDegrade = bizInfo.mDegradeDefaultType;

            try {
                if (degradeType != null) {
                    JSONObject js = new JSONObject(degradeType);
                    String appId = String.valueOf(IMChannel.getAppId());
                    int type_ = -1;
                    if (js.has(appId)) {
                        type_ = js.getInt(appId);
                        if (type_ == 2) {
                            plugin = null;
                            return plugin;
                        }
                        plugin.setDegreeType(String.valueOf(type_));
                    } else if (!js.has(appId)) {
                        if (defaultDegrade == 2) {
                            plugin = null;
                        } else {
                            plugin.setDegreeType(String.valueOf(defaultDegrade));
                        }
                    }
                } else {
                    // With no strategy object the default alone decides, and 2 again means drop.
                    if (defaultDegrade == 2) {
                        plugin = null;
                    } else {
                        plugin.setDegreeType(String.valueOf(defaultDegrade));
                    }
                }
            } catch (JSONException e) {
                // An unparsable strategy drops the notification rather than showing it without a
                // degree type.
                plugin = null;
            }
            
        }
        
        return plugin;
    }

    /**
     * Copies the optional header fields into a Business, and each absent key leaves its field
     * unset. A type mismatch on any field except action returns null, which both callers treat as
     * no header.
     */
    private static Business unpackBiz(JSONObject bizObj) {
        Business bizInfo = new Business();
        try {
            if (bizObj.has(TITLE)) {
                bizInfo.mTitle = bizObj.getString(TITLE);
            }

            if (bizObj.has(SUMMARY)) {
                bizInfo.mSummary = bizObj.getString(SUMMARY);
            }
            
            if(bizObj.has(ICON)) { 
                bizInfo.mIcon   = bizObj.getString(ICON);    
            }
            
            if (bizObj.has(GROUPID)) {
                bizInfo.mGroupid = bizObj.getString(GROUPID);
            }
            
            if(bizObj.has(GROUPTYPE)){
                bizInfo.mGroupType = bizObj.getInt(GROUPTYPE);
            }

            if (bizObj.has(DEGRADE)) {
                JSONObject degradeObj = bizObj.getJSONObject(DEGRADE);

                if (degradeObj.has(DEGREETEXT)) {
                    bizInfo.mDegreeText = degradeObj.getString(DEGREETEXT);
                }

                if (degradeObj.has(DEGREETYPE)) {
                    // The strategy is kept as its JSON text for the later per-app lookup, and its
                    // "default" entry is read now. A strategy that is not an object makes
                    // getJSONObject throw, which discards the whole header.
                    bizInfo.mDegreeType = degradeObj.getString(DEGREETYPE);
                    JSONObject js = degradeObj.getJSONObject(DEGREETYPE);
                    if (js.has(DEGRADEDEFALUTTYPE)) {
                        bizInfo.mDegradeDefaultType = js.getInt(DEGRADEDEFALUTTYPE);
                    }
                }

            }

            if (bizObj.has(EXPIRETIME)) {
                bizInfo.mExpTime = bizObj.getInt(EXPIRETIME);
            }


            if (bizObj.has(ACTION)) {
                try {
                    // Wraps the array so the click parameter is itself an object, e.g. [{"t":1}]
                    // becomes {"action":[{"t":1}]}. A non-array action clears only this field and
                    // keeps the rest of the header.
                    bizInfo.mActionJson = "{\"action\":" + bizObj.getJSONArray(ACTION).toString() + "}";
                } catch (JSONException e) {
                	bizInfo.mActionJson = null;
                    WxLog.e("WxException", e.getMessage(),e);
                }
            }

            
        } catch (JSONException e) {
            WxLog.e("WxException", e.getMessage(),e);
            bizInfo = null;
        }
        
        return bizInfo;
    }


    /**
     * Returns 0 on success. Returns 1 when data is empty or unparsable, lacks a template or
     * template id, or the degrade strategy dropped the message.
     */
    @Override
    public int unpackData(String data) {
        WxLog.v("TemplateMsgPacker",data);
        JSONObject jsonObject;
        String layout = null;
        String bgl = null;
        String bgr = null;
        String bgc = null;
        double wd = 0;
        String template = null;
        String detailData = null;
        String userData = null;
        Business bizInfo = null;
        
        if (!TextUtils.isEmpty(data)) {
        	try {        		
        		JSONObject json = new JSONObject(data);
				
				// Unlike toNotifyPlugin, header and template sit at the top level here, and a
				// template is required whatever the payload.
				if(json.has(BIZ)){
					JSONObject bizJsonObj = json.getJSONObject(BIZ);
					if(bizJsonObj == null){
						return 1;
					}

					bizInfo = unpackBiz(bizJsonObj);
				}
				
				if (!json.has(TMP)) {
                    return 1;
                }
                jsonObject = json.getJSONObject(TMP);
                if (!jsonObject.has(TMPID)) {
                    return 1;
                }
				template = String.valueOf(jsonObject.getInt(TMPID));

                if (jsonObject.has(DATA)){
                    Object dataObj = jsonObject.get(DATA);
                    if (dataObj instanceof JSONObject) {
                        JSONObject dataJsonObj = (JSONObject) dataObj;
                        detailData = dataJsonObj.toString();//保存完整的自定义内容
                        
                        if(dataJsonObj.has(LAYOUT)) {
                            layout = dataJsonObj.getString(LAYOUT);    
                        }
                        if(dataJsonObj.has(BG_LEFT)) {
                            bgl = dataJsonObj.getString(BG_LEFT);
                        }
                        if(dataJsonObj.has(BG_RIGHT)) {
                            bgr = dataJsonObj.getString(BG_RIGHT);
                        }
                        if(dataJsonObj.has(BG_CENTER)) {
                            bgc = dataJsonObj.getString(BG_CENTER);
                        }
                        if(dataJsonObj.has(WD)) {
                            // optDouble gives NaN for a non-numeric value, so wd ends as 0 when
                            // absent, otherwise the number or NaN.
                            wd = dataJsonObj.optDouble(WD); 
                        } 
                    }
                }
				if (jsonObject.has(USERDATA)) {
					userData = jsonObject.getString(USERDATA);
				}

				// Template fields are written before the header check, so a payload without a
				// header still sets them and returns 0 without any degrade handling.
				mMessage.setTmpid(Integer.parseInt(template));
				mMessage.setTmp(detailData);
				mMessage.setData(userData);
				mMessage.setLayout(layout);
				mMessage.setBgCenter(bgc);
				mMessage.setBgLeft(bgl);
				mMessage.setBgRight(bgr);
                mMessage.setWd(wd);

				if(bizInfo != null){
					mMessage.setTitle(bizInfo.mTitle);
					mMessage.setIcon(bizInfo.mIcon);
					mMessage.setSummary(bizInfo.mSummary);
					mMessage.setGroupid(bizInfo.mGroupid);
					mMessage.setGroupType(bizInfo.mGroupType);
					mMessage.setDegreeText(bizInfo.mDegreeText);
					mMessage.setExpiretime(bizInfo.mExpTime);
					mMessage.setAction(bizInfo.mActionJson);
					//获取降级类型
					handleDegradeType(bizInfo.mDegreeType, bizInfo.mDegradeDefaultType);
					// handleDegradeType signals a drop by nulling mMessage. This check turns that
					// into the failure code, and packData then returns an empty string.
					if (mMessage == null) {
	                    return 1;
	                }
					return 0;
				}else{
					return 0;
				}
			} catch (JSONException e) {
			    WxLog.e("WxException", e.getMessage(),e);
			    return 1;
			}
        }
        return 1;
    }
    
    /**
     * Applies the same rule as toNotifyPlugin to the held message. Value 2 for this app id, or the
     * default when the app id is absent, clears mMessage. Any other value is stored as the degree
     * type string, and a strategy that fails to parse also clears it.
     */
    private void handleDegradeType(String degradeType, int defaultDegrade){
		try{
	    	if(degradeType != null){
	    		JSONObject js = new JSONObject(degradeType);
	    		String appId = String.valueOf(IMChannel.getAppId());
	    		int type;
	    		if(js.has(appId)){
	    			type = js.getInt(appId);
	    			if(type == 2){
	    				mMessage = null;
	    			}else{
	    				mMessage.setDegreeType(String.valueOf(type));
	    			}
	    		} else if(!js.has(appId)){
	    			if(defaultDegrade == 2){
	    				mMessage = null;
	    			}else{
	    				mMessage.setDegreeType(String.valueOf(defaultDegrade));
	    			}
	    		}
	    	}else{
	    		if(defaultDegrade == 2){
    				mMessage = null;
    			}else{
    				mMessage.setDegreeType(String.valueOf(defaultDegrade));
    			}
	    	}
		}catch (JSONException e) {
			mMessage = null;
		}
    }


    @Override
    public String packData() {
        // After a degrade drop nothing is left to pack.
        if (mMessage == null) {
            return "";
        }
        
		return mMessage.getContent();
    }
    
}
