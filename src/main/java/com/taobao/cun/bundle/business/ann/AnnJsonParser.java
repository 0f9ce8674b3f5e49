/*
 * Turns announcement response strings into models: list items, categories, a total count and a
 * full detail, each read from a root JSON object. Every public entry point turns blank or
 * malformed text into an empty list, 0 or null instead of throwing. The list parsers share
 * getJSONArrayFromRawData to reach the root-level array. Attachments arrive in three JSON shapes,
 * so parseMessageAttachment, parseMultiTypeContent and parseMedia each map their own key names
 * onto the same MessageAttachment fields. Missing string fields become empty strings and missing
 * numbers become 0 through org.json's opt getters.
 */
package com.taobao.cun.bundle.business.ann;

import com.taobao.cun.bundle.ann.AnnCategoryModel;
import com.taobao.cun.bundle.ann.AnnMessageListItem;
import com.taobao.cun.bundle.ann.MessageAttachment;
import com.taobao.cun.bundle.business.ann.model.AnnMessageDetail;
import com.taobao.cun.bundle.business.ann.model.AnnTarget;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnJsonParser {

	private static final String TAG = AnnJsonParser.class.getSimpleName();

	public static List<AnnMessageListItem> parseAnnMessage(String rawData){

		List<AnnMessageListItem> result = new ArrayList<>();

		if(StringUtil.isBlank(rawData)){
			return result;
		}

		// Reads the root-level items array; a blank, malformed or array-less response yields the
		// empty list.
		JSONArray jsonArray = getJSONArrayFromRawData(rawData, "items");

		if (jsonArray == null || jsonArray.length() < 1) {
			return result;
		}

		// Entries that are not JSON objects are skipped, so the result can be shorter than the
		// array.
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject resultJO = jsonArray.optJSONObject(i);
			if (resultJO == null) {
				continue;
			}


			AnnMessageListItem item = new AnnMessageListItem();

			// Keeps the raw timestamp and a day-only copy side by side, and AnnUtils.getDateTime
			// chooses between them.
			item.publishDateTime = resultJO.optString("publishTime");

			// parseTime returns null when the text does not match the yyyy-MM-dd hh:mm:ss pattern,
			// for example when a missing field is read as an empty string.
			item.publishTime = parseTime(item.publishDateTime);

			if (resultJO.has("type")) {
				JSONObject typeJO = resultJO.optJSONObject("type");
				if (typeJO != null) {
					item.type = new AnnCategoryModel(typeJO.optString("code"), typeJO.optString("desc"));
				}
			}

			if (resultJO.has("user")) {
				JSONObject userJo = resultJO.optJSONObject("user");
				if (userJo != null) {
					item.user = new AnnMessageListItem.User();
					item.user.userName = userJo.optString("userName");
					item.user.userId = userJo.optString("userId");
				}
			}

			if (resultJO.has("coverImage")) {
				JSONObject coverImageJo = resultJO.optJSONObject("coverImage");
				if (coverImageJo != null) {
					item.coverImage = parseMessageAttachment(coverImageJo);
				}
			}


			item.title = resultJO.optString("title");
			item.content = resultJO.optString("content");
			item.topIndex = resultJO.optLong("topIndex");
			item.id = resultJO.optLong("id");

			// readState keeps its default when the key is absent; when present, only a
			// case-insensitive READ counts as read.
			if (resultJO.has("readState")) {
				item.readState = "READ".equalsIgnoreCase(resultJO.optString("readState"));
			}

			// optString renders a JSON boolean true as the text true, so either a boolean or a
			// string value sets isNew; any other text leaves it false.
			item.isNew = "true".equals(resultJO.optString("isNew"));
			item.areaDesc = resultJO.optString("location");
			result.add(item);

		}

		return result;
	}


	public static String parseTime(String timeStr){

		// A fresh SimpleDateFormat per call avoids sharing that class, which is not thread-safe,
		// between callers.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

		Date date;
		try {
			date = format.parse(timeStr);
		} catch (ParseException e) {
			return null;
		}

		// Reformats with the date part only, so the time of day is dropped from the result.
		format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);

	}

	public static List<AnnCategoryModel> parseAnnMessageCatalog(String rawData){
		List<AnnCategoryModel> result = new ArrayList<>();

		if(StringUtil.isBlank(rawData)){
			return result;
		}

		JSONArray jsonArray = getJSONArrayFromRawData(rawData, "result");

		if (jsonArray == null || jsonArray.length() < 1) {
			return result;
		}

		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject resultJO = jsonArray.optJSONObject(i);
			if (resultJO == null) {
				continue;
			}

			AnnCategoryModel model = new AnnCategoryModel(resultJO.optString("code"), resultJO.optString("desc"));

			result.add(model);
		}

		return result;
	}

	/**
	 * Reads the root total through optString, so a JSON number and a numeric string both work: 25
	 * becomes "25", then 25. Anything failing the blank and numeric checks gives 0.
	 */
	public static int getAnnTotalNum(String rawData){

		if(StringUtil.isBlank(rawData)){
			return 0;
		}

		JSONObject rootJO = null;
		try {
			rootJO = new JSONObject(rawData);
		} catch (JSONException e) {
			Logger.e(TAG, "build jsonobject error : " + e);
		}

		if (rootJO == null) {
			return 0;
		}

		String totalStr = rootJO.optString("total");

		if (StringUtil.isNotBlank(totalStr) && StringUtil.isNumeric(totalStr)) {
			return Integer.valueOf(totalStr);
		}

		return 0;
	}

	public static AnnMessageDetail parseAnnMessageDetail(String rawData){

		if(StringUtil.isBlank(rawData)){
			return null;
		}

		JSONObject rootJO = null;
		try {
			rootJO = new JSONObject(rawData);
		} catch (JSONException e) {
			Logger.e(TAG, "build jsonobject error : " + e);
		}

		if (rootJO == null) {
			return null;
		}

		// Once the root parses, the four list fields below are set to empty lists, so callers get
		// non-null lists even when the keys are missing.
		AnnMessageDetail detail = new AnnMessageDetail();

		detail.publishTime = rootJO.optString("publishTime");

		if (rootJO.has("type")) {
			JSONObject typeJO = rootJO.optJSONObject("type");
			if (typeJO != null) {
				detail.type = new AnnCategoryModel(typeJO.optString("code"), typeJO.optString("desc"));
			}
		}

		if (rootJO.has("user")) {
			JSONObject userJo = rootJO.optJSONObject("user");
			if (userJo != null) {
				detail.user = new AnnMessageDetail.User();
				detail.user.userName = userJo.optString("userName");
				detail.user.userId = userJo.optString("userId");
			}
		}

		detail.contentImages = new ArrayList<>();
		detail.attachments = new ArrayList<>();
		detail.hybridList = new ArrayList<>();
		detail.orgList = new ArrayList<>();

		if (rootJO.has("contentImages")) {
			JSONArray contentImages = rootJO.optJSONArray("contentImages");

			if (contentImages != null && contentImages.length() > 0) {
				for (int i = 0; i < contentImages.length(); i++) {
					JSONObject imageJo = contentImages.optJSONObject(i);
					// Entries that are not objects come back null from parseMessageAttachment and
					// are left out.
					MessageAttachment attachment = parseMessageAttachment(imageJo);
					if (attachment != null) {
						detail.contentImages.add(attachment);
					}
				}
			}
		}

		if (rootJO.has("attachments")) {
			JSONArray attachments = rootJO.optJSONArray("attachments");

			if (attachments != null && attachments.length() > 0) {
				for (int i = 0; i < attachments.length(); i++) {
					JSONObject attachmentJo = attachments.optJSONObject(i);
					MessageAttachment attachment = parseMessageAttachment(attachmentJo);
					if (attachment != null) {
						detail.attachments.add(attachment);
					}
				}
			}
		}

		// allImages gathers the entries of multiTypeContent whose type is IMAGE, compared
		// case-insensitively.
		detail.allImages = new ArrayList<>();

		if (rootJO.has("multiTypeContent")) {
			JSONArray multiTypeContent = rootJO.optJSONArray("multiTypeContent");
			if (multiTypeContent != null && multiTypeContent.length() > 0) {
				for (int i = 0; i < multiTypeContent.length(); i++) {
					JSONObject contentJo = multiTypeContent.optJSONObject(i);
					MessageAttachment attachment = parseMultiTypeContent(contentJo);
					if (attachment != null) {
						detail.hybridList.add(attachment);
						if ("IMAGE".equalsIgnoreCase(attachment.fileType)) {
							detail.allImages.add(attachment);
						}
					}

				}
			}
		}

		if (rootJO.has("media")) {
			detail.media = parseMedia(rootJO.optJSONObject("media"));
		}

		// This must run after the multiTypeContent loop: only when that loop produced no entries
		// do the contentImages stand in as the image list.
		if (detail.hybridList.isEmpty()) {
			detail.allImages.addAll(detail.contentImages);
		}


		if (rootJO.has("orgList")) {
			JSONArray orgList = rootJO.optJSONArray("orgList");
			if (orgList != null && orgList.length() > 0) {
				for (int i = 0; i < orgList.length(); i++) {
					JSONObject orgJo = orgList.optJSONObject(i);
					// Non-object org entries are logged and skipped rather than failing the whole
					// detail.
					if (orgJo == null) {
						Logger.e(TAG, "invalid org json object");
						continue;
					}

					AnnTarget target = new AnnTarget();
					target.targetId = orgJo.optString("id");
					target.targetName = orgJo.optString("name");
					target.fullIdPath = orgJo.optString("fullIdPath");
					detail.orgList.add(target);
				}
			}
		}

		detail.title = rootJO.optString("title");
		detail.content = rootJO.optString("content");
		detail.id = rootJO.optLong("id");
		detail.homepageShow = rootJO.optString("homepageShow");
		detail.readCnt = rootJO.optString("readCnt");

		return detail;

	}


	/**
	 * Reads type, identifier, url and name; a null input gives null, which leaves detail.media
	 * null.
	 */
	public static MessageAttachment parseMedia(JSONObject mediaJo){

		if (mediaJo == null) {
			return null;
		}

		MessageAttachment attachment = new MessageAttachment();
		attachment.fileType = mediaJo.optString("type");
		attachment.identifier = mediaJo.optString("identifier");
		attachment.url = mediaJo.optString("url");
		attachment.name = mediaJo.optString("name");
		return attachment;
	}

	public static MessageAttachment parseMultiTypeContent(JSONObject contentJo){

		if (contentJo == null) {
			return null;
		}

		MessageAttachment attachment = new MessageAttachment();
		attachment.fileType = contentJo.optString("type");
		// Mixed content uses key, value and class where attachments use identifier, url and name,
		// so this mapping bridges the two shapes.
		attachment.identifier = contentJo.optString("key");
		attachment.url = contentJo.optString("value");
		attachment.name = contentJo.optString("class");
		return attachment;

	}

	public static MessageAttachment parseMessageAttachment(JSONObject attachmentJo){

		if (attachmentJo == null) {
			return null;
		}

		MessageAttachment attachment = new MessageAttachment();
		attachment.fileType = attachmentJo.optString("fileType");
		attachment.identifier = attachmentJo.optString("identifier");
		attachment.url = attachmentJo.optString("url");
		attachment.name = attachmentJo.optString("name");
		// Only the name goes through StringUtil.deleteWhitespace; type, identifier and url are
		// kept as received.
		attachment.name = StringUtil.deleteWhitespace(attachment.name);

		return attachment;
	}


	/**
	 * 从原始数据的根对象中取出指定名称的数组
	 */
	public static JSONArray getJSONArrayFromRawData(String rawData, String objArrayName){

		if(StringUtil.isBlank(rawData)){
			return null;
		}

		JSONObject rootJO = null;
		try {
			rootJO = new JSONObject(rawData);
		} catch (JSONException e) {
			Logger.e(TAG, "build jsonobject error : " + e);
		}

		if (rootJO == null) {
			return null;
		}



		// optJSONArray gives null when the key is missing or holds something other than an array.
		return rootJO.optJSONArray(objArrayName);
	}

}
