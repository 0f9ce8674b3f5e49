/*
 * Serializable summary row for one message type: title, latest content, icon, unread count and the
 * route to its list.
 */
package com.taobao.cun.bundle.message.model;

import android.support.annotation.Nullable;

import java.io.Serializable;

public class MessageMainItem implements Serializable {

  private static final long serialVersionUID = -4302320672664474203L;

  public String icon;
  public String msgTypeTitle;
  public String content;
  /**
   * May be null, so callers must check it before routing to the list.
   */
  @Nullable
  public String listRouteURL;
  public int unReadCnt;
  public String msgType;
  /**
   * A string flag, unlike the numeric unReadCnt above.
   */
  public String needClear;
  public long msgCreateTime;
}
