/*
 * Serializable record of one message returned by list queries, with public fields for ids, text,
 * sender, links, route and read state.
 */
package com.taobao.cun.bundle.message.model;

import java.io.Serializable;

public class MessageItem implements Serializable {

  /**
   * A fixed UID keeps serialized instances readable after compatible field changes.
   */
  private static final long serialVersionUID = 5683040575095234869L;

  public String msgId;
  public String content;
  public String imageUrl;
  public String pluginId;
  public String msgType;
  public String senderUserNick;
  public long msgCreateTime;
  public String title;
  public String url;
  public String objectId;
  public String senderUserId;
  /**
   * Read state is kept as a string, not a boolean.
   */
  public String isRead;
  public String extInfo;
  public String tradeId;
  public String routeURL;
}
