/*
 * Plain holder for a remote API result: a type, a JSON payload, an integer status and a memo, all
 * public and mutable.
 */
package com.taobao.cun.bundle.foundation.network.sturcts;

import org.json.JSONObject;

public class RemoteApiResponse{
  public String memo;
  public JSONObject obj;
  public int status;
  public String type;

  public RemoteApiResponse() {
  }

  /**
   * The arguments come in type, obj, status, memo order, which is not the field order.
   */
  public RemoteApiResponse(String type, JSONObject obj, int status, String memo) {
    this.memo = memo;
    this.obj = obj;
    this.status = status;
    this.type = type;
  }
}
