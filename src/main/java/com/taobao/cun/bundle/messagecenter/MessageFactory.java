/*
 * Converts between fastjson objects and framework messages. Only objects whose messageName is
 * non-blank and starts with VillagerSelected become VillagerMessage instances; a null object or
 * any other name yields null. createVillageMessage builds that JSON shape, so its output is
 * accepted by createMessage.
 */
package com.taobao.cun.bundle.messagecenter;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.profile.VillagerMessage;
import com.taobao.cun.util.StringUtil;

public class MessageFactory {

	public static Message createMessage(JSONObject obj) {
		if (obj == null) {
			return null;
		}

		Message message = null;
		String messageName = obj.getString("messageName");
		if (isVillagerMessage(messageName)) {
			VillagerMessage villagerMessage = new VillagerMessage(0);
			villagerMessage.setMessageName(messageName);
			villagerMessage.setCtVillagerMobile(StringUtil
					.defaultIfBlank(obj.getString("ctVillagerMobile")));
			villagerMessage.setCtVillagerMirrorId(StringUtil.defaultIfBlank(obj
					.getString("ctVillagerMirrorId")));
			villagerMessage.setCtVillagerName(StringUtil.defaultIfBlank(obj
					.getString("ctVillagerName")));
			// A missing or unparsable flag falls back to 0 through parseInt's default argument.
			villagerMessage.setFlag(StringUtil.parseInt(
					obj.getString("message_flag"), 0));

			message = villagerMessage;
		}
		return message;
	}

	private static boolean isVillagerMessage(String messageName) {
		// This is a prefix match, so a name such as VillagerSelectedX also qualifies.
		return StringUtil.isNotBlank(messageName)
				&& messageName.startsWith("VillagerSelected");
	}

	public static JSONObject createVillageMessage(int flag) {
		JSONObject villagerMessage = new JSONObject();
		villagerMessage.put("messageName", "VillagerSelected");
		// Stored as an int, but createMessage reads it with getString and parses it back, so flag
		// 3 becomes "3" and then 3 again.
		villagerMessage.put("message_flag", flag);
		return villagerMessage;
	}
}
