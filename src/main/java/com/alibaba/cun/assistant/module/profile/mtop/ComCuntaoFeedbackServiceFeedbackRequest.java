/*
 * Request descriptor for the feedback service call. It carries the API name, version and two flags
 * that are both false. The remaining fields hold the feedback text and device and app details, and
 * each stays null until the caller sets it.
 */
package com.alibaba.cun.assistant.module.profile.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ComCuntaoFeedbackServiceFeedbackRequest implements IMTOPDataObject {

   	public String API_NAME = "com.cuntao.FeedbackService.feedback";

  	public String VERSION = "1.0";

  	public boolean NEED_ECODE=false;

  	public boolean NEED_SESSION=false;

  	public String content = null;
  	public String netType = null;
  	public String mobBrand = null;
  	public String mobOsVersion = null;
  	public String appVersion = null;
  	public String mobType = null;
  	public String mobResolution = null;
  	public String taobaoNick = null;
}
