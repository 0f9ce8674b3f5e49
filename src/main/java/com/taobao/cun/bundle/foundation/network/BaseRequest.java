/*
 * MTOP request carrying API name, version, and ecode and session flags.
 */
package com.taobao.cun.bundle.foundation.network;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseRequest implements IMTOPDataObject {

	public String API_NAME = null;
	public String VERSION = null;
	public boolean NEED_ECODE = false;
	public boolean NEED_SESSION = false;
}
