package com.taobao.cun.bundle.share;

/**
 * The app's DingTalk share app ids (release and debug builds). The ids registered for this app
 * are not in the code, so both are empty here.
 */
public class ShareConstantsCompat {

	public static final String RELEASE_DDING_APP_ID = "";

	public static final String DEBUG_DDING_APP_ID = "";
}
